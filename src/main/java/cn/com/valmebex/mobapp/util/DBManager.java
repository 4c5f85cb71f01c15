/*
 * Builds the app's SQLite database from a SQL script in a raw resource when the file does not yet
 * exist, and later opens it read-write. createDatabase must run before openDatabase, which returns
 * null while the file is missing. The public constants give table names for callers.
 */
package cn.com.valmebex.mobapp.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库管理
 * 
 */
public class DBManager {
	/** 数据库文件名 */
	private static final String DB_NAME = "content.db";

	/** 功能表 */
	public static final String T_FUNCTION = "T_FUNCTION";
	/** 职位收藏表 */
	public static final String T_COLLECTION_POSITION = "T_COLLECTION_POSITION";
	/** 资讯收藏表 */
	public static final String T_COLLECTION_NEWS = "T_COLLECTION_NEWS";
	/** 账号表 */
	public static final String T_ACCOUNT = "T_ACCOUNT";
	/** 快捷应用表 */
	public static final String T_APPLICATION = "T_APPLICATION";
	/** 家庭药箱 */
	public static final String MEDICINEMODEL = "MEDICINEMODEL";
	/** 用药提醒 */
	public static final String ReminderModel = "ReminderModel";
	/** 提醒时间 */
	public static final String ReminderTimeModel = "ReminderTimeModel";
	/** 健康知识收藏 */
	public static final String HealthModel = "HealthModel";
	/** 小贴士收藏 */
	public static final String EatingTipModel = "EatingTipModel";

	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * 数据库文件不存在时，执行源数据库脚本(res/raw/content)建库
	 */
	public void createDatabase() {
		File dbFile = context.getDatabasePath(DB_NAME);
		// An existing file ends the method without checking its contents, so script changes never
		// reach a database already built.
		if (dbFile.exists()) {
			return;
		}
		String script;
		try {
			InputStream is = context.getResources().openRawResource(R.raw.content);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Copies the resource in 1 KB chunks into memory.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			// Decoding after the full read keeps multi-byte UTF-8 characters from being split at a
			// chunk boundary.
			script = bos.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure creates nothing, so the next call tries again because the file is
			// still absent.
			return;
		}
		SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,
				Context.MODE_PRIVATE, null);
		// One transaction makes all statements commit together or not at all.
		database.beginTransaction();
		boolean success = false;
		try {
			// Statements are cut at every ";", so the script must not contain a semicolon inside a
			// statement; empty pieces, such as after the last ";", are skipped.
			for (String sql : script.split(";")) {
				if (sql.trim().length() > 0) {
					database.execSQL(sql);
				}
			}
			database.setTransactionSuccessful();
			success = true;
		} finally {
			database.endTransaction();
			database.close();
			// If any statement throws, the half-built file is deleted so the exists check does not
			// treat it as finished; the exception still reaches the caller.
			if (!success) {
				context.deleteDatabase(DB_NAME);
			}
		}
	}

	/**
	 * 打开数据库，数据库文件不存在时返回null
	 * 
	 * @return
	 */
	public SQLiteDatabase openDatabase() {
		File dbFile = context.getDatabasePath(DB_NAME);
		if (!dbFile.exists()) {
			return null;
		}
		// Opens without creating; each call returns a new connection that the caller must close.
		return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}
}
