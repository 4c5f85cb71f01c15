/*
 * Stores and loads health-knowledge articles for the current user in the table named by
 * DBManager.HealthModel. Every public method opens the database through the DBManager built in the
 * constructor, keeps the handle in the database field, and runs a single statement that is
 * filtered or stamped with Util.getUserId(context). createContentValues maps a HealthModel to
 * columns for insert and update, and newHealthModel maps a cursor row back. When a column is
 * added, both methods need to list it.
 */
package cn.com.valmebex.mobapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.healthchannel.model.HealthModel;
import cn.com.valmebex.mobapp.util.DBManager;
import cn.com.valmebex.mobapp.util.TimeTool;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康知识
 * 
 */
public class HealthDao {

	/**
	 * Built once per DAO; every method asks it for a database handle.
	 */
	private DBManager dbm; // 数据库表管理
	private Context context;
	private SQLiteDatabase database;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文对象
	 */
	public HealthDao(Context context) {
		dbm = new DBManager(context);
		// Used on each call to fetch the current user id for the filters and the userID column.
		this.context = context;
	}

	/**
	 * 查询当前用户所有健康知识记录实体
	 * 
	 * @return 所有健康知识记录
	 */
	public List<HealthModel> findAllHealthModels() {
		List<HealthModel> HealthModels = new ArrayList<HealthModel>();
		// If no handle comes back, the query is skipped and the empty list is returned.
		database = dbm.openDatabase();
		if (null != database) {
			// Only rows whose userID equals the current user are returned, in the order SQLite
			// yields them, since no orderBy is given.
			Cursor cursor = database.query(DBManager.HealthModel, null,
					" userID = ?",
					new String[] { Util.getUserId(context) }, null, null, null);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					HealthModels.add(newHealthModel(cursor));
				}
				cursor.close();
			}
			if (null != database) {
				database.close();
			}
		}
		return HealthModels;
	}

	/**
	 * 添加健康知识记录实体
	 * 
	 * @param healthModel
	 *            健康知识实体
	 * @return true 添加健康知识记录实体成功, false 添加健康知识记录实体失败
	 */
	public boolean addHealthModel(HealthModel healthModel) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (null != database) {
			// isNew is true, so the model's own id is stored; insert gives -1 when the row could
			// not be written, and the handle is closed before that result is checked.
			long id = database.insert(DBManager.HealthModel, "id",
					createContentValues(healthModel, true));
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
	 * 根据健康知识ID查找健康知识实体
	 * 
	 * @param ecordId 健康知识ID
	 * @return HealthModel 健康知识实体
	 */
	public HealthModel findHealthModelById(String ecordId) {
		HealthModel HealthModel = null;
		database = dbm.openDatabase();
		if (null != database) {
			// Both id and current user must match, so another user's article yields null;
			// moveToNext reads only the first row.
			Cursor cursor = database.query(DBManager.HealthModel, null,
					" id = ? and userID = ?",
					new String[] { ecordId, Util.getUserId(context) }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToNext()) {
					HealthModel = newHealthModel(cursor);
				}
				cursor.close();
			}
			if (null != database) {
				database.close();
			}
		}
		return HealthModel;
	}

	/**
	 * 更新健康知识记录
	 * 
	 * @param healthModel
	 *            健康知识实体
	 * @return true 更新健康知识记录成功, false 更新健康知识记录失败
	 */
	public boolean updateHealthModel(HealthModel healthModel) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (null != database) {

			// The values are built without id, so the key stays as it is while content, counters,
			// title, addTime and the other columns are replaced; false means this user has no row
			// with that id.
			int res = database.update(DBManager.HealthModel,
					createContentValues(healthModel, false), "id=? and userID = ?",
					new String[] { healthModel.id + "",
							Util.getUserId(context) });
			if (res > 0)
				ret = true;
		}
		return ret;
	}

	/**
	 * 删除健康知识记录
	 * 
	 * @param healthModelId
	 *            健康知识ID
	 * @return true 删除健康知识记录成功, false 删除健康知识记录失败
	 */
	public boolean deleteHealthModel(String healthModelId) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (null != database) {
			// Removes the row only when it belongs to the current user; res counts the removed
			// rows.
			int res = database.delete(DBManager.HealthModel,
					"id=? and userID = ?", new String[] {
					healthModelId, Util.getUserId(context) });
			if (res > 0)
				ret = true;
		}
		return ret;
	}

	/**
	 * 组合健康知识数据
	 * 
	 * @param healthModel
	 *            健康知识实体
	 * @param isNew
	 *            true 新建, false 更新
	 * @return 健康知识数据
	 */
	private ContentValues createContentValues(HealthModel healthModel,
			boolean isNew) {
		ContentValues cv = new ContentValues();
		if (isNew)
			cv.put("id", healthModel.id);
		cv.put("content", healthModel.content);
		// isimg, reading, statu and time are copied as the model holds them, and newHealthModel
		// reads them back with getString.
		cv.put("isimg", healthModel.isimg);
		cv.put("reading", healthModel.reading); // 阅读次数
		cv.put("sContent", healthModel.sContent); // 文章简介
		cv.put("statu", healthModel.statu);
		cv.put("time", healthModel.time);
		cv.put("title", healthModel.title); // 标题
		// userID always comes from the current user, not from the model, so a model cannot be
		// saved under another user.
		cv.put("userID", Util.getUserId(context));
		// addTime becomes the save time, on update as on insert.
		cv.put("addTime", TimeTool.formatCurrentTimeToString());
		return cv;
	}

	/**
	 * 反序列化健康知识记录
	 * 
	 * @param cursor 查询游标
	 * @return 健康知识实体
	 */
	private HealthModel newHealthModel(Cursor cursor) {
		// Queries pass null columns, so every column named below is present in the cursor.
		HealthModel healthModel = new HealthModel();
		healthModel.id = cursor.getString(cursor.getColumnIndex("id"));
		healthModel.content = cursor.getString(cursor
				.getColumnIndex("content"));
		healthModel.isimg = cursor
				.getString(cursor.getColumnIndex("isimg"));
		healthModel.reading = cursor.getString(cursor
				.getColumnIndex("reading"));
		healthModel.sContent = cursor.getString(cursor
				.getColumnIndex("sContent"));
		healthModel.statu = cursor.getString(cursor
				.getColumnIndex("statu"));
		healthModel.time = cursor.getString(cursor
				.getColumnIndex("time"));
		healthModel.title = cursor.getString(cursor
				.getColumnIndex("title"));
		healthModel.addTime = cursor.getString(cursor
				.getColumnIndex("addTime"));
		return healthModel;
	}

}
