/*
 * Shows job listings as list rows with job name, company name and a posting time. getView reuses
 * rows through the inner ViewHolder kept in the view tag, then binds the JobModel at the position.
 * The time text is built from the model's issue time, and it stays empty when that time comes back
 * as an empty string. addItems swaps in a new backing list and asks attached views to redraw.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.model.JobModel;
import cn.com.valmebex.mobapp.util.TimeTool;
import cn.com.valmebex.mobapp.util.Util;

import java.util.Date;
import java.util.List;

/**
 * 
 * 
 * 类名:人才市场适配器
 * 
 * 对于数据源进行处理，适配到人才市场的界面上
 */
public class TalentMarketListAdapter extends BaseAdapter implements Parcelable {
	private Context context;
	private List<JobModel> list;
	private LayoutInflater flater;

	public TalentMarketListAdapter(Context context, List<JobModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the backing list with the given one rather than appending, then calls
	 * notifyDataSetChanged so the list reloads from the new data.
	 */
	public void addItems(List<JobModel> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views are cached only when nothing can be recycled.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			flater = LayoutInflater.from(context);
			convertView = flater
					.inflate(R.layout.cell_listview_talent_market_first, null);
			viewHolder.tv_jobName = (TextView) convertView
					.findViewById(R.id.tv_jobName);
			viewHolder.tv_companyName = (TextView) convertView
					.findViewById(R.id.tv_companyName);
			viewHolder.tv_jobTime = (TextView) convertView
					.findViewById(R.id.tv_jobTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		JobModel jobModel = list.get(position);
		viewHolder.tv_jobName.setText(jobModel.getJobName());
		viewHolder.tv_companyName.setText(jobModel.getCompanyName());
		// An empty result means there is no time to show, and the row's time text is cleared to
		// "".
		String time = Util.isNull(list.get(position).getIssueTime());
		String disPlayTime = "";
		if (!("").equals(time)) {
			String newsTime = Util.formatTimeString(time);
			Date oldDate = TimeTool.formatTimeToMillisecond(newsTime);
			Date newDate = TimeTool.formatTimeToMillisecond(TimeTool
					.formatCurrentTimeToString());
			TimeTool.calculatingTimeDifference(oldDate, newDate);
			// The row shows the string returned by Util.formatTimeString.
			disPlayTime = newsTime;
		}
		viewHolder.tv_jobTime.setText(disPlayTime);
		return convertView;
	}

	/**
	 * Non-static inner class holding one row's three TextViews.
	 */
	class ViewHolder {
		TextView tv_jobName;
		TextView tv_companyName;
		TextView tv_jobTime;
	}

	/**
	 * Zero means the parcel content holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
