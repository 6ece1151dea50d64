/*
 * A singleton that asks for location permissions, runs a single high-accuracy AMap location
 * request, and posts the country, province and city as a "location" MessageEvent. requestLocation
 * gates startLocation on the permission result. startLocation replaces any earlier client and
 * starts a new one, and locationListener writes each result into the shared cacheParams map before
 * posting it. The same map object goes out with every event, so a subscriber that keeps it sees
 * later results overwrite it.
 */
package app.chat;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;
import app.util.DebugLog;
import app.permission.PermissionManager;
import app.permission.callback.PermissionCallback;
import app.permission.model.PermissionRequest;
import app.permission.model.PermissionResult;

public class LocationHelper {

	/**
	 * Reused for every result. A success fills city, province and country. A failure sets city to
	 * "", province and country to the string "null", and adds errcode.
	 */
	public Map<String, Object> cacheParams = new HashMap<>();
	public static LocationHelper instance = null;
	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption = null;
	public static LocationHelper getInstance() {
		if (null == instance) {
			synchronized (LocationHelper.class){
				if (null == instance) {
					instance = new LocationHelper();
				}
			}
		}

		return instance;
	}

	/**
	 * On grant, startLocation runs with the same activity. On denial only a toast is shown and no
	 * event is posted.
	 */
	public void requestLocation(Activity activity) {
		PermissionManager permissionManager = PermissionManager.getInstance();
		String[] requestedPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_NETWORK_STATE};

		permissionManager.requestPermissions(
				new PermissionRequest(requestedPermissions),
				new PermissionCallback() {
					@Override
					public void onGranted(PermissionResult[] results) {
						startLocation(activity);
					}

					@Override
					public void onDenied(PermissionResult[] results) {
						Toast.makeText(activity, "无法获取定位信息，请开启定位置信息权限!", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 回调监听
	 */
	public AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation loc) {
			// A null result is dropped without posting anything.
			if (null != loc) {
				//解析定位结果
				if (loc.getErrorCode() == 0){
					//获取国家信息
					String country = loc.getCountry();
					//获取省信息
					String province = loc.getProvince();
					//获取城市信息
					String city = loc.getCity();
					DebugLog.log();

					// The map is reused: an error code left by an earlier failure must not go out with a fix.
					cacheParams.remove("errcode");
					cacheParams.put("city", city);
					cacheParams.put("province", province);
					cacheParams.put("country", country);
					EventBus.getDefault().post(new MessageEvent("location", cacheParams));
				}else {
					cacheParams.put("city", "");
					cacheParams.put("province", "null");
					cacheParams.put("country", "null");
					// The numeric error code is sent as a decimal string, for example 12 becomes
					// "12".
					cacheParams.put("errcode", loc.getErrorCode() + "");
					EventBus.getDefault().post(new MessageEvent("location", cacheParams));

					DebugLog.log();

				}


			}
		}
	};



	/**
	 * A new client is built on every call, after the previous one is destroyed. It is bound to the
	 * application context rather than the activity.
	 */
	public void startLocation(Activity activity) {
		DebugLog.log();
		// Destroying the previous client before replacing it keeps only one client delivering
		// results to the listener.
		if (null != locationClient) {
			locationClient.onDestroy();
		}
		locationClient = new AMapLocationClient(activity.getApplicationContext());
		locationClient.setLocationListener(locationListener);
		//初始化定位参数
		locationOption = new AMapLocationClientOption();

		if(null != locationClient){
			//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			//获取一次定位结果：
			locationOption.setOnceLocation(true);
			//获取最近一次精度最高的定位结果：
			locationOption.setOnceLocationLatest(true);
			//需要返回地址信息
			locationOption.setNeedAddress(true);
			locationOption.setMockEnable(true);
			// The options are applied before the restart. Once-location mode makes the client stop
			// after delivering a single result.
			locationClient.setLocationOption(locationOption);
			locationClient.stopLocation();//停止定位
			locationClient.startLocation();//开始定位
		}
	}
}
