/*
 * Initialises app-wide services when the process starts: it stores itself as a static singleton,
 * starts the map engine with the key from MapUtil, and initialises push messaging. Map engine
 * callbacks go to MyGeneralListener, which shows network and key errors as toasts through the
 * singleton's context and clears m_bKeyRight when the key is rejected.
 */
package cn.com.valmebex.mobapp.activity;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import cn.com.valmebex.mobapp.map.MapUtil;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class MyApplication extends Application
{
	private static MyApplication mInstance = null;
	public boolean m_bKeyRight = true;
	public BMapManager		mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before initEngineManager, because its failure toast and the listener both
		// get the context through getInstance.
		mInstance = this;
		initEngineManager(this);

		// 开启Debug
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
	}

	public void initEngineManager(Context context) {
		// A second call reuses the existing manager but still calls init again.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init( MapUtil.baiduMapKey,new MyGeneralListener())) {
			Toast.makeText(MyApplication.getInstance().getApplicationContext(), 
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {
				Toast.makeText(MyApplication.getInstance().getApplicationContext(), 
						"您的网络出错啦！", Toast.LENGTH_LONG).show();
			}
			else if (iError == 3) {
				Toast.makeText(MyApplication.getInstance().getApplicationContext(), 
						"输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only error code 300 is handled; any other permission code is ignored.
			if (iError == 300) {
				// 授权Key错误：	
				Toast.makeText(MyApplication.getInstance().getApplicationContext(), 
						"请在 DemoApplication.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
				MyApplication.getInstance().m_bKeyRight = false;
			}
		}
	}
}
