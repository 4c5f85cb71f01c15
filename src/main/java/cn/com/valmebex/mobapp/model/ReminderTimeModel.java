/*
 * One reminder time: its own id, an hour-and-minute string and a reminderId link. It has an
 * all-fields constructor and an empty one.
 */
package cn.com.valmebex.mobapp.model;

public class ReminderTimeModel {
	
	private Integer id;
	
	/**
	 * The format is not checked, and whatever string is set is returned as is.
	 */
	private String hourAndMinute;
	
	/**
	 * Declared as a boxed Integer, so it stays null when no link is set, as after the no-argument
	 * constructor.
	 */
	private Integer reminderId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getHourAndMinute() {
		return hourAndMinute;
	}

	public void setHourAndMinute(String hourAndMinute) {
		this.hourAndMinute = hourAndMinute;
	}

	public Integer getReminderId() {
		return reminderId;
	}

	public void setReminderId(Integer reminderId) {
		this.reminderId = reminderId;
	}

	public ReminderTimeModel(Integer id, String hourAndMinute, Integer reminderId) {
		super();
		this.id = id;
		this.hourAndMinute = hourAndMinute;
		this.reminderId = reminderId;
	}
	
	public ReminderTimeModel() {
		super();
	}
}
