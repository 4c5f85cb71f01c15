/*
 * Persists medication reminders in the table named by DBManager.ReminderModel and rebuilds
 * ReminderModel objects through their setters. Each call opens the database through the shared
 * DBManager, stores the handle in the database field and runs one operation. createContentValues
 * supplies the columns for both insert and update, and the enabled flag is kept as an integer.
 */
package cn.com.valmebex.mobapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.model.ReminderModel;
import cn.com.valmebex.mobapp.util.DBManager;

import java.util.ArrayList;
import java.util.List;

public class ReminderDao {
	
	private SQLiteDatabase database;
	private DBManager dbm;
	
	public ReminderDao(Context context) {
		dbm = new DBManager(context);
	}
	
	/**
	 * Reads every reminder row with no filter, copying seven columns into a new model through its
	 * setters.
	 */
	public List<ReminderModel> findAllMedicineModels() {
		List<ReminderModel> list = new ArrayList<ReminderModel>();
		database = dbm.openDatabase();
		if (database != null) {
			Cursor cursor = database.query(DBManager.ReminderModel, null, null, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ReminderModel model = new ReminderModel();
					model.setId(cursor.getInt(cursor.getColumnIndex("id")));
					model.setName(cursor.getString(cursor.getColumnIndex("name")));
					model.setMedicine(cursor.getString(cursor.getColumnIndex("medicine")));
					model.setDays(cursor.getInt(cursor.getColumnIndex("days")));
					model.setCounts(cursor.getInt(cursor.getColumnIndex("counts")));
					model.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
					// enable is stored as 1 or 0; only 1 reads back as true, so any other value,
					// e.g. 2, becomes false.
					model.setEnable(cursor.getInt(cursor.getColumnIndex("enable")) == 1);
					list.add(model);
				}
				cursor.close();
			}
			if (database != null)
				database.close();
		}
		return list;
	}
	
	/**
	 * 添加提醒记录
	 * @return 新记录的行号, 失败时为 -1
	 */
	public long addReminderRecord(ReminderModel model) {
		// Starting at -1 means a null database handle returns the same value as a failed insert.
		long ret = -1;
		database = dbm.openDatabase();
		if (database != null) {
			// The value from insert is passed back unchanged, so a success yields the new row id.
			ret = database.insert(DBManager.ReminderModel, "id", createContentValues(model));
			if (database != null) {
				database.close();
			}
		}
		return ret;
	}
	
	public ReminderModel findReminderById(String modelId) {
		ReminderModel model = null;
		database = dbm.openDatabase();
		if (database != null) {
			// Matches on id only and reads just the first row; with no match the result stays
			// null.
			Cursor cursor = database.query(DBManager.ReminderModel, null, 
					" id = ?", new String[] { modelId }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					model = new ReminderModel();
					model.setId(cursor.getInt(cursor.getColumnIndex("id")));
					model.setName(cursor.getString(cursor.getColumnIndex("name")));
					model.setMedicine(cursor.getString(cursor.getColumnIndex("medicine")));
					model.setDays(cursor.getInt(cursor.getColumnIndex("days")));
					model.setCounts(cursor.getInt(cursor.getColumnIndex("counts")));
					model.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
					model.setEnable(cursor.getInt(cursor.getColumnIndex("enable")) == 1);
				}
				cursor.close();
			}
			if (database != null)
				database.close();
		}
		return model;
	}

	public boolean updateReminderModel(ReminderModel model) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (database != null) {
			// Rows are matched by getId() turned into a string, e.g. 3 becomes "3"; id is not
			// among the values, so it is never rewritten.
			int res = database.update(DBManager.ReminderModel, 
					createContentValues(model), 
					"id=?", 
					new String[] { model.getId() + ""});
			if (res > 0)
				ret = true;				
		}		
		return ret;
	}
	
	public boolean deleteReminderModel(String modelId) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (database != null) {
			// Deleting an id that is not in the table changes no rows and returns false.
			int res = database.delete(DBManager.ReminderModel, 
					"id=?", new String[] { modelId });
			if (res > 0)
				ret = true;
		}
		return ret;		
	}
	
	/**
	 * 组合提醒数据
	 */
	private ContentValues createContentValues(ReminderModel model) {
		ContentValues cv = new ContentValues();
		cv.put("name", model.getName());
		cv.put("medicine", model.getMedicine());
		cv.put("days", model.getDays());
		cv.put("counts", model.getCounts());
		cv.put("startTime", model.getStartTime());
		// The boolean is mapped to 1 or 0, the form the read methods compare against 1.
		cv.put("enable", model.isEnable() ? 1 : 0);
		return cv;
	}
	
}
