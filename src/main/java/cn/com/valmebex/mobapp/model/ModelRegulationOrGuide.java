/*
 * Pairs a policy or guide title with the address of its content, both kept as strings.
 */
package cn.com.valmebex.mobapp.model;

/**
 * 政策法规、办事指南
 */
public class ModelRegulationOrGuide {
    private String title; // 标题
    private String url;   // 内容地址

    public ModelRegulationOrGuide() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
