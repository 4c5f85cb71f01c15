/*
 * Holds one civic news item: its id, time, title, introduction, source, body text, an image
 * address string and a list of decoded Bitmap images, plus the user's code. Values arrive either
 * through the eight-argument constructor or through the no-argument constructor followed by
 * setters. The Bitmap list starts as null and is set only by setList.
 */
package cn.com.valmebex.mobapp.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 市民咨询
 */

public class CivicNewsModel {
    private String userIDCode;    //社会保障卡号
    private String newsID;      //  新闻id
    private String newsTime;    //   发表时间
    private String newsTitle;   //   题目
    private String newsIntroduction;    // 简介
    private String newsSource;          // 来源
    private String newsContent;  //   正文
    private String newsUrl;      //   图片地址
    /**
     * Holds decoded images in memory alongside newsUrl. setList stores the reference it is given
     * and getList returns that same object, so changes made through it show up here.
     */
    private ArrayList<Bitmap> list;//图片

    public String getUserIDCode() {
        return userIDCode;
    }

    public void setUserIDCode(String userIDCode) {
        this.userIDCode = userIDCode;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsIntroduction() {
        return newsIntroduction;
    }

    public void setNewsIntroduction(String newsIntroduction) {
        this.newsIntroduction = newsIntroduction;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsSource() {
        return newsSource;
    }

    public void setNewsSource(String newsSource) {
        this.newsSource = newsSource;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public ArrayList<Bitmap> getList() {
        return list;
    }

    public void setList(ArrayList<Bitmap> list) {
        this.list = list;
    }

    /**
     * The parameter order differs from the field order: id, title, introduction, source, time,
     * url, content, then the user code last. Positional calls must follow this sequence, or values
     * land in the wrong fields without any error.
     */
    public CivicNewsModel(String newsID, String newsTitle, String newsIntroduction,String newsSource,String newsTime, String newsUrl, String newsContent,String userIDCode) {
        this.newsID = newsID;
        this.newsTitle = newsTitle;
        this.newsIntroduction = newsIntroduction;
        this.newsSource = newsSource;
        this.newsTime = newsTime;
        this.newsUrl = newsUrl;
        this.newsContent = newsContent;
        this.userIDCode = userIDCode;
        this.list = list;
    }

    /**
     * Leaves every field null for callers that fill the item through setters.
     */
    public CivicNewsModel() {}
}
