package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the location service SDK's manager (com.amap.api.location.LocationManagerProxy),
 * which no registry serves. A request gives one fix: the phone's last known location from
 * Android's LocationManager, named with Android's Geocoder, delivered on the main thread. No
 * known location gives error code 12.
 */
public class LocationManagerProxy {
	private final Context context;
	private AMapLocationListener listener;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(AMapLocationListener locationListener) {
		// Each call delivers a single last-known fix from the phone and runs no fresh positioning,
		// unlike the real SDK, whose request keeps sending updates until removeUpdates is called.
		listener = locationListener;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final AMapLocation location = locate();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onLocationChanged(location);
						}
					}
				});
			}
		}.start();
	}

	/** Removes the listener. */
	public void removeUpdates(AMapLocationListener locationListener) {
		if (listener == locationListener) {
			listener = null;
		}
	}

	/** Ends the requests. */
	public void destroy() {
		listener = null;
	}

	private AMapLocation locate() {
		Location last = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (last == null || fix.getTime() > last.getTime())) {
					last = fix;
				}
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		if (last == null) {
			return new AMapLocation(new Location("lbs"), 12);
		}
		AMapLocation location = new AMapLocation(last, 0);
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				location.city = address.getLocality();
				location.district = address.getSubLocality();
				location.address = address.getAddressLine(0);
			}
		} catch (Exception e) {
			// the fix stands without names
		}
		return location;
	}
}
