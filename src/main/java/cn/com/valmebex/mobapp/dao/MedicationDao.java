/*
 * Keeps medicine records in the table named by DBManager.MEDICINEMODEL, with no per-user filter.
 * Each method opens the database through the DBManager made in the constructor, stores the handle
 * in the database field and runs one query or statement. Read methods build MedicineModel objects
 * with the seven-argument constructor, and writes take their values from createContentValues.
 */
package cn.com.valmebex.mobapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valmebex.mobapp.model.MedicineModel;
import cn.com.valmebex.mobapp.util.DBManager;

import java.util.ArrayList;
import java.util.List;

public class MedicationDao {
	
	private SQLiteDatabase database;
	/**
	 * Created once in the constructor and asked for a new handle by every method.
	 */
	private DBManager dbm;
	
	public MedicationDao(Context context) {		
		dbm = new DBManager(context);
	}
	
	public List<MedicineModel> findAllMedicineModels() {
		List<MedicineModel> list = new ArrayList<MedicineModel>();
		database = dbm.openDatabase();
		if (database != null) {
			// All selection arguments are null, so every medicine row is read, whoever added it.
			Cursor cursor = database.query(DBManager.MEDICINEMODEL, null, null, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Constructor arguments follow the order id, name, spec, factory, count,
					// remarks, unit; id and unit are read as ints and the others as strings.
					MedicineModel medicineModel = new MedicineModel(
							cursor.getInt(cursor.getColumnIndex("id")),
							cursor.getString(cursor.getColumnIndex("medicineName")), 
							cursor.getString(cursor.getColumnIndex("medicineSpec")), 
							cursor.getString(cursor.getColumnIndex("medicineFactory")), 
							cursor.getString(cursor.getColumnIndex("medicineCount")), 
							cursor.getString(cursor.getColumnIndex("medicineRemarks")),
							cursor.getInt(cursor.getColumnIndex("medicineUnit")));
					list.add(medicineModel);
				}
				cursor.close();
			}
			if (database != null)
				database.close();
		}
		return list;
	}
	
	/**
	 * 添加用药记录
	 * @param medicineModel 用药实体
	 * @return true 添加用药记录成功, false 添加用药记录失败
	 */
	public boolean addMedicineRecord(MedicineModel medicineModel) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (database != null) {
			// The values hold no id, so insert does not supply one; -1 from insert means failure
			// and gives false.
			long id = database.insert(DBManager.MEDICINEMODEL, "_id", createContentValues(medicineModel));
			if (database != null) {
				database.close();
			}
			if (id != -1) {
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * 根据Id查找用药实体
	 * @param medicineId 用药记录编号
	 * @return MedicineModel 用药实体
	 */
	public MedicineModel findMedicineById(String medicineId) {
		MedicineModel medicineModel = null;
		database = dbm.openDatabase();
		if(database != null) {
			// Looks up by id only; the first matching row is turned into a model, and otherwise
			// null is returned.
			Cursor cursor = database.query(DBManager.MEDICINEMODEL, null, 
					" id = ?", new String[] { medicineId }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					medicineModel = new MedicineModel(
							cursor.getInt(cursor.getColumnIndex("id")),
							cursor.getString(cursor.getColumnIndex("medicineName")), 
							cursor.getString(cursor.getColumnIndex("medicineSpec")), 
							cursor.getString(cursor.getColumnIndex("medicineFactory")), 
							cursor.getString(cursor.getColumnIndex("medicineCount")), 
							cursor.getString(cursor.getColumnIndex("medicineRemarks")),
							cursor.getInt(cursor.getColumnIndex("medicineUnit")));
				}
				cursor.close();
			}
			if (database != null)
				database.close();
		}
		return medicineModel;		
	}
	
	/**
	 * 更新用药记录
	 * @param medicineModel 用药实体
	 * @return true 更新用药记录成功, false 更新用药记录失败 
	 */
	public boolean updateMedicineModel(MedicineModel medicineModel) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (database != null) {
			// getId() + "" turns the int id into the bound string, e.g. 15 becomes "15"; id is not
			// among the values, so the row keeps its key.
			int res = database.update(DBManager.MEDICINEMODEL, 
					createContentValues(medicineModel), 
					"id=?", 
					new String[] { medicineModel.getId() + ""});
			if (res > 0)
				ret = true;				
		}		
		return ret;
	}
	
	/**
	 * 删除用药记录
	 * @param medicineId 用药记录编号
	 * @return true 删除用药记录成功, false 删除用药记录失败
	 */
	public boolean deleteMedicineModel(String medicineId) {
		boolean ret = false;
		database = dbm.openDatabase();
		if (database != null) {
			// Deletes by id alone; the result is true only if a row was removed.
			int res = database.delete(DBManager.MEDICINEMODEL, 
					"id=?", new String[] { medicineId });
			if (res > 0)
				ret = true;
		}
		return ret;		
	}
	
	/**
	 * 组合用药数据
	 */
	private ContentValues createContentValues(MedicineModel medicineModel) {
		// Six columns are written and id is left out, so the same values serve both insert and
		// update.
		ContentValues cv = new ContentValues();
		cv.put("medicineName", medicineModel.getMedicineName());
		cv.put("medicineSpec", medicineModel.getMedicineSpec());
		cv.put("medicineFactory", medicineModel.getMedicineFactory());
		cv.put("medicineCount", medicineModel.getMedicineCount());
		cv.put("medicineRemarks", medicineModel.getMedicineRemarks());
		cv.put("medicineUnit", medicineModel.getMedicineUnit());
		return cv;
	}
	
}
