/*
 * Keeps news items saved by users in the collection table, each row carrying a user id. Reads and
 * deletes filter by the user id read from shared preferences at the moment of each call, so
 * changing the stored id changes which rows are seen. Each method opens the database for one
 * statement and closes it, returning an empty list or 0 when openDatabase returns null.
 */
package cn.com.valmebex.mobapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.model.CivicNewsModel;
import cn.com.valmebex.mobapp.util.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯收藏表
 * 
 */
public class T_CollectionNewsDao {
	private DBManager dbm;
	/**
	 * Kept so the current user id is read from shared preferences on every query.
	 */
	private Context context;
	private SQLiteDatabase database;

	public T_CollectionNewsDao(Context c) {
		this.dbm = new DBManager(c);
		this.context = c;
	}

	/**
	 * 添加资讯到收藏表中
	 * 
	 * @param cv
	 *            newsID, newsTitle, newsIntroduction, newsSource, newsTime,
	 *            newsUrl, newsContent, userIDCode
	 */
	public void insertRecord(ContentValues cv) {
		// The caller supplies userIDCode in cv; this method adds nothing to it.
		database = dbm.openDatabase();
		if (database == null) {
			return;
		}
		database.insert(DBManager.T_COLLECTION_NEWS, null, cv);
		database.close();
	}

	/**
	 * 查询当前用户收藏的所有资讯
	 */
	public List<CivicNewsModel> getAll() {
		return query("userIDCode=?", new String[] { getUserIDCode() });
	}

	/**
	 * 根据关键字查询当前用户收藏的资讯
	 * 
	 * @return
	 */
	public List<CivicNewsModel> getRecordsByKeywords(String keywords) {
		// The keywords are wrapped in % so a title containing them anywhere matches; "flu" becomes
		// "%flu%".
		return query("userIDCode=? and newsTitle like ?", new String[] {
				getUserIDCode(), "%" + keywords + "%" });
	}

	/**
	 * 在资讯收藏表中，根据资讯ID删除当前用户的收藏
	 * 
	 * @param newsID
	 * @return 删除的行数
	 */
	public int deleteByNewsID(String newsID) {
		int flag = 0;
		database = dbm.openDatabase();
		if (database == null) {
			return flag;
		}
		// Deletes only this user's row for the item; the same newsID saved under another user id
		// is kept.
		flag = database.delete(DBManager.T_COLLECTION_NEWS,
				"newsID=? and userIDCode=?", new String[] { newsID,
						getUserIDCode() });
		database.close();
		return flag;
	}

	private String getUserIDCode() {
		// Falls back to an empty string when no id is stored.
		return context.getSharedPreferences("ravenala", 0).getString("userID", "");
	}

	private List<CivicNewsModel> query(String selection, String[] selectionArgs) {
		List<CivicNewsModel> result = new ArrayList<CivicNewsModel>();
		database = dbm.openDatabase();
		if (database == null) {
			return result;
		}
		Cursor cursor = database.query(DBManager.T_COLLECTION_NEWS, null,
				selection, selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			// Constructor arguments follow the column order listed on insertRecord.
			result.add(new CivicNewsModel(
					cursor.getString(cursor.getColumnIndex("newsID")),
					cursor.getString(cursor.getColumnIndex("newsTitle")),
					cursor.getString(cursor.getColumnIndex("newsIntroduction")),
					cursor.getString(cursor.getColumnIndex("newsSource")),
					cursor.getString(cursor.getColumnIndex("newsTime")),
					cursor.getString(cursor.getColumnIndex("newsUrl")),
					cursor.getString(cursor.getColumnIndex("newsContent")),
					cursor.getString(cursor.getColumnIndex("userIDCode"))));
		}
		cursor.close();
		database.close();
		return result;
	}
}
