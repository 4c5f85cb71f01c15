/*
 * Reads and updates rows of the function-module table through DBManager. getAllRecord returns the
 * modules with one functionFlag value. updateAll writes a list back one row at a time through
 * updateRecord, which opens and closes the database for every row.
 */
package cn.com.valmebex.mobapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.model.FunctionModuleModel;
import cn.com.valmebex.mobapp.util.DBManager;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能表
 * 
 */
public class T_FunctionDao {
	private DBManager dbm;
	private SQLiteDatabase database;

	public T_FunctionDao(Context context) {
		this.dbm = new DBManager(context);
	}

	/**
	 * 查询所有的功能模块信息
	 * 
	 * @return
	 */
	public List<FunctionModuleModel> getAllRecord(int falg) {
		// Returns null if the database cannot be opened, and an empty list if no row has this
		// flag.
		List<FunctionModuleModel> result = new ArrayList<FunctionModuleModel>();
		database = this.dbm.openDatabase();
		if (database == null) {
			result = null;
		} else {
			// The int flag is turned into a string for the selection argument, so a flag of 1
			// selects rows where functionFlag is "1".
			Cursor cursor = this.database.query(DBManager.T_FUNCTION, null,
					"functionFlag=?", new String[] { falg + "" }, null, null,
					null);
			while (cursor != null && cursor.moveToNext()) {
				FunctionModuleModel model = new FunctionModuleModel();
				model.setFunctionID(cursor.getInt(cursor
						.getColumnIndex("functionID")));
				model.setFunctionName(Util.isNull(cursor.getString(cursor
						.getColumnIndex("functionName"))));
				model.setFunctionFlag(cursor.getInt(cursor
						.getColumnIndex("functionFlag")));
				model.setHaveShortcut(Util.isNull(cursor.getString(cursor
						.getColumnIndex("haveShortcut"))));
				result.add(model);
			}
			if (cursor != null) {
				cursor.close();
			}
			// The database is closed only after the cursor is fully read and closed.
			if (database != null) {
				database.close();
			}
		}
		return result;
	}

	/**
	 * 更新所有功能模块信息
	 * 
	 * @param list
	 */
	public void updateAll(List<FunctionModuleModel> list) {
		// A null list throws NullPointerException here. Each element opens and closes its own
		// connection, so a failure partway through leaves the earlier rows already updated.
		for (FunctionModuleModel info : list) {
			ContentValues cv = new ContentValues();
			cv.put("functionName", info.getFunctionName());
			cv.put("functionFlag", info.getFunctionFlag());
			cv.put("haveShortcut", info.getHaveShortcut());
			updateRecord(cv, info.getFunctionID());
		}
	}

	/**
	 * 更新单个功能模块信息
	 * 
	 * @param cv
	 * @param functionID
	 *            更新条件，对应的功能ID
	 */
	public void updateRecord(ContentValues cv, int functionID) {
		database = dbm.openDatabase();
		if (database == null) {
			return;
		}
		// Updates only the row whose functionID matches. An ID with no row changes nothing, and
		// the returned count is discarded.
		database.update(DBManager.T_FUNCTION, cv, "functionID=?",
				new String[] { functionID + "" });
		if (database != null) {
			database.close();
		}
	}

}
