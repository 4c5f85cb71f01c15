/*
 * Holds one medical-visit record as fourteen String fields behind plain getter and setter pairs,
 * with no validation, no shared state and no required call order. Codes, dates and money are all
 * text, so numeric sums and date comparisons are done by callers after parsing.
 */
package cn.com.valmebex.mobapp.model.tangshan;

/**
 * 就诊信息
 * 
 */
public class Jiuzhen {
    //C0
    private String C0;
    //就诊类别（0-门诊1-住院 2-异地门诊3-异地住院 4-生育 5-农园）
    private String jiuzhenLeibie;
    //就诊医疗机构信息
    private String jiuzhenYiliaoJigouXinxi;
    //个人编号
    private String gerenBianhao;
    //就诊日期
    private String jiuzhenRiqi;
    //入院日期
    private String ruyuanRiqi;
    //出院日期(门诊此字段与入院日期相同)
    private String chuyuanRiqi;
    //账户支付金额
    private String zhanghuZhifuJine;
    //统筹支付金额
    private String tongchouZhifuJine;
    //医疗费总金额
    private String yiliaofeiZongjine;
    //个人自付部分个人帐户支出
    private String gerenZifuJine;
    //生育保险基金支付
    private String shengyuBaoxianJijinZhifu;
    //就诊类型（0-表示门诊1-表示住院）
    private String jiuzhenLeixing;
    //统筹基金支付金额
    private String tongchouJijinZhifuJine;
    public String getC0() {
        return C0;
    }
    public void setC0(String c0) {
        C0 = c0;
    }
    public String getJiuzhenLeibie() {
        return jiuzhenLeibie;
    }
    /**
     * Takes the six-way category code; it is a different field from jiuzhenLeixing, which lists
     * only two codes, so setting "3" here leaves jiuzhenLeixing untouched.
     */
    public void setJiuzhenLeibie(String jiuzhenLeibie) {
        this.jiuzhenLeibie = jiuzhenLeibie;
    }
    public String getJiuzhenYiliaoJigouXinxi() {
        return jiuzhenYiliaoJigouXinxi;
    }
    public void setJiuzhenYiliaoJigouXinxi(String jiuzhenYiliaoJigouXinxi) {
        this.jiuzhenYiliaoJigouXinxi = jiuzhenYiliaoJigouXinxi;
    }
    public String getGerenBianhao() {
        return gerenBianhao;
    }
    public void setGerenBianhao(String gerenBianhao) {
        this.gerenBianhao = gerenBianhao;
    }
    public String getJiuzhenRiqi() {
        return jiuzhenRiqi;
    }
    public void setJiuzhenRiqi(String jiuzhenRiqi) {
        this.jiuzhenRiqi = jiuzhenRiqi;
    }
    public String getRuyuanRiqi() {
        return ruyuanRiqi;
    }
    public void setRuyuanRiqi(String ruyuanRiqi) {
        this.ruyuanRiqi = ruyuanRiqi;
    }
    public String getChuyuanRiqi() {
        return chuyuanRiqi;
    }
    /**
     * The setter does not copy ruyuanRiqi for outpatient visits; a caller must set both dates
     * itself.
     */
    public void setChuyuanRiqi(String chuyuanRiqi) {
        this.chuyuanRiqi = chuyuanRiqi;
    }
    public String getZhanghuZhifuJine() {
        return zhanghuZhifuJine;
    }
    public void setZhanghuZhifuJine(String zhanghuZhifuJine) {
        this.zhanghuZhifuJine = zhanghuZhifuJine;
    }
    public String getTongchouZhifuJine() {
        return tongchouZhifuJine;
    }
    /**
     * tongchouZhifuJine and tongchouJijinZhifuJine are two distinct fields with separate
     * accessors; writing one never changes the other.
     */
    public void setTongchouZhifuJine(String tongchouZhifuJine) {
        this.tongchouZhifuJine = tongchouZhifuJine;
    }
    public String getYiliaofeiZongjine() {
        return yiliaofeiZongjine;
    }
    /**
     * Stored as given and not checked against the payment parts, so the account, pooled and
     * self-paid amounts are not required to add up to it.
     */
    public void setYiliaofeiZongjine(String yiliaofeiZongjine) {
        this.yiliaofeiZongjine = yiliaofeiZongjine;
    }
    public String getGerenZifuJine() {
        return gerenZifuJine;
    }
    public void setGerenZifuJine(String gerenZifuJine) {
        this.gerenZifuJine = gerenZifuJine;
    }
    public String getShengyuBaoxianJijinZhifu() {
        return shengyuBaoxianJijinZhifu;
    }
    public void setShengyuBaoxianJijinZhifu(String shengyuBaoxianJijinZhifu) {
        this.shengyuBaoxianJijinZhifu = shengyuBaoxianJijinZhifu;
    }
    public String getJiuzhenLeixing() {
        return jiuzhenLeixing;
    }
    /**
     * Only these accessors touch jiuzhenLeixing; no code here derives it from jiuzhenLeibie.
     */
    public void setJiuzhenLeixing(String jiuzhenLeixing) {
        this.jiuzhenLeixing = jiuzhenLeixing;
    }
    public String getTongchouJijinZhifuJine() {
        return tongchouJijinZhifuJine;
    }
    public void setTongchouJijinZhifuJine(String tongchouJijinZhifuJine) {
        this.tongchouJijinZhifuJine = tongchouJijinZhifuJine;
    }

}
