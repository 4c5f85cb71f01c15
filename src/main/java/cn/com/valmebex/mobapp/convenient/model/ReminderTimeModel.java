/*
 * Holds one reminder time: its own id, an hour-and-minute string, and the id of the reminder it
 * belongs to.
 */
package cn.com.valmebex.mobapp.convenient.model;

public class ReminderTimeModel {
	public String id;
	
	/*
	 * 小时和分钟的表示，如 12:37
	 * */
	public String hourAndMinute;
	
	public String reminderId;
	
	public ReminderTimeModel(String id, String hourAndMinute, String reminderId) {
		this.id = id;
		this.hourAndMinute = hourAndMinute;
		this.reminderId = reminderId;
	}
	
	/**
	 * Leaves all three fields null for callers that fill them in afterwards.
	 */
	public ReminderTimeModel() {
		
	}
}
