/*
 * Holds one medical payment record for a personal account: unit name, fee period, individual and
 * unit amounts, a total amount, an arrival flag and date, a risk field and num. All fields are
 * Strings set with no validation. Nothing here checks that the fields agree with one another.
 */
package cn.com.valmebex.mobapp.model;

/**
 * 个人账户医疗历年缴费记录:   PersonalPaymentRecordsForMedicalModel
 */

public class PersonalPaymentRecordsForMedicalModel {
    private String unitName;        // 单位名称
    private String controlledFeeIssue;  // 控费保险日期
    private String individualPaymentAmount;  //个人缴费金额
    private String unitFeeAmount;       //单位缴费金额
    /**
     * Kept apart from the two part amounts and stored as given, not derived from them.
     */
    private String Amount;   //金额
    /**
     * A String rather than a boolean, so it holds whatever value the source sends, and no mapping
     * to true or false happens here.
     */
    private String isToTheAccount;  //是否到账
    private String ToTheAccountDate;    //到账日期
    private String risk;
    /**
     * Sits beside risk, with no rule here tying the two together.
     */
    private String num;


    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRisk() {
        return risk;
    }

    public void setRisk(String risk) {
        this.risk = risk;

    }

    public String getControlledFeeIssue() {
        return controlledFeeIssue;
    }

    public void setControlledFeeIssue(String controlledFeeIssue) {
        this.controlledFeeIssue = controlledFeeIssue;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getIndividualPaymentAmount() {
        return individualPaymentAmount;
    }

    public void setIndividualPaymentAmount(String individualPaymentAmount) {
        this.individualPaymentAmount = individualPaymentAmount;
    }

    public String getUnitFeeAmount() {
        return unitFeeAmount;
    }

    public void setUnitFeeAmount(String unitFeeAmount) {
        this.unitFeeAmount = unitFeeAmount;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getIsToTheAccount() {
        return isToTheAccount;
    }

    public void setIsToTheAccount(String isToTheAccount) {
        this.isToTheAccount = isToTheAccount;
    }

    public String getToTheAccountDate() {
        return ToTheAccountDate;
    }

    public void setToTheAccountDate(String toTheAccountDate) {
        ToTheAccountDate = toTheAccountDate;
    }

}
