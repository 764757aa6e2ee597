/*
 * Handles a single location result. On success it copies latitude, longitude, city, address and
 * district into static fields of NetworkUtils. On either outcome it unregisters itself and
 * destroys NetworkUtils.locationManager, so one callback ends the request.
 */
package org.pelsaria.beautydetec.utils;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationCallback implements AMapLocationListener {
    
	/**
	 * The four platform listener methods are left empty; only the AMapLocation overload below acts
	 * on a result.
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
        // Only a zero result from loc.getAMapException().getErrorCode() takes the success path; a null loc fails.
        if (loc != null && loc.getAMapException().getErrorCode() == 0) {
            NetworkUtils.latitude = loc.getLatitude();
            NetworkUtils.longitude = loc.getLongitude();
            NetworkUtils.city = loc.getCity();
            // A null address keeps whatever address an earlier fix stored, while city and district
            // are overwritten even when the new value is null.
            if (loc.getAddress() != null) {
                NetworkUtils.address = loc.getAddress();
            }
            NetworkUtils.district = loc.getDistrict();
            // Stopping updates and destroying the manager here means any later fix needs a new
            // request set up through NetworkUtils.
            NetworkUtils.locationManager.removeUpdates(LocationCallback.this);
            NetworkUtils.locationManager.destroy();
        } else {
            //定位失败
            LogUtils.log("AmapErr", "Location ERR:" + (loc != null ? loc.getAMapException().getErrorCode() : "null"));
            NetworkUtils.locationManager.removeUpdates(LocationCallback.this);
            NetworkUtils.locationManager.destroy();
        }
    }
}
