/*
 * Manages the times of day attached to a reminder, stored in the table named by
 * DBManager.ReminderTimeModel and linked through the reminderId column. Reads select by reminderId
 * and turn rows into ReminderTimeModel objects with newReminderTimeModel. Updates and deletes
 * address a single time by its own id. Each call opens the database through the DBManager built in
 * the constructor and keeps the handle in the database field.
 */
package cn.com.valmebex.mobapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.convenient.model.ReminderTimeModel;
import cn.com.valmebex.mobapp.util.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒时间
 * 
 */
public class ReminderTimeDao {

	private DBManager dbm; // 数据库表管理
	private Context context;
	private SQLiteDatabase database;
	
	/**
	 * 构造方法
	 * @param context 上下文对象
	 */
	public ReminderTimeDao(Context context) {
		dbm = new DBManager(context);
		this.context = context;
	}

	/**
	 * 查询某个提醒的所有提醒时间记录实体
	 * @param reminderId  提醒ID
	 * @return 所有提醒时间记录
	 */
	public List<ReminderTimeModel> findAllReminderTimeModelsByReminderId(String reminderId) {
		List<ReminderTimeModel> remiderTimeModels = new ArrayList<ReminderTimeModel>();
		database = dbm.openDatabase();
		if (null != database) {
			// Returns every time row for the reminder in the order SQLite yields them, since no
			// orderBy is given; an unknown reminderId gives an empty list.
			Cursor cursor = database.query(DBManager.ReminderTimeModel, null, " reminderId = ?",
					new String[] {reminderId}, null, null, null);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					remiderTimeModels.add(newReminderTimeModel(cursor));
				}
				cursor.close();
			}
			if (null != database) {
				database.close();
			}
		}
		return remiderTimeModels;
	}
	
	
	/**
	 * 添加提醒时间记录实体
	 * @param remiderTimeModel 提醒时间实体
	 * @return true 添加提醒时间记录实体成功, false 添加提醒时间记录实体失败
	 */
	public boolean addRemiderTimeModel(ReminderTimeModel remiderTimeModel) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (null != database) {
			// The values carry no id, so insert does not supply one; -1 marks a failed insert and
			// gives false.
			long id = database.insert(DBManager.ReminderTimeModel, "id", createContentValues(remiderTimeModel, true));
			if (null != database) {
				database.close();
			}
			if (id != -1) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 根据提醒ID查找第一个提醒时间实体
	 * @param reminderId 提醒ID
	 * @return ReminderTimeModel 提醒时间实体
	 */
	public ReminderTimeModel  findReminderById(String reminderId) {
		ReminderTimeModel remiderTimeModel = null;
		database = dbm.openDatabase();
		if (null != database) {
			// Filters by reminderId, not by the time's own id, and returns only the first matching
			// row; when a reminder has several times, which one comes first is not fixed, because
			// no order is given.
			Cursor cursor = database
					.query(DBManager.ReminderTimeModel, null, " reminderId = ?" ,
							new String[] { reminderId}, null, null, null);
			if (null != cursor) {
				if (cursor.moveToNext()) {
					remiderTimeModel = newReminderTimeModel(cursor);
				}
				cursor.close();
			}
			if (null != database) {
				database.close();
			}
		}
		return remiderTimeModel;
	}

	/**
	 * 更新提醒时间记录
	 * @param reminderTimeModel 提醒时间实体
	 * @return true 更新提醒时间记录成功, false 更新提醒时间记录失败
	 */
	public boolean updateReminderTimeModel(ReminderTimeModel reminderTimeModel) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (null != database) {
			
			// Matches the row by the time's own id, e.g. id "5"; hourAndMinute and reminderId are
			// both rewritten from the model.
			int res = database.update(DBManager.ReminderTimeModel,
					createContentValues(reminderTimeModel, false), "id=? ", 
					new String[] { reminderTimeModel.id + ""});
			if (res > 0)
				ret = true;
		}
		return ret;
	}

	/**
	 * 删除提醒时间记录
	 * @param reminderTimeModelId 提醒时间ID
	 * @return true 删除提醒时间记录成功, false 删除提醒时间记录失败
	 */
	public boolean deleteReminderTimeModel(String reminderTimeModelId) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (null != database) {
			// Removes one time row by its own id; the other times of the same reminder stay.
			int res = database.delete(DBManager.ReminderTimeModel, "id=? ",
							new String[] { reminderTimeModelId });
			if (res > 0)
				ret = true;
		}
		return ret;
	}

	/**
	 * 组合提醒时间数据
	 * @param remiderTimeModel 提醒时间实体
	 * @param isNew true 新建, false 更新
	 * @return 提醒时间数据
	 */
	private ContentValues createContentValues(ReminderTimeModel remiderTimeModel, boolean isNew) {
		// The same two columns are written for insert and for update.
		ContentValues cv = new ContentValues();
		cv.put("hourAndMinute", remiderTimeModel.hourAndMinute);
		cv.put("reminderId", remiderTimeModel.reminderId);
		return cv;
	}


	/**
	 * 反序列化提醒时间记录
     * @param cursor 查询游标
	 * @return 提醒时间实体
	 */
	private ReminderTimeModel newReminderTimeModel(Cursor cursor) {
		ReminderTimeModel reminderTime = new ReminderTimeModel();
		// id and reminderId are read as strings, so callers get them as text.
		reminderTime.id = cursor.getString(cursor
				.getColumnIndex("id"));
		reminderTime.hourAndMinute = cursor.getString(cursor
				.getColumnIndex("hourAndMinute"));
		reminderTime.reminderId = cursor.getString(cursor
				.getColumnIndex("reminderId"));
		return reminderTime;
	}

}
