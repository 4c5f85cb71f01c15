/*
 * Holds one row of the allotted-amount query for a personal account: unit name, fee period, three
 * transferred amounts, the last transfer date and a risk field. All values are Strings kept as
 * received, so any sum or date comparison needs parsing by the caller. Setters store their
 * arguments with no checks.
 */
package cn.com.valmebex.mobapp.model;

/**
 * 个人账户已划拨额度信息查询
 */

public class IndividualAccountAllottedModel {
    private String unitName;            //    单位名称
    private String controlledFeeIssue; // 控费保险期间
    /**
     * Amounts are text, so "0", an empty string and null stay distinct, and none of them is turned
     * into a number here.
     */
    private String stressedRegisteredCapitalAmount; // 已划拨注册资金额度－医疗
    /**
     * The field name is capitalized, but the parameter has the same spelling, so the setter needs
     * "this." to reach the field.
     */
    private String OHOverallTransferAmount;  //已划拨额度－门慰
    private String actuallyRegisteredCapitalAmount; //已划拨注册资金额度－年度实际
    private String transferDate; //最近划拨日期
    /**
     * PersonalPaymentRecordsForMedicalModel has the same unitName, controlledFeeIssue and risk
     * fields under the same names.
     */
    private String risk;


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

    public String getStressedRegisteredCapitalAmount() {
        return stressedRegisteredCapitalAmount;
    }

    public void setStressedRegisteredCapitalAmount(String stressedRegisteredCapitalAmount) {
        this.stressedRegisteredCapitalAmount = stressedRegisteredCapitalAmount;
    }

    public String getOHOverallTransferAmount() {
        return OHOverallTransferAmount;
    }

    public void setOHOverallTransferAmount(String OHOverallTransferAmount) {
        this.OHOverallTransferAmount = OHOverallTransferAmount;
    }

    public String getActuallyRegisteredCapitalAmount() {
        return actuallyRegisteredCapitalAmount;
    }

    public void setActuallyRegisteredCapitalAmount(String actuallyRegisteredCapitalAmount) {
        this.actuallyRegisteredCapitalAmount = actuallyRegisteredCapitalAmount;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }



}
