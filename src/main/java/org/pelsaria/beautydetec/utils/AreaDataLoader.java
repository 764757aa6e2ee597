/*
 * Loads province and city lists for one area code from JSON asset files and answers name-to-ID
 * lookups against them. It can also write both lists into the china table of AreaDatabase.
 * loadArea must run before any lookup or before saveToDatabase, because those read the two parsed
 * documents it stores. The singleton keeps whichever area was loaded last.
 */
package org.pelsaria.beautydetec.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaDataLoader {
	private JSONObject provinceJson;
	private JSONObject cityJson;
	private Context context;
	private AssetManager assets;
	private String areaCode;
	/**
	 * The instance is built once with the first caller's context, and later getInstance calls
	 * ignore their context argument.
	 */
	private static AreaDataLoader instance; 
	
	private AreaDataLoader(Context context) {
		this.context = context;
		assets = this.context.getAssets();
	}

	public static AreaDataLoader getInstance(Context context){
		if(instance == null){
			instance = new AreaDataLoader(context);
		}
		return instance;
	}
	
	/**
	 * 加载描述地区数据的json文件
	 * @param areaCode 地区代码
	 * @return 返回地区管理器本身，方便链式操作
	 */
	public AreaDataLoader loadArea(String areaCode) {
		// For area code A, the files read from assets are pro_A.txt and city_A.txt. Either field
		// becomes null if its file is missing or is not valid JSON.
		provinceJson = readJson("pro_"+areaCode+".txt");
		cityJson = readJson("city_"+areaCode+".txt");
		this.areaCode = areaCode;
		return this;
	}

	/**
	 * 保存地区数据到数据库中
	 * 将地区数据包装成实体集合存入数据库中
	 * china表中，city_id是0的数据是省份（不含"直辖市"和"特别行政区"）
	 * city_id不为0的数据是城市
	 */
	public void saveToDatabase() { 
		AreaDatabase adb = AreaDatabase.getInstance(context);
		JSONArray proArr;
		try {
			proArr = provinceJson.getJSONArray("pro");
			JSONArray cityArr = cityJson.getJSONArray("city");
			List<AreaDatabase.AreaEntry> areaEntries = new ArrayList<AreaDatabase.AreaEntry>();
			for (int i = 0; i < cityArr.length(); i++) {
				// This local cityJson shadows the field only inside the loop, so the field still
				// holds the loaded document.
				JSONObject cityJson = cityArr.getJSONObject(i);
				AreaDatabase.AreaEntry entry = new AreaDatabase.AreaEntry();
				entry.name = cityJson.getString("name");
				entry.cityId = cityJson.getInt("CityID");
				entry.proId = cityJson.getInt("ProID");
				areaEntries.add(entry);
			}
			for (int j = 0; j < proArr.length(); j++) {
				JSONObject proJson = proArr.getJSONObject(j);
				// get throws when a province lacks ProRemark, which aborts the whole save. All
				// entries are gathered before the insert loop, so a JSON error anywhere leaves the
				// table untouched.
				if (!"直辖市".equals(proJson.get("ProRemark")) && 
						!"特别行政区".equals(proJson.get("ProRemark"))) {
					AreaDatabase.AreaEntry entry = new AreaDatabase.AreaEntry();
					entry.name = proJson.getString("name");
					entry.cityId = 0;
					entry.proId = proJson.getInt("ProID");
					areaEntries.add(entry);
				}
			}
			for (AreaDatabase.AreaEntry entry : areaEntries) {
				adb.insert(entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据省份的名称返回省份的ID
	 * @param name 省份的名称
	 * @return 省份的ID，找不到就返回-1
	 */
	public int getProvinceId(String name) {
		try {
			JSONArray proArr = provinceJson.getJSONArray("pro");
			for (int i = 0; i < proArr.length(); i++) {
				JSONObject proJson = proArr.getJSONObject(i);
				// The scan is linear and the first match wins. A name that is not present, or a
				// malformed entry, gives -1.
				if (name.equals(proJson.getString("name"))) {
					return proJson.getInt("ProID");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 根据城市的名称返回城市的ID
	 * @param name 城市的名称
	 * @return 城市的ID，找不到就返回-1
	 */
	public int getCityId(String name) {
		try {
			JSONArray cityArr = cityJson.getJSONArray("city");
			for (int i = 0; i < cityArr.length(); i++) {
				JSONObject cityJson = cityArr.getJSONObject(i);
				if (name.equals(cityJson.getString("name"))) {
					return cityJson.getInt("CityID");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	private JSONObject readJson(String fileName) {
		JSONObject json = null;
		StringBuffer sb = new StringBuffer();
		try {
			InputStream is = assets.open(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"utf-8"), 1024 * 64);
			String line = null;
			// Lines are joined without their line breaks, so the whole file is parsed as a single
			// line of text.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			json = new JSONObject(sb.toString().trim());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
