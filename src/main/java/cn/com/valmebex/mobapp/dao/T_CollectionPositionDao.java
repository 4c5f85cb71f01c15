/*
 * Stores the current user's saved jobs in the collection-position SQLite table and reads them
 * back. Each method opens the database through DBManager into the shared database field, which
 * replaces the handle left by any earlier call. Insert and every query read the owner from the
 * "ravenala" SharedPreferences key "userID" at call time. As a result, rows are tagged with and
 * filtered by whichever user ID is stored when the call runs.
 */
package cn.com.valmebex.mobapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.model.JobModel;
import cn.com.valmebex.mobapp.util.DBManager;
import cn.com.valmebex.mobapp.util.TimeTool;

import java.util.ArrayList;
import java.util.List;

public class T_CollectionPositionDao {
	private DBManager dbm;
	private Context context;
	private SQLiteDatabase database;

	public T_CollectionPositionDao(Context c) {
		this.dbm = new DBManager(c);
		this.context = c;
	}

	/**
	 * 添加职位到职位收藏表中
	 * @param jm
	 */
	public long insertRecord(JobModel jm) {
		// Stays 0 when the database cannot be opened; otherwise it takes the new row id from
		// insert, which is -1 if SQLite rejects the row.
		long flag = 0;
		database = this.dbm.openDatabase();
		if (database == null) {
			return flag;
		}
		SharedPreferences sp = context
				.getSharedPreferences("ravenala", 0);
		String userIDCode = sp.getString("userID", null);
		ContentValues cv = new ContentValues();
		cv.put("jobID", jm.getJobID());
		cv.put("jobName", jm.getJobName());
		// The save time is stored as a string in addTime, and the readers copy it into the model's
		// issueTime.
		cv.put("addTime", TimeTool.formatCurrentTimeToString());
		cv.put("userIDCode", userIDCode);
		flag = database.insert(DBManager.T_COLLECTION_POSITION, null, cv);
		if (database != null) {
			database.close();
		}
		return flag;
	}
	
	/**
	 * 查询所有的职位
	 */
	public List<JobModel> getAll(){
		// Returns null when the database cannot be opened, and an empty list when the user has no
		// saved jobs.
		List<JobModel> result = new ArrayList<JobModel>();
		database = this.dbm.openDatabase();
		if (database == null) {
			result = null;
		}else{
			String userIDCode = context
					.getSharedPreferences("ravenala", 0)
					.getString("userID", null);
			// Passing null columns selects every column, so each getColumnIndex lookup below finds
			// its field.
			Cursor cursor = database
					.query(DBManager.T_COLLECTION_POSITION, null,
							"userIDCode=?", new String[] { userIDCode },
							null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				JobModel jm = new JobModel();
				jm.setJobID(cursor.getString(cursor.getColumnIndex("jobID")));
				jm.setJobName(cursor.getString(cursor.getColumnIndex("jobName")));
				jm.setIssueTime(cursor.getString(cursor.getColumnIndex("addTime")));
				jm.setUserIDCode(cursor.getString(cursor.getColumnIndex("userIDCode")));
				result.add(jm);
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 根据职位ID去收藏表中查找
	 * @return
	 */
	public List<JobModel> getRecordByJobID(String jobID) {
		List<JobModel> result = new ArrayList<JobModel>();
		database = dbm.openDatabase();
		if (database == null) {
			return null;
		}
		// Both the user ID and the job ID must match, so the list normally holds zero or one entry
		// unless the same job was saved more than once.
		String userIDCode = context
				.getSharedPreferences("ravenala", 0)
				.getString("userID", null);
		Cursor c = database.query(DBManager.T_COLLECTION_POSITION, null,
				"userIDCode=? and jobID=?", new String[] { userIDCode,jobID}, null, null, null);
		while (c != null && c.moveToNext()) {
			JobModel jm = new JobModel();
			jm.setJobID(c.getString(c.getColumnIndex("jobID")));
			jm.setJobName(c.getString(c.getColumnIndex("jobName")));
			jm.setIssueTime(c.getString(c.getColumnIndex("addTime")));
			jm.setUserIDCode(c.getString(c.getColumnIndex("userIDCode")));
			result.add(jm);
		}
		if(c != null){
			c.close();
		}
		return result;
	}
	
	/**
	 * 根据关键字进行查询
	 * @return
	 */
	public List<JobModel> getRecordsByKeywords(String keywords){
		List<JobModel> result = new ArrayList<JobModel>();
		database = this.dbm.openDatabase();
		if (database == null) {
			result = null;
		}else{
			String userIDCode = context
					.getSharedPreferences("ravenala", 0)
					.getString("userID", null);
			// Uses a bound LIKE parameter, so the keywords are matched as a substring of jobName
			// rather than spliced into the SQL. For example, "sales" becomes "%sales%".
			String sql="select * from "+DBManager.T_COLLECTION_POSITION+" where userIDCode=? and jobName like ?";
			Cursor cursor = database
					.rawQuery(sql, new String[] { String.valueOf(userIDCode), "%" + keywords + "%" });
			while (cursor != null && cursor.moveToNext()) {
				JobModel jm = new JobModel();
				jm.setJobID(cursor.getString(cursor.getColumnIndex("jobID")));
				jm.setJobName(cursor.getString(cursor.getColumnIndex("jobName")));
				jm.setIssueTime(cursor.getString(cursor.getColumnIndex("addTime")));
				jm.setUserIDCode(cursor.getString(cursor.getColumnIndex("userIDCode")));
				result.add(jm);
			}
			
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 在职位收藏表中，根据职位ID删除内容详情
	 * @param jobID
	 * @return
	 */
	public int deleteByNewsID(String jobID){
		// Returns the number of deleted rows, or 0 when the database cannot be opened.
		int flag=0;
		database = this.dbm.openDatabase();
		if (database == null) {
			return flag;
		}
		// Matches on jobID alone, so saved rows for that job are removed for every userIDCode, not
		// just the current user.
		flag = this.database.delete(DBManager.T_COLLECTION_POSITION, "jobID=?",
				new String[] { jobID });
		return flag;
	}
}
