/*
 * Maps evaluation menus to resources and codes. Menu names, pictures and sub-menu names come from
 * string and typed arrays chosen by an area or type number. buildCodeMap ties each item name to a
 * three-digit code, and getNameByCode searches that map in reverse. Two shared static lists,
 * filled by loadNames and initHiddenIds, back the containsName and isHidden checks.
 */
package org.pelsaria.beautydetec.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.pelsaria.beautydetec.R;

public class MenuHelper {
	/**
	 * 从json数组加载的名称集合
	 */
	public static List<String> names = new ArrayList<String>();
	/**
	 * 已经隐藏的测评项目的数字标识的集合
	 */
	public static List<String> hiddenIds = new ArrayList<String>();

	private MenuHelper() {
	}

	/**
	 * 根据区域获取不同的菜单名称数组
	 */
	public static String[] getMenuNames(Context context, int area) {
		Resources res = context.getResources();
		// 1 selects the skin names and 2 the shaping names. Any other area returns null, so
		// callers must check for it.
		if (area == 1) {
			return res.getStringArray(R.array.homeMenuNames_skin);
		} else if (area == 2) {
			return res.getStringArray(R.array.homeMenuNames_shaping);
		} else {
			return null;
		}
	}

	/**
	 * json数组转换为一个集合，用于方便查找
	 */
	public static void loadNames(JSONArray service_code) {
		// Appends without clearing, so loading twice duplicates entries. An element that getString
		// cannot read is skipped, and the rest still load.
		for (int i = 0; i < service_code.length(); i++) {
			try {
				names.add(service_code.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 是否包含参数指定的名称
	 */
	public static boolean containsName(String name) {
		boolean contains = false;
		// Scans the whole list with equals, and a null name never matches.
		for (String str : names) {
			if (str.equals(name)) {
				contains = true;
			}
		}
		return contains;
	}

	/**
	 * 根据地区的类型获得地区的名称
	 */
	public static String getAreaName(Context context, int areaType) {
		String areaName = "";
		// Any value other than 1 or 2, including 0, falls through to the combined area_1and2
		// string.
		if (areaType == 1) {
			areaName = context.getResources().getString(R.string.area_1);
		} else if (areaType == 2) {
			areaName = context.getResources().getString(R.string.area_2);
		} else {
			areaName = context.getResources().getString(R.string.area_1and2);
		}
		return areaName;
	}

	/**
	 * 根据测评数字标识获得测评名称
	 */
	public static String getNameByCode(Context c, String code) {
		Map<String, String> codeMap = MenuHelper.buildCodeMap(c);
		String testName = "";
		// Reverse lookup over the map values; for example, code 205 returns the first lip name. An
		// unknown code leaves the empty string, and a null code throws.
		for (String name : codeMap.keySet()) {
			if (code.equals(codeMap.get(name)))
				testName = name;
		}
		return testName;
	}

	/**
	 * 建立测评名称和数字标识的对应表
	 */
	public static Map<String, String> buildCodeMap(Context c) {
		Resources resources = c.getResources();
		String[] names_skin = resources
				.getStringArray(R.array.homeMenuNames_skin);
		String[] names_shape = resources
				.getStringArray(R.array.homeMenuNames_shaping);
		String[] names_eye = resources
				.getStringArray(R.array.ContrastMenuNames_eye);
		String[] names_nose = resources
				.getStringArray(R.array.ContrastMenuNames_nose);
		String[] names_lips = resources
				.getStringArray(R.array.ContrastMenuNames_lip);
		String[] names_modified_face = resources
				.getStringArray(R.array.ContrastMenuNames_modified_face);
		String[] names_facial_synthesis = resources
				.getStringArray(R.array.ContrastMenuNames_facial_synthesis);
		String[] names_chest = resources
				.getStringArray(R.array.ContrastMenuNames_chest);
		String[] names_body_sculpture = resources
				.getStringArray(R.array.ContrastMenuNames_body_sculpture);

		// Because the indexes are fixed, the arrays need at least these sizes: skin 10 names,
		// shaping 8, eye 3, nose 2, lip 3, modified-face 5, facial-synthesis 3, chest 5 and
		// body-sculpture 5. A shorter array causes an index error.
		Map<String, String> map = new HashMap<String, String>();

		map.put(names_skin[0], "100");
		map.put(names_skin[1], "101");
		map.put(names_skin[2], "102");
		map.put(names_skin[3], "103");
		map.put(names_skin[4], "104");
		map.put(names_skin[5], "105");
		map.put(names_skin[6], "106");
		map.put(names_skin[7], "107");
		map.put(names_skin[8], "108");
		map.put(names_skin[9], "109");

		// Codes 200 to 225 follow the sub-menu arrays in the same order getContrastNames uses for
		// positions 0 to 6. If two arrays hold the same name, the later put replaces the earlier
		// code.
		map.put(names_eye[0], "200");
		map.put(names_eye[1], "201");
		map.put(names_eye[2], "202");
		map.put(names_nose[0], "203");
		map.put(names_nose[1], "204");
		map.put(names_lips[0], "205");
		map.put(names_lips[1], "206");
		map.put(names_lips[2], "207");
		map.put(names_modified_face[0], "208");
		map.put(names_modified_face[1], "209");
		map.put(names_modified_face[2], "210");
		map.put(names_modified_face[3], "211");
		map.put(names_modified_face[4], "212");
		map.put(names_facial_synthesis[0], "213");
		map.put(names_facial_synthesis[1], "214");
		map.put(names_facial_synthesis[2], "215");
		map.put(names_chest[0], "216");
		map.put(names_chest[1], "217");
		map.put(names_chest[2], "218");
		map.put(names_chest[3], "219");
		map.put(names_chest[4], "220");
		map.put(names_body_sculpture[0], "221");
		map.put(names_body_sculpture[1], "222");
		map.put(names_body_sculpture[2], "223");
		map.put(names_body_sculpture[3], "224");
		map.put(names_body_sculpture[4], "225");

		// Only the eighth shaping name gets a code, 226; the other shaping names have none.
		map.put(names_shape[7], "226");

		return map;
	}

	/**
	 * 获取菜单的图片数据
	 */
	public static int[] getMenuPicIds(Context c, int areaType) {
		Resources resources = c.getResources();
		if (areaType == 1) {
			TypedArray tyArr_pics = resources.obtainTypedArray(R.array.homeMenuPics_skin);
			int[] picIds = new int[tyArr_pics.length()];
			for (int i = 0; i < tyArr_pics.length(); i++) {
				// An entry that is not a resource reference yields 0.
				picIds[i] = tyArr_pics.getResourceId(i, 0);
			}
			// The TypedArray is released only after its IDs are copied into the plain int array
			// that is returned.
			tyArr_pics.recycle();
			return picIds;
		} else if (areaType == 2) {
			TypedArray tyArr_pics = resources.obtainTypedArray(R.array.homeMenuPics_shaping);
			int[] picIds = new int[tyArr_pics.length()];
			for (int i = 0; i < tyArr_pics.length(); i++) {
				picIds[i] = tyArr_pics.getResourceId(i, 0);
			}
			tyArr_pics.recycle();
			return picIds;
		} else {
			return null;
		}
	}

	/**
	 * 获取点击了菜单后弹出的二级菜单的名称数组
	 */
	public static String[] getContrastNames(Context c, int type, int position) {
		Resources resources = c.getResources();
		// Only type 2 has sub-menus. Any other type, or a position outside 0 to 6, returns null.
		if (type == 2) {
			if (position == 0) {
				return resources
						.getStringArray(R.array.ContrastMenuNames_eye);
			} else if (position == 1) {
				return resources
						.getStringArray(R.array.ContrastMenuNames_nose);
			} else if (position == 2) {
				return resources
						.getStringArray(R.array.ContrastMenuNames_lip);
			} else if (position == 3) {
				return resources
						.getStringArray(R.array.ContrastMenuNames_modified_face);
			} else if (position == 4) {
				return resources
						.getStringArray(R.array.ContrastMenuNames_facial_synthesis);
			} else if (position == 5) {
				return resources
						.getStringArray(R.array.ContrastMenuNames_chest);
			} else if (position == 6) {
				return resources
						.getStringArray(R.array.ContrastMenuNames_body_sculpture);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 加入那些需要隐藏的测评项目的数字标识
	 */
	public static void initHiddenIds() {
		// By buildCodeMap, 203 and 204 are the two nose items and 211 is the fourth modified-face
		// item. Repeated calls append duplicates, which isHidden tolerates.
		hiddenIds.add("203");
		hiddenIds.add("204");
		hiddenIds.add("211");
	}
	
	/**
	 * 是否包含被隐藏了的测评项目的数字标识
	 */
	public static boolean isHidden(String id) {
		boolean hidden = false;
		for (String str : hiddenIds) {
			if (str.equals(id)) {
				hidden = true;
			}
		}
		return hidden;
	}
}
