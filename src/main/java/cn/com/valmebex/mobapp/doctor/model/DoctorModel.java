/*
 * Holds one doctor's listing data as eight public string fields, each set once by the constructor
 * without checks, so any of them may be null or empty.
 */
package cn.com.valmebex.mobapp.doctor.model;

public class DoctorModel   //医生的数据类model
{
	public String beSkilledIn;
	public String dGrode;
	public String dName;
	public String hospitalName;
	public String id;
	public String imgUrl;
	public String section;
	public String title;
	
	public DoctorModel(String beSkilledIn, String dGrode,String dName,String hospitalName,String id,
			String imgUrl, String section, String title)
	{
		this.beSkilledIn = beSkilledIn;
		this.dGrode = dGrode;
		this.dName = dName;
		this.hospitalName = hospitalName;
		this.id = id;
		this.imgUrl = imgUrl;
		this.section = section;   //科室
		this.title = title; 		 //医生等级
	}
}
