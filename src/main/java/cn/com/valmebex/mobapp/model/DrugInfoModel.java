/*
 * Serializable holder for one drug registration record: serial number, name, category, grade,
 * dosage form, two directory codes and a remark. All fields are Strings, so the default
 * serialization writes the whole record. Getters and setters store and return values unchanged.
 */
package cn.com.valmebex.mobapp.model;

import java.io.Serializable;

/**
 * 药品注册信息查询   DrugInfoModel
 */

public class DrugInfoModel implements Serializable{
    private String serialNumber;
    private String drugName;
    /**
     * Fields that start with a capital letter (this one, IndustryAndCommerceDirectory and
     * BearDirectory) let their setters assign without "this.", because the lower-case parameter
     * does not shadow them.
     */
    private String DrugCategory;  //药品品种
    private String grade;        //级别
    private String formOfDrug;   //剂型
    private String IndustryAndCommerceDirectory;    //工商目录编码
    private String BearDirectory;
    private String remark;       //备注

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugCategory() {
        return DrugCategory;
    }

    public void setDrugCategory(String drugCategory) {
        DrugCategory = drugCategory;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFormOfDrug() {
        return formOfDrug;
    }

    public void setFormOfDrug(String formOfDrug) {
        this.formOfDrug = formOfDrug;
    }

    public String getIndustryAndCommerceDirectory() {
        return IndustryAndCommerceDirectory;
    }

    public void setIndustryAndCommerceDirectory(String industryAndCommerceDirectory) {
        IndustryAndCommerceDirectory = industryAndCommerceDirectory;
    }

    public String getBearDirectory() {
        return BearDirectory;
    }

    public void setBearDirectory(String bearDirectory) {
        BearDirectory = bearDirectory;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


}
