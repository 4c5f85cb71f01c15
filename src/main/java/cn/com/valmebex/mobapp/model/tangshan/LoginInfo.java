/*
 * Carries the result of a login as six String fields and implements Serializable, so instances can
 * go through Java serialization; the fixed serialVersionUID of 1L keeps older serialized forms
 * readable after compatible field changes.
 */
package cn.com.valmebex.mobapp.model.tangshan;

import java.io.Serializable;

public class LoginInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    
    //c0
    private String C0;
    //客户编号
    private String AAC001;
    //姓名
    private String AAC002;
    //身份证号
    private String AAC003;
    private String AAE200;
    //登录是否成功Y/N
    private String ISVALID;
    
    public String getC0() {
        return C0;
    }
    public void setC0(String c0) {
        C0 = c0;
    }
    public String getAAC001() {
        return AAC001;
    }
    public void setAAC001(String aAC001) {
        AAC001 = aAC001;
    }
    public String getAAC002() {
        return AAC002;
    }
    public void setAAC002(String aAC002) {
        AAC002 = aAC002;
    }
    public String getAAC003() {
        return AAC003;
    }
    public void setAAC003(String aAC003) {
        AAC003 = aAC003;
    }
    public String getAAE200() {
        return AAE200;
    }
    public void setAAE200(String aAE200) {
        AAE200 = aAE200;
    }
    /**
     * ISVALID is a String, so a success check compares text, for example "Y".equals(getISVALID()),
     * which also yields false when the field is null.
     */
    public String getISVALID() {
        return ISVALID;
    }
    public void setISVALID(String iSVALID) {
        ISVALID = iSVALID;
    }
    
}
