/*
 * Holds one payment record as eleven String fields with plain getters and setters, no shared state
 * and no required call order. Every amount, base and date is kept as text, so sorting or adding
 * needs parsing by the caller; compared as strings, "900" sorts after "1000".
 */
package cn.com.valmebex.mobapp.model.tangshan;

/**
 * 缴费信息
 */
public class Jiaofei {
    //C0
    private String C0;
    //个人编号
    private String gerenBianhao;
    //费款所属期
    private String feikuanSuoshuqi;
    //险种类型
    private String xianzhongLeixing;
    //缴费日期
    private String jiaofeiRiqi;
    //缴费类型（大额、小额）
    private String jiaofeiLeixing;
    //月缴费基数
    private String yuejiaofeiJishu;
    //单位缴费金额
    private String danweiJiaofeiJine;
    //个人缴费金额
    private String gerenJiaofeiJine;
    //缴费合计
    private String jiaofeiHeji;
    //政府医保补贴
    private String zhengfuButie;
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
    public String getJiaofeiRiqi() {
        return jiaofeiRiqi;
    }
    public void setJiaofeiRiqi(String jiaofeiRiqi) {
        this.jiaofeiRiqi = jiaofeiRiqi;
    }
    public String getJiaofeiLeixing() {
        return jiaofeiLeixing;
    }
    /**
     * The type is free text; the setter accepts any string, so callers that branch on the large
     * and small kinds must match the exact stored strings.
     */
    public void setJiaofeiLeixing(String jiaofeiLeixing) {
        this.jiaofeiLeixing = jiaofeiLeixing;
    }
    public String getYuejiaofeiJishu() {
        return yuejiaofeiJishu;
    }
    public void setYuejiaofeiJishu(String yuejiaofeiJishu) {
        this.yuejiaofeiJishu = yuejiaofeiJishu;
    }
    public String getDanweiJiaofeiJine() {
        return danweiJiaofeiJine;
    }
    public void setDanweiJiaofeiJine(String danweiJiaofeiJine) {
        this.danweiJiaofeiJine = danweiJiaofeiJine;
    }
    public String getGerenJiaofeiJine() {
        return gerenJiaofeiJine;
    }
    public void setGerenJiaofeiJine(String gerenJiaofeiJine) {
        this.gerenJiaofeiJine = gerenJiaofeiJine;
    }
    public String getJiaofeiHeji() {
        return jiaofeiHeji;
    }
    /**
     * jiaofeiHeji is stored, not computed: with danweiJiaofeiJine "100" and gerenJiaofeiJine "20",
     * the total stays whatever was last set here rather than becoming "120".
     */
    public void setJiaofeiHeji(String jiaofeiHeji) {
        this.jiaofeiHeji = jiaofeiHeji;
    }
    public String getZhengfuButie() {
        return zhengfuButie;
    }
    public void setZhengfuButie(String zhengfuButie) {
        this.zhengfuButie = zhengfuButie;
    }
    
}
