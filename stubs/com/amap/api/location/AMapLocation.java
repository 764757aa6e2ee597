package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the location service SDK's fix (com.amap.api.location.AMapLocation): an Android
 * Location with its error, city, address and district.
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

	public AMapLocException getAMapException() {
		return error;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public String getDistrict() {
		return district;
	}
}
