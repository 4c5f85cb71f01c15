/*
 * Holds one maternity-rights record as five String fields with plain getters and setters, no
 * validation and no required call order.
 */
package cn.com.valmebex.mobapp.model.tangshan;

/**
 * 生育权益单
 */
public class ShengyuQuanyiDan {
    //C0
    private String C0;
    //个人编号
    private String gerenBianhao;
    //年度
    private String niandu;
    //缴费情况
    private String jiaofeiQingkuang;
    //生育保险待遇享受情况
    private String shengyuBaoxianDaiyuXiangshouQingkuang;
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
    /**
     * The year is text, so any year comparison is a string comparison unless the caller parses it.
     */
    public String getNiandu() {
        return niandu;
    }
    public void setNiandu(String niandu) {
        this.niandu = niandu;
    }
    public String getJiaofeiQingkuang() {
        return jiaofeiQingkuang;
    }
    public void setJiaofeiQingkuang(String jiaofeiQingkuang) {
        this.jiaofeiQingkuang = jiaofeiQingkuang;
    }
    public String getShengyuBaoxianDaiyuXiangshouQingkuang() {
        return shengyuBaoxianDaiyuXiangshouQingkuang;
    }
    /**
     * Both situation fields hold free text set independently; nothing here formats or checks them.
     */
    public void setShengyuBaoxianDaiyuXiangshouQingkuang(
            String shengyuBaoxianDaiyuXiangshouQingkuang) {
        this.shengyuBaoxianDaiyuXiangshouQingkuang = shengyuBaoxianDaiyuXiangshouQingkuang;
    }
}
