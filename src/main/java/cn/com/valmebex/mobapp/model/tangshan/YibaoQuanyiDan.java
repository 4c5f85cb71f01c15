/*
 * Holds one yearly medical-insurance rights record as twenty-five String fields, each with a plain
 * getter and setter and no validation, shared state or call order. Balances, yearly flows,
 * interest and visit amounts sit side by side but are never derived from one another, so a caller
 * that needs them consistent must set each one.
 */
package cn.com.valmebex.mobapp.model.tangshan;

/**
 * 医保权益单
 */
public class YibaoQuanyiDan {
    //C0
    private String C0;
    //年度
    private String niandu;
    //险种类型
    private String xianzhongLeixing;
    //个人编号
    private String gerenBianhao;
    //缴费基数
    private String jiaofeiJishu;
    //单位缴费
    private String danweiJiaofei;
    //个人缴费
    private String gerenJiaofei;
    //上年末累计储入
    private String shangnianmoLeijiCunchue;
    //当年记账
    private String dangnianJizhang;
    //当年支出
    private String dangnianZhichu;
    //当年记账利息
    private String dangnianJizhangLixi;
    //本年末累计存储
    private String bennianmoLeijiCunchue;
    //本次住院次数
    private String benciZhuyuanCishu;
    //医疗费总额
    private String yiliaofeiZonge;
    //个人账户支付金额(年门诊自付) 
    private String gerenZhanghuZhifuJine;
    //统筹基金支付金额
    private String tongchouJijinZhifuJine;
    //个人自付金额
    private String gerenZifuJine;
    //上年末累计结余
    private String shangnianmoLeijie;
    //本年末累计结余(账户金额) 
    private String bennianmoLeijie;
    //政府补贴
    private String zhenfuButie;
    //个人自费金额
    private String gerenZifeijine;
    //生育保险基金支付金额
    private String shengyuBaoxianJijinzhifuJine;
    //生育津贴
    private String shengyuJintie;
    //本年生育医疗费用总额
    private String bennianShengyuYiliaoFeiyongZonge;
    //本年度个人自付金额
    private String bennianGerenZifuJine;
    public String getC0() {
        return C0;
    }
    public void setC0(String c0) {
        C0 = c0;
    }
    public String getNiandu() {
        return niandu;
    }
    /**
     * The year is text; sorting records by it compares characters, which orders values of equal
     * length correctly but not values of differing length.
     */
    public void setNiandu(String niandu) {
        this.niandu = niandu;
    }
    public String getXianzhongLeixing() {
        return xianzhongLeixing;
    }
    public void setXianzhongLeixing(String xianzhongLeixing) {
        this.xianzhongLeixing = xianzhongLeixing;
    }
    public String getGerenBianhao() {
        return gerenBianhao;
    }
    public void setGerenBianhao(String gerenBianhao) {
        this.gerenBianhao = gerenBianhao;
    }
    public String getJiaofeiJishu() {
        return jiaofeiJishu;
    }
    public void setJiaofeiJishu(String jiaofeiJishu) {
        this.jiaofeiJishu = jiaofeiJishu;
    }
    public String getDanweiJiaofei() {
        return danweiJiaofei;
    }
    public void setDanweiJiaofei(String danweiJiaofei) {
        this.danweiJiaofei = danweiJiaofei;
    }
    public String getGerenJiaofei() {
        return gerenJiaofei;
    }
    public void setGerenJiaofei(String gerenJiaofei) {
        this.gerenJiaofei = gerenJiaofei;
    }
    public String getShangnianmoLeijiCunchue() {
        return shangnianmoLeijiCunchue;
    }
    /**
     * Kept apart from shangnianmoLeijie below; each has its own field, so setting one leaves the
     * other as it was.
     */
    public void setShangnianmoLeijiCunchue(String shangnianmoLeijiCunchue) {
        this.shangnianmoLeijiCunchue = shangnianmoLeijiCunchue;
    }
    public String getDangnianJizhang() {
        return dangnianJizhang;
    }
    /**
     * The yearly booking, spending and interest are not applied to any balance: setting
     * dangnianJizhang to "300" leaves bennianmoLeijiCunchue unchanged.
     */
    public void setDangnianJizhang(String dangnianJizhang) {
        this.dangnianJizhang = dangnianJizhang;
    }
    public String getDangnianZhichu() {
        return dangnianZhichu;
    }
    public void setDangnianZhichu(String dangnianZhichu) {
        this.dangnianZhichu = dangnianZhichu;
    }
    public String getDangnianJizhangLixi() {
        return dangnianJizhangLixi;
    }
    public void setDangnianJizhangLixi(String dangnianJizhangLixi) {
        this.dangnianJizhangLixi = dangnianJizhangLixi;
    }
    public String getBennianmoLeijiCunchue() {
        return bennianmoLeijiCunchue;
    }
    /**
     * Set independently of bennianmoLeijie; the two end-of-year values can hold different strings.
     */
    public void setBennianmoLeijiCunchue(String bennianmoLeijiCunchue) {
        this.bennianmoLeijiCunchue = bennianmoLeijiCunchue;
    }
    public String getBenciZhuyuanCishu() {
        return benciZhuyuanCishu;
    }
    /**
     * The visit count is a String too, so incrementing it means parsing, adding and writing back;
     * "2" becomes "3" only through this setter.
     */
    public void setBenciZhuyuanCishu(String benciZhuyuanCishu) {
        this.benciZhuyuanCishu = benciZhuyuanCishu;
    }
    public String getYiliaofeiZonge() {
        return yiliaofeiZonge;
    }
    /**
     * yiliaofeiZonge and bennianShengyuYiliaoFeiyongZonge are separate totals; neither is computed
     * from the payment fields around them.
     */
    public void setYiliaofeiZonge(String yiliaofeiZonge) {
        this.yiliaofeiZonge = yiliaofeiZonge;
    }
    public String getGerenZhanghuZhifuJine() {
        return gerenZhanghuZhifuJine;
    }
    public void setGerenZhanghuZhifuJine(String gerenZhanghuZhifuJine) {
        this.gerenZhanghuZhifuJine = gerenZhanghuZhifuJine;
    }
    public String getTongchouJijinZhifuJine() {
        return tongchouJijinZhifuJine;
    }
    /**
     * Stored as given; the class does not check that the account, pooled, self-paid and
     * self-funded amounts sum to yiliaofeiZonge.
     */
    public void setTongchouJijinZhifuJine(String tongchouJijinZhifuJine) {
        this.tongchouJijinZhifuJine = tongchouJijinZhifuJine;
    }
    public String getGerenZifuJine() {
        return gerenZifuJine;
    }
    public void setGerenZifuJine(String gerenZifuJine) {
        this.gerenZifuJine = gerenZifuJine;
    }
    public String getShangnianmoLeijie() {
        return shangnianmoLeijie;
    }
    public void setShangnianmoLeijie(String shangnianmoLeijie) {
        this.shangnianmoLeijie = shangnianmoLeijie;
    }
    public String getBennianmoLeijie() {
        return bennianmoLeijie;
    }
    public void setBennianmoLeijie(String bennianmoLeijie) {
        this.bennianmoLeijie = bennianmoLeijie;
    }
    public String getZhenfuButie() {
        return zhenfuButie;
    }
    /**
     * The accessors keep the spelling zhenfuButie, so JavaBeans-based mapping sees the property as
     * zhenfuButie.
     */
    public void setZhenfuButie(String zhenfuButie) {
        this.zhenfuButie = zhenfuButie;
    }
    public String getGerenZifeijine() {
        return gerenZifeijine;
    }
    /**
     * The lower-case "jine" in the accessor names makes the bean property gerenZifeijine, spelled
     * differently from gerenZifuJine above.
     */
    public void setGerenZifeijine(String gerenZifeijine) {
        this.gerenZifeijine = gerenZifeijine;
    }
    public String getShengyuBaoxianJijinzhifuJine() {
        return shengyuBaoxianJijinzhifuJine;
    }
    /**
     * The bean property is shengyuBaoxianJijinzhifuJine, with lower-case "zhifu", exactly as the
     * accessor names spell it.
     */
    public void setShengyuBaoxianJijinzhifuJine(String shengyuBaoxianJijinzhifuJine) {
        this.shengyuBaoxianJijinzhifuJine = shengyuBaoxianJijinzhifuJine;
    }
    public String getShengyuJintie() {
        return shengyuJintie;
    }
    public void setShengyuJintie(String shengyuJintie) {
        this.shengyuJintie = shengyuJintie;
    }
    public String getBennianShengyuYiliaoFeiyongZonge() {
        return bennianShengyuYiliaoFeiyongZonge;
    }
    public void setBennianShengyuYiliaoFeiyongZonge(
            String bennianShengyuYiliaoFeiyongZonge) {
        this.bennianShengyuYiliaoFeiyongZonge = bennianShengyuYiliaoFeiyongZonge;
    }
    public String getBennianGerenZifuJine() {
        return bennianGerenZifuJine;
    }
    /**
     * Set apart from gerenZifuJine; this yearly amount is not derived from that field or any other
     * here.
     */
    public void setBennianGerenZifuJine(String bennianGerenZifuJine) {
        this.bennianGerenZifuJine = bennianGerenZifuJine;
    }

}
