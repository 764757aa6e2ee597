package com.amap.api.location;

/**
 * Stand-in for the location service SDK's error of a fix: getErrorCode() is its error code, 0 for a good fix.
 */
public class AMapLocException {
	private final int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
