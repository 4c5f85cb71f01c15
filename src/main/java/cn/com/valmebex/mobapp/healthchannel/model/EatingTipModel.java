/*
 * Holds one tip's content, id, type and optional add time, plus a favourite flag that starts false
 * and is set by whoever matches it against saved tips.
 */
package cn.com.valmebex.mobapp.healthchannel.model;

/**
 * 饮食小贴士
 */
public class EatingTipModel {

    // 内容
    public String content;
    // 唯一标示
    public String id;
    // 分类
    public String type;

    // 时间
    public String addTime;

    // 是否收藏
    public boolean state;

    public EatingTipModel(String content, String id, String type, String addTime) {
        super();
        this.content = content;
        this.id = id;
        this.type = type;
        this.addTime = addTime;
    }

    /**
     * Leaves addTime null; EatingTipsActivity uses this form for tips parsed from the network.
     */
    public EatingTipModel(String content, String id, String type) {
        super();
        this.content = content;
        this.id = id;
        this.type = type;
    }

    public EatingTipModel() {
        super();
    }
}
