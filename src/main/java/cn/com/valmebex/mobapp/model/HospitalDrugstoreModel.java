/*
 * Holds one hospital or pharmacy record as plain strings, including map coordinates and a
 * distance, and implements Serializable so whole records can be passed with Java serialisation.
 * Every value is stored exactly as given, with no parsing or checking.
 */
package cn.com.valmebex.mobapp.model;

import java.io.Serializable;

/**
 * 医院、药店（定点医疗机构）信息
 */
public class HospitalDrugstoreModel implements Serializable {

    /**
     * Changing this fixed version makes previously serialised records unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String name;      // 名称
    private String address;   // 地址
    private String telePhone; // 联系电话
    private String cityName;  // 所属城市
    private String latitude;  // 纬度
    private String longitude; // 经度
    private String area;      // 所属行政区
    private String grade;     // 机构等级
    private String distance;  // 距离

    public HospitalDrugstoreModel() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Latitude is text; callers must turn it into a number before placing a map point and must
     * handle null or non-numeric values, which Double.parseDouble rejects.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Same rule as latitude: parse before use and expect null when unset.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Distance is kept as text, with no unit or format applied here.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }
}
