/*
 * Mutable holder for one user's data: identity codes, name, password, preferred account, the city
 * server's name, IP and port, login time, ID card number, social security status and contact
 * details. Every field except accountID is a String and starts as null, and accountID starts at 0.
 * Each setter stores its argument unchanged, with no validation or parsing.
 */
package cn.com.valmebex.mobapp.model;

public class AccountModel {
    /**
     * An int here but a long in AccountManagerModel, so larger values from that class cannot be
     * carried over without loss.
     */
    private int accountID;
    private String userIDCode;
    private String userName;
    /**
     * Kept as plain text in memory, and the getter returns exactly the string that was set.
     */
    private String password;
    private String preferedAccount;  //首选账户
    private String cityName;
    /**
     * The IP and the port are both Strings, so any numeric parsing or range check of the port is
     * left to the caller.
     */
    private String cityIP;
    private String cityPort;
    /**
     * Stored as a String, so its format is whatever the caller supplies, and nothing here parses
     * or compares it.
     */
    private String loginTime;
    private String userIDCardNumber;
    private String socialSecurityStatus;
    /**
     * Set independently of cityName, so the two can differ until a caller sets both.
     */
    private String lastSelectedCity; //记录上次登录选择的城市
    private String email;
    private String phoneNumber;
    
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
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getLoginTime() {
        return loginTime;
    }
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getPreferedAccount() {
        return preferedAccount;
    }

    public void setPreferedAccount(String preferedAccount) {
        this.preferedAccount = preferedAccount;
    }

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }
    public String getUserIDCode() {
        return userIDCode;
    }
    public void setUserIDCode(String userIDCode) {
        this.userIDCode = userIDCode;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserIDCardNumber() {
        return userIDCardNumber;
    }
    public void setUserIDCardNumber(String userIDCardNumber) {
        this.userIDCardNumber = userIDCardNumber;
    }
    public String getSocialSecurityStatus() {
        return socialSecurityStatus;
    }
    public void setSocialSecurityStatus(String socialSecurityStatus) {
        this.socialSecurityStatus = socialSecurityStatus;
    }
    public String getLastSelectedCity() {
        return lastSelectedCity;
    }
    public void setLastSelectedCity(String lastSelectedCity) {
        this.lastSelectedCity = lastSelectedCity;
    }
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
