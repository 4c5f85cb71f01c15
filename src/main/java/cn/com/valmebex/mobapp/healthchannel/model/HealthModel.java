/*
 * Plain holder for a health article's fields, all kept as strings, with an optional addTime that
 * only the nine-argument constructor sets.
 */
package cn.com.valmebex.mobapp.healthchannel.model;

/**
 * 健康model
 */
public class HealthModel {

    public String content;
    public String id;
    public String isimg;
    public String reading;
    public String sContent;
    public String statu;
    public String time;
    public String title;

    public String addTime;

    public HealthModel(String content, String id, String isimg, String reading, String sContent, String statu,
            String time, String title) {
        super();
        this.content = content;
        this.id = id;
        this.isimg = isimg;
        this.reading = reading;
        this.sContent = sContent;
        this.statu = statu;
        this.time = time;
        this.title = title;
    }

    /**
     * Takes id before content, the reverse of the eight-argument constructor, and also sets
     * addTime; the other constructor leaves addTime null.
     */
    public HealthModel(String id, String content, String isimg, String reading, String sContent, String statu,
            String time, String title, String addTime) {
        super();
        this.id = id;
        this.content = content;
        this.isimg = isimg;
        this.reading = reading;
        this.sContent = sContent;
        this.statu = statu;
        this.time = time;
        this.title = title;
        this.addTime = addTime;
    }

    public HealthModel() {
        super();
    }
}
