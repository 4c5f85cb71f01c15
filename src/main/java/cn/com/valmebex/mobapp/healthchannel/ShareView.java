/*
 * Inflates the share panel layout and wires its cancel button, which hands this whole view and its
 * context to AnimUtils.setLayoutUpToDownGoneAnim.
 */
package cn.com.valmebex.mobapp.healthchannel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.util.AnimUtils;

public class ShareView extends RelativeLayout implements View.OnClickListener {
	
	private Context mContext;
	
	private Button cancelButton;

	public ShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
		initViews();
		setListener();
		loadData();
	}

	public ShareView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initData(context);
			initViews();
			setListener();
			loadData();
		}

	public ShareView(Context context) {
		super(context);
		initData(context);
		initViews();
		setListener();
		loadData();
	}
	
	/**
	 * Must precede initViews, which looks up cancelButton inside the inflated layout.
	 */
	private void initData(Context context){
		mContext=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_share, this);
	}

	private void initViews() {
		cancelButton=(Button)findViewById(R.id.cancelButton);
	}

	private void setListener() {
		cancelButton.setOnClickListener(this);
	}
	
	private void loadData(){
	}

	@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancelButton:
					// Passes this panel, not the button, so the animation call acts on the whole
					// view.
					AnimUtils.setLayoutUpToDownGoneAnim(this, mContext);
					break;
		
				default:
					break;
				}
			}

}
