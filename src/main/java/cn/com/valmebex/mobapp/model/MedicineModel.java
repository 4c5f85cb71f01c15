/*
 * Describes one medicine for reminders: id, name, spec, factory, count, remarks, a unit code and
 * the list of ReminderTimeModel times attached to it. The three constructors fill nothing, the
 * plain fields, or the plain fields plus a given times list. The list starts as an empty ArrayList
 * unless a list is passed in or set.
 */
package cn.com.valmebex.mobapp.model;

import java.util.ArrayList;
import java.util.List;

public class MedicineModel {
	/**
	 * Declared as an Integer rather than an int, so it can be null, which is what the no-argument
	 * constructor leaves it as.
	 */
	private Integer id;
	
	private String medicineName;
	
	private String medicineSpec;
	
	private String medicineFactory;
	
	/**
	 * The count is kept as a String while the unit is an int code, so any quantity arithmetic
	 * needs parsing.
	 */
	private String medicineCount;
	
	private String medicineRemarks;
	
	private int medicineUnit;
	
	/**
	 * Created up front, so getReminderTimeModels returns an empty list rather than null after
	 * either of the first two constructors.
	 */
	private List<ReminderTimeModel> reminderTimeModels = new ArrayList<ReminderTimeModel>();

	public MedicineModel() {
		super();
	}

	public MedicineModel(Integer id, String medicineName, String medicineSpec,
			String medicineFactory, String medicineCount,
			String medicineRemarks, int medicineUnit) {
		super();
		this.id = id;
		this.medicineName = medicineName;
		this.medicineSpec = medicineSpec;
		this.medicineFactory = medicineFactory;
		this.medicineCount = medicineCount;
		this.medicineRemarks = medicineRemarks;
		this.medicineUnit = medicineUnit;
	}
	

	/**
	 * Stores the passed list itself, not a copy. Passing null replaces the default empty list with
	 * null.
	 */
	public MedicineModel(Integer id, String medicineName, String medicineSpec,
			String medicineFactory, String medicineCount,
			String medicineRemarks, int medicineUnit,
			List<ReminderTimeModel> reminderTimeModels) {
		super();
		this.id = id;
		this.medicineName = medicineName;
		this.medicineSpec = medicineSpec;
		this.medicineFactory = medicineFactory;
		this.medicineCount = medicineCount;
		this.medicineRemarks = medicineRemarks;
		this.medicineUnit = medicineUnit;
		this.reminderTimeModels = reminderTimeModels;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMedicineName() {
		return medicineName;
	}

	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}

	public String getMedicineSpec() {
		return medicineSpec;
	}

	public void setMedicineSpec(String medicineSpec) {
		this.medicineSpec = medicineSpec;
	}

	public String getMedicineFactory() {
		return medicineFactory;
	}

	public void setMedicineFactory(String medicineFactory) {
		this.medicineFactory = medicineFactory;
	}

	public String getMedicineCount() {
		return medicineCount;
	}

	public void setMedicineCount(String medicineCount) {
		this.medicineCount = medicineCount;
	}

	public String getMedicineRemarks() {
		return medicineRemarks;
	}

	public void setMedicineRemarks(String medicineRemarks) {
		this.medicineRemarks = medicineRemarks;
	}

	public int getMedicineUnit() {
		return medicineUnit;
	}

	public void setMedicineUnit(int medicineUnit) {
		this.medicineUnit = medicineUnit;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this medicine's times directly.
	 */
	public List<ReminderTimeModel> getReminderTimeModels() {
		return reminderTimeModels;
	}

	public void setReminderTimeModels(List<ReminderTimeModel> reminderTimeModels) {
		this.reminderTimeModels = reminderTimeModels;
	}
}
