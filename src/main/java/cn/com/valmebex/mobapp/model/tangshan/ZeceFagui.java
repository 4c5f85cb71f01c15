/*
 * Identifies one policy entry by a numeric id and a title; the id is a primitive int, so an unset
 * id reads 0.
 */
package cn.com.valmebex.mobapp.model.tangshan;

/**
 * 政策法规
 */
public class ZeceFagui {
    //法规id
    private int id;
    //标题
    private String title;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
