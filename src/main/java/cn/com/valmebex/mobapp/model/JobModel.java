/*
 * Plain holder for one job posting with its company, contact details, pay, head count and duties,
 * all kept as strings. The same class serves both for listings and for saved favourites, where
 * issueTime holds the save time and userIDCode the user who saved it. It does not implement
 * Serializable, unlike the app and hospital models, so it cannot be put into a Bundle as a
 * Serializable.
 */
package cn.com.valmebex.mobapp.model;

/**
 * 人才市场职位信息
 */
public class JobModel {
    private String jobID;               // 职位id
    private String jobName;             // 职位名称
    private String companyName;         // 公司名称
    private String issueTime;           // 发布时间（收藏时为收藏时间）
    private String email;               // 邮箱
    private String telephone;           // 联系电话
    private String workingPlace;        // 工作地点
    private String pay;                 // 薪酬
    private String amount;              // 招聘人数
    private String jobResponsibilities; // 职位职责
    private String userIDCode;          // 收藏该职位的用户

    public JobModel() {
        super();
    }

    public String getJobID() {
        return jobID;
    }

    /**
     * The id is the only identifying field, but no equals or hashCode is defined, so two instances
     * with the same id still count as different objects in collections.
     */
    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIssueTime() {
        return issueTime;
    }

    /**
     * Nothing here marks whether the value is a posting time or a save time; the caller that
     * filled it must know.
     */
    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWorkingPlace() {
        return workingPlace;
    }

    public void setWorkingPlace(String workingPlace) {
        this.workingPlace = workingPlace;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The head count is text, so a value such as "3" must be parsed before any numeric comparison.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getJobResponsibilities() {
        return jobResponsibilities;
    }

    public void setJobResponsibilities(String jobResponsibilities) {
        this.jobResponsibilities = jobResponsibilities;
    }

    public void setUserIDCode(String userIDCode) {
        this.userIDCode = userIDCode;
    }
}
