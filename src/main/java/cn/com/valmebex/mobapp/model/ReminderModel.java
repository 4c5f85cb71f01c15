/*
 * Describes one medication reminder: the medicine, how many days apart it fires, how many times a
 * day, the start date and whether it is on. The numeric fields are boxed Integers so an unset
 * value stays null, while enable is a primitive that defaults to false.
 */
package cn.com.valmebex.mobapp.model;

/**
 * 用药提醒
 */
public class ReminderModel {
    private Integer id;
    private String name;      // 提醒名称
    private String medicine;  // 药品
    private Integer days;     // 每几天提醒一次
    private Integer counts;   // 每天提醒次数
    private String startTime; // 开始日期
    private boolean enable;   // 是否开启

    public ReminderModel() {
        super();
    }

    /**
     * Sets every field in one call; because id is an Integer, null is accepted for it.
     */
    public ReminderModel(Integer id, String name, String medicine,
            Integer days, Integer counts, String startTime, boolean enable) {
        super();
        this.id = id;
        this.name = name;
        this.medicine = medicine;
        this.days = days;
        this.counts = counts;
        this.startTime = startTime;
        this.enable = enable;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    /**
     * Returns null when never set; unboxing that into an int throws NullPointerException.
     */
    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    /**
     * Same null rule as getDays applies to the count.
     */
    public Integer getCounts() {
        return counts;
    }

    public void setCounts(Integer counts) {
        this.counts = counts;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Prints every field for logging; null fields appear as the text "null" through string
     * concatenation.
     */
    @Override
    public String toString() {
        return "ReminderModel [id=" + id + ", name=" + name + ", medicine="
                + medicine + ", days=" + days + ", counts=" + counts
                + ", startTime=" + startTime + ", enable=" + enable + "]";
    }
}
