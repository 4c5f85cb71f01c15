/*
 * Holds one row of the payment history query: insurance type, start and end dates, months insured,
 * contribution-base months, the totals payable by the person and by the unit, and a monthly
 * running total. Every field is a String kept as received. The class only stores and returns these
 * values.
 */
package cn.com.valmebex.mobapp.model;

public class PaymentHistoryQueryModel {
    /**
     * The name is capitalized, so setInsuranceType assigns without "this.", because its lower-case
     * parameter does not shadow the field.
     */
    private String InsuranceType;
    /**
     * Stored as text, and no ordering between startDate and endDate is enforced.
     */
    private String startDate;   //起始时间
    private String endDate;     //截止时间
    private String paymentMonths;  //参保月数
    private String paymentBasedMonths;  //缴费基数月数
    /**
     * The personal and Uint totals are separate strings, and nothing here adds them, so a combined
     * total is left to the caller.
     */
    private String payableFeesOfPersonal;  //应缴总费用－个人
    private String payableFeesOfUint;  //应缴总费用－单位
    private String totalOfMonthly;  //月累计

    public String getInsuranceType() {
        return InsuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        InsuranceType = insuranceType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPaymentMonths() {
        return paymentMonths;
    }

    public void setPaymentMonths(String paymentMonths) {
        this.paymentMonths = paymentMonths;
    }

    public String getPaymentBasedMonths() {
        return paymentBasedMonths;
    }

    public void setPaymentBasedMonths(String paymentBasedMonths) {
        this.paymentBasedMonths = paymentBasedMonths;
    }

    public String getPayableFeesOfPersonal() {
        return payableFeesOfPersonal;
    }

    public void setPayableFeesOfPersonal(String payableFeesOfPersonal) {
        this.payableFeesOfPersonal = payableFeesOfPersonal;
    }

    public String getPayableFeesOfUint() {
        return payableFeesOfUint;
    }

    public void setPayableFeesOfUint(String payableFeesOfUint) {
        this.payableFeesOfUint = payableFeesOfUint;
    }

    public String getTotalOfMonthly() {
        return totalOfMonthly;
    }

    public void setTotalOfMonthly(String totalOfMonthly) {
        this.totalOfMonthly = totalOfMonthly;
    }




}
