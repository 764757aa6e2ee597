package org.pelsaria.beautydetec.utils;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationCallback implements AMapLocationListener {
    
	/**
	 * Only the AMapLocation overload below acts; these four do nothing.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Only a zero result from loc.d().b() takes the success path; a null loc fails.
        if (loc != null && loc.d().b() == 0) {
            NetworkUtils.latitude = loc.getLatitude();
            NetworkUtils.longitude = loc.getLongitude();
            NetworkUtils.city = loc.b();
            // A null value keeps the previously stored address.
            if (loc.g() != null) {
                NetworkUtils.address = loc.g();
            }
            NetworkUtils.district = loc.h();
            // Both branches make these same two calls, so they run after every callback.
            NetworkUtils.locationManager.a(LocationCallback.this);
            NetworkUtils.locationManager.c();
        } else {
            //定位失败
            LogUtils.log("AmapErr", "Location ERR:" + (loc != null ? loc.d().b() : "null"));
            NetworkUtils.locationManager.a(LocationCallback.this);
            NetworkUtils.locationManager.c();
        }
    }
}
