/*
 * Holds one insured person's basic record: identity, employer, insurance type and status, coverage
 * start and end, benefit status, account balance and an outpatient fund payment allowance. Every
 * value is a String with no parsing or checking, so dates and amounts keep whatever format they
 * were given in.
 */
package cn.com.valmebex.mobapp.model.tangshan;

/**
 * 个人基本信息
 */
public class PersonInfo {
    //C0
    private String C0;
    //个人编号
    private String id;
    //姓名
    private String name;
    //身份证号
    private String personID;
    //人员类别
    private String category;
    //单位名称
    private String companyName;
    //险种类型
    private String ensureType;
    //参保状态
    private String ensureStatus;
    //参保日期
    private String startDate;
    //终止日期
    private String endDate;
    //待遇状态
    private String treatmentStatus;
    //账户余额
    private String accountBalance;
    //当前门诊统筹基金支付额度
    private String dagnqianMenzhenTongchouJijinZhifuEdu;
    public void setC0(String c0) {
        C0 = c0;
    }
    /**
     * The personal number and the ID card number are separate fields; getId does not return the ID
     * card number, getPersonID does.
     */
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPersonID() {
        return personID;
    }
    public void setPersonID(String personID) {
        this.personID = personID;
    }
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public String getEnsureType() {
        return ensureType;
    }
    public void setEnsureType(String ensureType) {
        this.ensureType = ensureType;
    }
    public String getEnsureStatus() {
        return ensureStatus;
    }
    public void setEnsureStatus(String ensureStatus) {
        this.ensureStatus = ensureStatus;
    }
    /**
     * Dates are text, so ordering them by string comparison only works when every value uses the
     * same fixed format.
     */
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
    public String getTreatmentStatus() {
        return treatmentStatus;
    }
    public void setTreatmentStatus(String treatmentStatus) {
        this.treatmentStatus = treatmentStatus;
    }
    /**
     * The balance is text; parse it before any arithmetic and expect null when unset.
     */
    public String getAccountBalance() {
        return accountBalance;
    }
    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }
    /**
     * Like the balance, this amount is text and must be parsed before calculating with it.
     */
    public String getDagnqianMenzhenTongchouJijinZhifuEdu() {
        return dagnqianMenzhenTongchouJijinZhifuEdu;
    }
    public void setDagnqianMenzhenTongchouJijinZhifuEdu(String dagnqianMenzhenTongchouJijinZhifuEdu) {
        this.dagnqianMenzhenTongchouJijinZhifuEdu = dagnqianMenzhenTongchouJijinZhifuEdu;
    }
}
