/*
 * Stores app entries, each an app name and a package name, in the application table. Every method
 * opens the database, runs one statement and closes it, and does nothing or returns an empty list
 * when openDatabase returns null.
 */
package cn.com.valmebex.mobapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.model.AppInfo;
import cn.com.valmebex.mobapp.util.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页快捷应用表
 * 
 */
public class T_ApplictionDao {
	private DBManager dbm;
	private SQLiteDatabase database;

	public T_ApplictionDao(Context context) {
		this.dbm = new DBManager(context);
	}

	/**
	 * 查询所有已添加的应用
	 * 
	 * @return
	 */
	public List<AppInfo> getAll() {
		List<AppInfo> result = new ArrayList<AppInfo>();
		database = dbm.openDatabase();
		if (database == null) {
			return result;
		}
		Cursor cursor = database.query(DBManager.T_APPLICATION, null, null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			AppInfo appInfo = new AppInfo();
			// Only name and package are read here; other AppInfo fields, such as the icon the grid
			// adapter shows, are left for the caller to fill.
			appInfo.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
			appInfo.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
			result.add(appInfo);
		}
		cursor.close();
		database.close();
		return result;
	}

	/**
	 * 添加应用
	 * 
	 * @param cv
	 *            appName, packageName
	 */
	public void insertRecord(ContentValues cv) {
		database = dbm.openDatabase();
		if (database == null) {
			return;
		}
		database.insert(DBManager.T_APPLICATION, null, cv);
		database.close();
	}

	/**
	 * 删除应用
	 * 
	 * @param packageName
	 *            包名
	 */
	public void deleteRecord(String packageName) {
		database = dbm.openDatabase();
		if (database == null) {
			return;
		}
		// Removes every row with this package name.
		database.delete(DBManager.T_APPLICATION, "packageName=?",
				new String[] { packageName });
		database.close();
	}
}
