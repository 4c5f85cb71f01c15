/*
 * Reads and writes eating-tip rows in the table named by DBManager.EatingTipModel, always scoped
 * to the current user from Util.getUserId(context). Each public method opens the database through
 * the shared DBManager, stores the handle in the database field and runs one query, insert, update
 * or delete. Query results become EatingTipModel objects through newEatingTipModel. Writes take
 * their column values from createContentValues, which stamps the user id and the current time on
 * every insert and update.
 */
package cn.com.valmebex.mobapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.healthchannel.model.EatingTipModel;
import cn.com.valmebex.mobapp.util.DBManager;
import cn.com.valmebex.mobapp.util.TimeTool;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 小贴士
 * 
 */
public class EatingTipDao {

	/**
	 * Created once in the constructor and asked for a handle by every method.
	 */
	private DBManager dbm; // 数据库表管理
	private Context context;
	/**
	 * Overwritten by each method with the handle from openDatabase, so it only holds the handle of
	 * the most recent call, not a long-lived connection.
	 */
	private SQLiteDatabase database;
	
	/**
	 * 构造方法
	 * @param context 上下文对象
	 */
	public EatingTipDao(Context context) {
		dbm = new DBManager(context);
		// Kept so each call can look up the current user id when it runs.
		this.context = context;
	}

	/**
	 * 查询当前用户所有小贴士记录实体
	 * @return 所有小贴士记录
	 */
	public List<EatingTipModel> findAllEatingTipModels() {
		List<EatingTipModel> EatingTipModels = new ArrayList<EatingTipModel>();
		// A null handle skips the query, and the empty list is returned.
		database = dbm.openDatabase();
		if (null != database) {
			// Null columns selects every column, and the filter binds the current user id so rows
			// of other users are never returned.
			Cursor cursor = database.query(DBManager.EatingTipModel, null, "userID = ?",
					new String[] { Util.getUserId(context) }, null, null, null);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					EatingTipModels.add(newEatingTipModel(cursor));
				}
				cursor.close();
			}
			if (null != database) {
				database.close();
			}
		}
		return EatingTipModels;
	}
	
	/**
	 * 按类型查询当前用户所有小贴士记录实体
	 * @param type 小贴士类型
	 * @return 该类型的所有小贴士记录
	 */
	public List<EatingTipModel> findAllEatingTipModels(String type) {
		List<EatingTipModel> EatingTipModels = new ArrayList<EatingTipModel>();
		database = dbm.openDatabase();
		if (null != database) {
			// The placeholders are bound in order: first the user id, then type.
			Cursor cursor = database.query(DBManager.EatingTipModel, null, "userID = ? and type = ?",
					new String[] { Util.getUserId(context),type }, null, null, null);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					EatingTipModels.add(newEatingTipModel(cursor));
				}
				cursor.close();
			}
			if (null != database) {
				database.close();
			}
		}
		return EatingTipModels;
	}
	
	
	/**
	 * 添加小贴士记录实体
	 * @param EatingTipModel 小贴士实体
	 * @return true 添加小贴士记录实体成功, false 添加小贴士记录实体失败
	 */
	public boolean addEatingTipModel(EatingTipModel EatingTipModel) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (null != database) {
			// isNew is true here, so the caller-supplied id is written too; SQLiteDatabase.insert
			// returns -1 on failure, which maps to false.
			long id = database.insert(DBManager.EatingTipModel, "id", createContentValues(EatingTipModel, true));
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
	 * 根据小贴士ID查找小贴士实体
	 * @param ecordId 小贴士ID
	 * @return EatingTipModel 小贴士实体
	 */
	public EatingTipModel findEatingTipModelById(String ecordId) {
		EatingTipModel EatingTipModel = null;
		database = dbm.openDatabase();
		if (null != database) {
			// Filters by both id and user, so an id that belongs to another user returns null as
			// if it did not exist; only the first matching row is read.
			Cursor cursor = database
					.query(DBManager.EatingTipModel, null, " id = ? and userID = ?",
							new String[] { ecordId, Util.getUserId(context) }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToNext()) {
					EatingTipModel = newEatingTipModel(cursor);
				}
				cursor.close();
			}
			if (null != database) {
				database.close();
			}
		}
		return EatingTipModel;
	}

	/**
	 * 更新小贴士记录
	 * @param eatingTipModel 小贴士实体
	 * @return true 更新小贴士记录成功, false 更新小贴士记录失败
	 */
	public boolean updateEatingTipModel(EatingTipModel eatingTipModel) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (null != database) {
			
			// isNew is false, so id is left out of the values and the row keeps its key; res is
			// the count of changed rows, so no match gives false.
			int res = database.update(DBManager.EatingTipModel,
					createContentValues(eatingTipModel, false), "id=? and userID = ?", 
					new String[] { eatingTipModel.id + "",Util.getUserId(context)});
			if (res > 0)
				ret = true;
		}
		return ret;
	}

	/**
	 * 删除小贴士记录
	 * @param eatingTipModelId 小贴士ID
	 * @return true 删除小贴士记录成功, false 删除小贴士记录失败
	 */
	public boolean deleteEatingTipModel(String eatingTipModelId) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (null != database) {
			// Returns true only when at least one row with this id and user was removed.
			int res = database.delete(DBManager.EatingTipModel, "id=? and userID =?",
							new String[] { eatingTipModelId, Util.getUserId(context) });
			if (res > 0)
				ret = true;
		}
		return ret;
	}

	/**
	 * 组合小贴士数据
	 * @param eatingTipModel 小贴士实体
	 * @param isNew true 新建, false 更新
	 * @return 小贴士数据
	 */
	private ContentValues createContentValues(EatingTipModel eatingTipModel, boolean isNew) {
		ContentValues cv = new ContentValues();
		// The id is put only for inserts; updates find the row by id in the where clause instead.
		if (isNew)
			cv.put("id", eatingTipModel.id);
		cv.put("content", eatingTipModel.content);
		cv.put("type", eatingTipModel.type);
		// The key is userId while the queries filter on userID; SQLite treats column names without
		// regard to case, so both name the same column.
		cv.put("userId", Util.getUserId(context));
		// addTime is set to the current time on both insert and update, so any addTime held by the
		// model is not written.
		cv.put("addTime", TimeTool.formatCurrentTimeToString());
		return cv;
	}


	/**
	 * 反序列化小贴士记录
     * @param cursor 查询游标
	 * @return 小贴士实体
	 */
	private EatingTipModel newEatingTipModel(Cursor cursor) {
		EatingTipModel eatingTipModel = new EatingTipModel();
		// Columns are looked up by name, so their order in the table does not matter; addTime
		// comes from the stored row.
		eatingTipModel.id = cursor.getString(cursor
				.getColumnIndex("id"));
		eatingTipModel.content = cursor.getString(cursor
				.getColumnIndex("content"));
		eatingTipModel.type = cursor.getString(cursor
				.getColumnIndex("type"));
		eatingTipModel.addTime = cursor.getString(cursor
				.getColumnIndex("addTime"));
		return eatingTipModel;
	}

}
