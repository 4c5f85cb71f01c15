/*
 * Shows an appointment-registration grid of three entries, each pairing a fixed drawable with a
 * string from a resource array. onCreate loads the strings, finds the views, wires the listeners
 * and then sets the adapter, in that order. Tapping an entry starts DialDialog with the tapped
 * index as the "cityNumber" extra. The title bar's back action finishes the activity.
 */
package cn.com.valmebex.mobapp.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.DialDialog;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.convenient.TitleView;

/**
 * 预约挂号Activity
 */
public class BookRegisterActivity extends Activity implements
		View.OnClickListener, TitleListener {
	/**
	 * Its length sets the grid's entry count, so the register_books array needs at least as many
	 * strings.
	 */
	private int[] drawableIds = new int[] { R.drawable.register_beijing,
			R.drawable.register_shanghai, R.drawable.register_guangzhou };

	private Context mContext;

	private GridView contentGridView;

	private TitleView titleView;

	/**
	 * Filled by initData from register_books, and indexed by grid position in the adapter.
	 */
	private String[] convenientBoxs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.activity_convenience_medicine);
		// Must run before loadData, because the adapter reads convenientBoxs while binding.
		initData(this);
		// Must run before setListener, which needs titleView and contentGridView to be found
		// already.
		initViews();
		setListener();
		loadData();
	}

	private void initData(Context context) {
		mContext = context;
		convenientBoxs = mContext.getResources().getStringArray(
				R.array.register_books);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setNextDefaultButtonVisible(View.GONE);
		titleView.titleTextView.setText("预约挂号");

		contentGridView = (GridView) findViewById(R.id.contentGridView);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		titleView.setTitleListener(this);
		contentGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int index, long l) {
						// The grid position (0 to 2) is passed on as the city number, so the order
						// of drawableIds must match what DialDialog expects.
						Intent intent = new Intent(mContext, DialDialog.class);
						intent.putExtra("cityNumber", index);
						startActivity(intent);
					}
				});
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		ConvenientBoxsAdapter convenientBoxsAdapter = new ConvenientBoxsAdapter();
		contentGridView.setAdapter(convenientBoxsAdapter);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void back(View parentView) {
		// The title bar's back button simply closes this screen.
		finish();
	}

	@Override
	public void next(View parentView) {

	}

	/**
	 * 便民箱数据Adapter
	 */
	private class ConvenientBoxsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return drawableIds.length;
		}

		@Override
		public Object getItem(int position) {
			return drawableIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new view, so nothing is recycled and the cell is always bound
			// fresh.
			View view = View.inflate(mContext, R.layout.item_convenience, null);
			TextView imageTextView = (TextView) view
					.findViewById(R.id.imageTextView);
			TextView contentTextView = (TextView) view
					.findViewById(R.id.contentTextView);

			imageTextView.setBackgroundResource(drawableIds[position]);
			// The text for cell n is string n from register_books, which would fail if the array
			// were shorter than drawableIds.
			contentTextView.setText(convenientBoxs[position]);
			return view;
		}

	}

}
