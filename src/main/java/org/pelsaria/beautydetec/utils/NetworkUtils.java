/*
 * Checks connectivity and, when online, starts a location request whose results LocationCallback
 * writes into the public static fields, where code such as RegisterActivity reads them.
 */
package org.pelsaria.beautydetec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.location.LocationManagerProxy;

import org.pelsaria.beautydetec.R;

/**
 * 网络检查与定位：定位结果由LocationCallback写入下面的字段
 */
public class NetworkUtils {
	/**
	 * These hold their defaults, 0 and null, until a location result is written.
	 */
	public static double latitude;
	public static double longitude;
	public static String city;
	public static String address;
	public static String district;
	public static LocationManagerProxy locationManager;

	/**
	 * 无网络时提示，有网络时请求一次定位
	 */
	public static void checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			ToastUtils.getInstance().showToast(context, R.string.no_internet);
			return;
		}
		// Each call replaces the stored manager and issues a fresh request.
		locationManager = LocationManagerProxy.getInstance(context);
		locationManager.requestLocationData(new LocationCallback());
	}
}
