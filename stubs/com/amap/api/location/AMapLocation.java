package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the location service SDK's fix (com.amap.api.location.AMapLocation): an Android
 * Location with its error (d()), city (b()), address (g()) and district (h()).
 */
public class AMapLocation extends Location {
	private final AMapLocException error;
	String city;
	String address;
	String district;

	AMapLocation(Location fix, int errorCode) {
		super(fix);
		error = new AMapLocException(errorCode);
	}

	public AMapLocException d() {
		return error;
	}

	public String b() {
		return city;
	}

	public String g() {
		return address;
	}

	public String h() {
		return district;
	}
}
