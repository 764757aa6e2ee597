/*
 * Sets up the app in every process: it enables logging, configures the image loader, initializes
 * the hidden menu ids and publishes the static appContext and instance. Only in the process named
 * after the package does it go on to initialize the chat helper and the EMChat SDK. The remaining
 * methods forward the chat id, password and logout to the shared static hxHelper.
 */
package org.pelsaria.beautydetec;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.easemob.chat.EMChat;

import java.util.Iterator;
import java.util.List;

import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.chatuidemo.DemoHXSDKHelper;

public class MyApplication extends Application {
	/**
	 * Set in onCreate, so it is null until the application object has been created.
	 */
	public static Context appContext;
	public static String currentUser = "";

	private static MyApplication instance;
	private String logTag = "DemoApplication";

	/**
	 * Created when the class loads and shared statically by every caller.
	 */
	public static DemoHXSDKHelper hxHelper = new DemoHXSDKHelper();
	public final String usernameKey = "username";

	/**
	 * 在项目初始化的时候 1.配置LOG 2.配置Image-Loader
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// 配置Log输出
		LogUtils.enabled = true;
		// 初始化ImageLoader
		initImageLoader(getApplicationContext());
		MenuHelper.initHiddenIds();
		appContext = this;
		instance = this;
		// Everything in onCreate up to here runs in every process of the app, including secondary
		// ones; the chat SDK and its helper are set up in the app's own process only.
		int pid = android.os.Process.myPid();
		String processName = getProcessName(pid);
		// A null name, meaning no running process matched this pid, is treated like a secondary
		// process.
		if (processName == null
				|| !processName.equalsIgnoreCase("org.pelsaria.beautydetec")) {
			Log.e(logTag, "enter the service process!");
			return;
		}
		hxHelper.onInit(appContext);
		EMChat.getInstance().init(appContext);
		// Debug mode is switched on right after the SDK is initialized.
		EMChat.getInstance().setDebugMode(true);
	}

	public static void initImageLoader(Context context) {
		// Thread priority 3; one cached size per image in memory; disk file names are MD5 hashes;
		// the disk cache is 52428800 bytes, which is 50 × 1024 × 1024, or 50 MB; LIFO order loads
		// the newest requests first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(52428800)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
	
	// 根据进程id获取进程名
	private String getProcessName(int pid) {
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = processes.iterator();
		PackageManager pm = this.getPackageManager();
		// Running processes are matched by pid; an exception for one entry skips it, and null is
		// returned when none matches.
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = i.next();
			try {
				if (info.pid == pid) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					return info.processName;
				}
			} catch (Exception e) {
				// 获取失败时跳过该进程
			}
		}
		return null;
	}
	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	public String getHxId() {
		return hxHelper.getHXId();
	}

	public String getHxPassword() {
		return hxHelper.getPassword();
	}

	public void setHxId(String username) {
		hxHelper.setHXId(username);
	}
	public void setHxPassword(String pwd) {
		hxHelper.setPassword(pwd);
	}

	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		hxHelper.logout(unbindDeviceToken, callback);
	}
}
