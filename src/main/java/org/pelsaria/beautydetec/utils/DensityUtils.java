/*
 * Converts dp to pixels and reports the screen size, both from the resource display metrics.
 */
package org.pelsaria.beautydetec.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 尺寸换算
 */
public class DensityUtils {

	private DensityUtils() {
	}

	/**
	 * dp转为像素
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel: 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕的宽高（像素）
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}
}
