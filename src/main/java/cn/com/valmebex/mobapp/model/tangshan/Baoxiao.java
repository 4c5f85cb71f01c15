/*
 * Holds one reimbursement record as thirteen String fields, each reached through a plain getter
 * and setter pair, with no constructor logic, no shared state and no required call order. Codes,
 * dates and money amounts all stay as text, so a caller that sums or compares them as numbers must
 * parse them first.
 */
package cn.com.valmebex.mobapp.model.tangshan;

/**
 * 报销信息
 * 
 */
public class Baoxiao {
    //C0
    private String C0;
    //报销类别（0-板内医院或医保定点医院门诊1-板内医院或医保定点医院住院2-门诊家庭（包括药店）3-异地管理部备案门诊4-异地联系人备案门诊5-异地大病治疗6-异地安置7-外伤就医）
    private String baoxiaoLeibie;
    //个人编号
    private String gerenBianhao;
    //入院日期
    private String ruyuanRiqi;
    //出院日期（门诊此字段与入院日期相同）
    private String chuyuanRiqi;
    //报销日期
    private String baoxiaoRiqi;
    //医疗费总金额
    private String yiliaofeiZongjine;
    //账户支付金额
    private String zhanghuZhifuJine;
    //统筹支付金额
    private String tongchouZhifuJine;
    //个人自付部分个人帐户支出
    private String gerenZifuJine;
    //个人自费部分
    private String gerenZifeiJine;
    //就诊类别（0-门诊1-住院）
    private String jiuzhenLeibie;
    //生育报销基金支付
    private String shengyuBaoxiaoJijinZhifu;
    public String getC0() {
        return C0;
    }
    public void setC0(String c0) {
        C0 = c0;
    }
    public String getBaoxiaoLeibie() {
        return baoxiaoLeibie;
    }
    /**
     * Stores the category code exactly as passed, with no check against the listed codes, so null
     * or an unlisted string such as "9" is kept as is.
     */
    public void setBaoxiaoLeibie(String baoxiaoLeibie) {
        this.baoxiaoLeibie = baoxiaoLeibie;
    }
    public String getGerenBianhao() {
        return gerenBianhao;
    }
    public void setGerenBianhao(String gerenBianhao) {
        this.gerenBianhao = gerenBianhao;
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
    public void setChuyuanRiqi(String chuyuanRiqi) {
        this.chuyuanRiqi = chuyuanRiqi;
    }
    public String getBaoxiaoRiqi() {
        return baoxiaoRiqi;
    }
    public void setBaoxiaoRiqi(String baoxiaoRiqi) {
        this.baoxiaoRiqi = baoxiaoRiqi;
    }
    public String getYiliaofeiZongjine() {
        return yiliaofeiZongjine;
    }
    /**
     * The total is not derived from the account, pooled, self-paid and self-funded parts below;
     * each amount is set on its own, so setting zhanghuZhifuJine to "50.00" leaves this total
     * unchanged.
     */
    public void setYiliaofeiZongjine(String yiliaofeiZongjine) {
        this.yiliaofeiZongjine = yiliaofeiZongjine;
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
    public void setTongchouZhifuJine(String tongchouZhifuJine) {
        this.tongchouZhifuJine = tongchouZhifuJine;
    }
    public String getGerenZifuJine() {
        return gerenZifuJine;
    }
    public void setGerenZifuJine(String gerenZifuJine) {
        this.gerenZifuJine = gerenZifuJine;
    }
    public String getGerenZifeiJine() {
        return gerenZifeiJine;
    }
    public void setGerenZifeiJine(String gerenZifeiJine) {
        this.gerenZifeiJine = gerenZifeiJine;
    }
    public String getJiuzhenLeibie() {
        return jiuzhenLeibie;
    }
    /**
     * Holds a visit-type code apart from baoxiaoLeibie; the two setters write different fields and
     * nothing here keeps them consistent.
     */
    public void setJiuzhenLeibie(String jiuzhenLeibie) {
        this.jiuzhenLeibie = jiuzhenLeibie;
    }
    public String getShengyuBaoxiaoJijinZhifu() {
        return shengyuBaoxiaoJijinZhifu;
    }
    public void setShengyuBaoxiaoJijinZhifu(String shengyuBaoxiaoJijinZhifu) {
        this.shengyuBaoxiaoJijinZhifu = shengyuBaoxiaoJijinZhifu;
    }
    
    
}
