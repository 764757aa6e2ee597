/*
 * Formats Unix timestamps given in seconds.
 */
package org.pelsaria.beautydetec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

	private TimeUtils() {
	}

	/**
	 * 将秒数时间戳格式化为"yyyy-MM-dd HH:mm"
	 */
	public static String formatTime(long timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// Seconds become milliseconds here, so 60 formats as one minute past the epoch in the
		// device's time zone.
		return format.format(new Date(timestamp * 1000));
	}
}
