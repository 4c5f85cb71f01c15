/*
 * Parses job responses that were fetched elsewhere and passed in as strings. One method handles
 * the list form, where each job is a positional array, and the other handles the detail form, a
 * named "job" object.
 */
package cn.com.valmebex.mobapp.json;

import android.content.Context;

import cn.com.valmebex.mobapp.model.JobModel;
import cn.com.valmebex.mobapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人才市场
 */

public class TalentMarketJson {

	private Context context;

	public TalentMarketJson(Context context) {
		this.context = context;
	}

	/**
	 * Reads positions 0 id, 1 company, 2 job name and 4 issue time, and skips index 3. Each entry
	 * is cast to JSONArray, so an entry that is an object throws ClassCastException, which the
	 * JSONException handler does not catch.
	 */
	public List<JobModel> getJobListFirst(String responce) {
		List<JobModel> list = new ArrayList<JobModel>();
		try {
			JSONObject jsonObject = new JSONObject(Util.isNull(responce));
			JSONArray array = jsonObject.getJSONArray("jobList");
			for (int i = 0; i < array.length(); i++) {
				JobModel jobModel = new JobModel();
				JSONArray object = (JSONArray) array.get(i);
				jobModel.setJobID(Util.isNull(object.getString(0)));
				jobModel.setCompanyName(Util.isNull(object.getString(1)));
				jobModel.setJobName(Util.isNull(object.getString(2)));
				jobModel.setIssueTime(Util.isNull(object.getString(4)));
				list.add(jobModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Maps contactNumber to telephone, positionNum to amount, inTime to issue time,
	 * jobIntroduction to responsibilities and salary to pay. A missing key stops there, leaving
	 * the later fields unset.
	 */
	public JobModel getJobInfo(String responce) {
		JobModel jobModel = new JobModel();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(responce);
			JSONObject obj = jsonObject.getJSONObject("job");
			jobModel.setJobID(Util.isNull(obj.getString("id")));
			jobModel.setJobName(Util.isNull(obj.getString("jobName")));
			jobModel.setCompanyName(Util.isNull(obj.getString("companyName")));
			jobModel.setTelephone(Util.isNull(obj.getString("contactNumber")));
			jobModel.setEmail(Util.isNull(obj.getString("email")));
			jobModel.setWorkingPlace(Util.isNull(obj.getString("workingPlace")));
			jobModel.setAmount(Util.isNull(obj.getString("positionNum")));
			jobModel.setIssueTime(Util.isNull(obj.getString("inTime")));
			jobModel.setJobResponsibilities(Util.isNull(obj
					.getString("jobIntroduction")));

			jobModel.setPay(Util.isNull(obj.getString("salary")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobModel;
	}

}
