package org.pelsaria.beautydetec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.robolectric.RuntimeEnvironment;

public class UtilsTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void menuHelperCodesHiddenIdsAndNames() throws Exception {
		Map<String, String> map = MenuHelper.buildCodeMap(context);
		Set<String> codes = new HashSet<String>();
		for (int i = 100; i <= 109; i++) {
			codes.add(String.valueOf(i));
		}
		for (int i = 200; i <= 226; i++) {
			codes.add(String.valueOf(i));
		}
		assertEquals(37, map.size());
		assertEquals(codes, new HashSet<String>(map.values()));
		assertEquals(MenuHelper.getMenuNames(context, 1)[9], MenuHelper.getNameByCode(context, "109"));
		assertEquals(MenuHelper.getContrastNames(context, 2, 1)[0], MenuHelper.getNameByCode(context, "203"));
		assertEquals(MenuHelper.getMenuNames(context, 2)[7], MenuHelper.getNameByCode(context, "226"));
		assertEquals("", MenuHelper.getNameByCode(context, "227"));

		MenuHelper.hiddenIds.clear();
		MenuHelper.initHiddenIds();
		assertTrue(MenuHelper.isHidden("203") && MenuHelper.isHidden("204") && MenuHelper.isHidden("211"));
		assertFalse(MenuHelper.isHidden("200"));

		MenuHelper.loadNames(new JSONArray("[\"100\",\"215\"]"));
		assertTrue(MenuHelper.containsName("215"));
		assertFalse(MenuHelper.containsName("216"));
	}

	@Test
	public void md5IsLowerHexWithLeadingZeros() throws Exception {
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", Md5Utils.md5("中文"));
		assertNull(Md5Utils.md5(null));
	}
}
