/*
 * Reads and writes the account table through DBManager. Each public method opens the database,
 * runs one statement or query and closes it, keeping the handle in the database field. When
 * openDatabase returns null a method does nothing or returns an empty list. The preferedAccount
 * column holds the string "1" or "0", and getLoginedAccountInfo returns the rows marked "1".
 */
package cn.com.valmebex.mobapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.model.AccountModel;
import cn.com.valmebex.mobapp.util.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号表
 * 
 */
public class T_AccountDao {
	private DBManager dbm;
	/**
	 * Reopened by each method and closed before it returns, so it holds no open handle between
	 * calls.
	 */
	private SQLiteDatabase database;

	public T_AccountDao(Context context) {
		this.dbm = new DBManager(context);
	}

	/**
	 * 取消所有账号的首选状态
	 */
	public void changePreferedAccount() {
		database = dbm.openDatabase();
		if (database == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("preferedAccount", "0");
		// A null where clause updates every row; if a caller then writes "1" to one account,
		// getLoginedAccountInfo returns only that row.
		database.update(DBManager.T_ACCOUNT, cv, null, null);
		database.close();
	}

	/**
	 * 按社保号添加或更新账号
	 * 
	 * @param cv
	 *            须含userIDCode
	 */
	public void insertOrUpdate(ContentValues cv) {
		database = dbm.openDatabase();
		if (database == null) {
			return;
		}
		// Looks the row up by userIDCode first so a known account is updated in place; saving code
		// "A1" twice inserts on the first call and updates on the second, leaving one row with the
		// second values.
		String userIDCode = cv.getAsString("userIDCode");
		Cursor cursor = database.query(DBManager.T_ACCOUNT, null,
				"userIDCode=?", new String[] { userIDCode }, null, null, null);
		// The cursor is closed before writing, since only the existence check is needed.
		boolean exists = cursor.moveToNext();
		cursor.close();
		if (exists) {
			database.update(DBManager.T_ACCOUNT, cv, "userIDCode=?",
					new String[] { userIDCode });
		} else {
			database.insert(DBManager.T_ACCOUNT, null, cv);
		}
		database.close();
	}

	/**
	 * 更新账号信息
	 * 
	 * @param userIDCode
	 *            社保号
	 * @param cv
	 */
	public void update(String userIDCode, ContentValues cv) {
		database = dbm.openDatabase();
		if (database == null) {
			return;
		}
		database.update(DBManager.T_ACCOUNT, cv, "userIDCode=?",
				new String[] { userIDCode });
		database.close();
	}

	/**
	 * 删除账号
	 * 
	 * @param userIDCode
	 *            社保号
	 */
	public void deleteByUserIDCode(String userIDCode) {
		database = dbm.openDatabase();
		if (database == null) {
			return;
		}
		database.delete(DBManager.T_ACCOUNT, "userIDCode=?",
				new String[] { userIDCode });
		database.close();
	}

	/**
	 * 查询所有登录过的账号
	 * 
	 * @return
	 */
	public List<AccountModel> getAll() {
		return query(null, null);
	}

	/**
	 * 查询首选账号
	 * 
	 * @return
	 */
	public List<AccountModel> getLoginedAccountInfo() {
		return query("preferedAccount=?", new String[] { "1" });
	}

	/**
	 * Shared by getAll and getLoginedAccountInfo; a null selection returns every row, and the list
	 * keeps the cursor's row order.
	 */
	private List<AccountModel> query(String selection, String[] selectionArgs) {
		List<AccountModel> result = new ArrayList<AccountModel>();
		database = dbm.openDatabase();
		if (database == null) {
			return result;
		}
		Cursor cursor = database.query(DBManager.T_ACCOUNT, null, selection,
				selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			AccountModel model = new AccountModel();
			model.setAccountID(cursor.getInt(cursor.getColumnIndex("accountID")));
			model.setUserIDCode(cursor.getString(cursor.getColumnIndex("userIDCode")));
			model.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			// The column is userIDCardNum while the model field is userIDCardNumber.
			model.setUserIDCardNumber(cursor.getString(cursor.getColumnIndex("userIDCardNum")));
			model.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			model.setPreferedAccount(cursor.getString(cursor.getColumnIndex("preferedAccount")));
			model.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
			model.setCityIP(cursor.getString(cursor.getColumnIndex("cityIP")));
			model.setCityPort(cursor.getString(cursor.getColumnIndex("cityPort")));
			model.setLoginTime(cursor.getString(cursor.getColumnIndex("loginTime")));
			model.setSocialSecurityStatus(cursor.getString(cursor.getColumnIndex("socialSecurityStatus")));
			model.setLastSelectedCity(cursor.getString(cursor.getColumnIndex("lastSelectedCity")));
			model.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			model.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
			result.add(model);
		}
		cursor.close();
		database.close();
		return result;
	}
}
