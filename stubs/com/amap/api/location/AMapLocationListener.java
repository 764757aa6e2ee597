package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the location service SDK's listener (com.amap.api.location.AMapLocationListener):
 * Android's LocationListener plus the named fix.
 */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
