/*
 * Names one city server with its IP and port, all as Strings. AccountModel has the same three
 * fields under the same names.
 */
package cn.com.valmebex.mobapp.model;

public class SocialSecurityCityModel {
	
	private String cityName;
	private String cityIP;
	private String cityPort;
	

	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityIP() {
		return cityIP;
	}
	public void setCityIP(String cityIP) {
		this.cityIP = cityIP;
	}
	public String getCityPort() {
		return cityPort;
	}
	public void setCityPort(String cityPort) {
		this.cityPort = cityPort;
	}
	
	

}
