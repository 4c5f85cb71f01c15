/*
 * Plain mutable holder that pairs a manager record with a user name, a preferred-account string
 * and an account id. It has no logic: each setter stores its argument as given and each getter
 * returns it.
 */
package cn.com.valmebex.mobapp.model;

public class AccountManagerModel {
    private long accountManagerID;
    private String userName;
    private String preferedAccount;
    /**
     * Stored as a long, while AccountModel keeps its accountID as an int, so copying a value from
     * here into AccountModel needs a narrowing cast.
     */
    private long accountID;

    public long getAccountManagerID() {
        return accountManagerID;
    }

    public void setAccountManagerID(long accountManagerID) {
        this.accountManagerID = accountManagerID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPreferedAccount() {
        return preferedAccount;
    }

    public void setPreferedAccount(String preferedAccount) {
        this.preferedAccount = preferedAccount;
    }


    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }



}
