/*
 * Holds one transfer-amount record as ten String fields behind plain getter and setter pairs, with
 * no shared state, no validation and no required call order. The month value, base and amounts all
 * remain text, so any arithmetic or date handling is left to the caller.
 */
package cn.com.valmebex.mobapp.model.tangshan;

/**
 * 划拨金信息
 */
public class HuaboJin {
    //C0
    private String C0;
    //个人编号
    private String gerenBianhao;
    //费款所属期
    private String feikuanSuoshuqi;
    //险种类型
    private String xianzhongLeixing;
    //划拨日期(以yyyyMM返回)
    private String huaboRiqi;
    //缴费基数
    private String jiaofeiJishu;
    //划拨金额
    private String huaboJine;
    //基本医疗单位缴费划入
    private String jibenYiliaoDanweiJiaofeiHuaru;
    //个人缴纳
    private String gerenJiaona;
    //工伤、公务员、离退休（按职工个人缴费划拨）或其它单位缴纳（靖江专用）
    private String gongwuyuanDanweiJiaona;
    public String getC0() {
        return C0;
    }
    public void setC0(String c0) {
        C0 = c0;
    }
    public String getGerenBianhao() {
        return gerenBianhao;
    }
    public void setGerenBianhao(String gerenBianhao) {
        this.gerenBianhao = gerenBianhao;
    }
    public String getFeikuanSuoshuqi() {
        return feikuanSuoshuqi;
    }
    public void setFeikuanSuoshuqi(String feikuanSuoshuqi) {
        this.feikuanSuoshuqi = feikuanSuoshuqi;
    }
    public String getXianzhongLeixing() {
        return xianzhongLeixing;
    }
    public void setXianzhongLeixing(String xianzhongLeixing) {
        this.xianzhongLeixing = xianzhongLeixing;
    }
    public String getHuaboRiqi() {
        return huaboRiqi;
    }
    /**
     * The yyyyMM shape is not enforced; any string, null included, is stored unchanged, so code
     * that parses it with a yyyyMM pattern must handle a parse failure.
     */
    public void setHuaboRiqi(String huaboRiqi) {
        this.huaboRiqi = huaboRiqi;
    }
    public String getJiaofeiJishu() {
        return jiaofeiJishu;
    }
    public void setJiaofeiJishu(String jiaofeiJishu) {
        this.jiaofeiJishu = jiaofeiJishu;
    }
    public String getHuaboJine() {
        return huaboJine;
    }
    /**
     * huaboJine is set independently of the unit, personal and other contribution parts below; the
     * class never adds them up, so nothing ties this amount to their sum.
     */
    public void setHuaboJine(String huaboJine) {
        this.huaboJine = huaboJine;
    }
    public String getJibenYiliaoDanweiJiaofeiHuaru() {
        return jibenYiliaoDanweiJiaofeiHuaru;
    }
    public void setJibenYiliaoDanweiJiaofeiHuaru(
            String jibenYiliaoDanweiJiaofeiHuaru) {
        this.jibenYiliaoDanweiJiaofeiHuaru = jibenYiliaoDanweiJiaofeiHuaru;
    }
    public String getGerenJiaona() {
        return gerenJiaona;
    }
    public void setGerenJiaona(String gerenJiaona) {
        this.gerenJiaona = gerenJiaona;
    }
    public String getGongwuyuanDanweiJiaona() {
        return gongwuyuanDanweiJiaona;
    }
    public void setGongwuyuanDanweiJiaona(String gongwuyuanDanweiJiaona) {
        this.gongwuyuanDanweiJiaona = gongwuyuanDanweiJiaona;
    }
}
