/*
 * Gives SQLite access to the area database shipped as the asset Area.db. On the first getInstance
 * call, the asset is copied over any earlier copy in the cache directory and opened read-write.
 * findByName then reads rows, and insert adds rows to the china table.
 */
package org.pelsaria.beautydetec.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AreaDatabase {
	private static final String DB_NAME = "Area.db";
	private Context context;
	private SQLiteDatabase database;
	private static AreaDatabase instance;

	private AreaDatabase(Context context) {
		this.context = context;
		init();
	}

	public static AreaDatabase getInstance(Context context) {
		if(instance == null){
			instance = new AreaDatabase(context);
		}
		return instance;
	}

	/**
	 * assets中的数据库无法直接打开，所以先把sqlite文件复制到应用缓存目录然后再操作
	 */
	private void init() {
		copy();
		// copy deletes and rewrites the cached file for each new instance, so rows inserted in an
		// earlier process are replaced by the asset's contents.
		database = SQLiteDatabase.openDatabase(new File(context.getCacheDir(), DB_NAME).getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private void copy() {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(DB_NAME);
			File file = new File(context.getCacheDir(), DB_NAME);
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			int len = -1;
			byte[] buffer = new byte[1024];
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 根据地名查找地区的数据
	 */
	public AreaEntry findByName(String tableName, String name) {
		AreaEntry entry = null;
		// Only name is bound as an argument. tableName is pasted into the SQL text and must name
		// an existing table with _id, name, pro_id and city_id columns.
		String sql = "select * from "+tableName+" where name=?";
		String[] selectionArgs = {name};
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		if(cursor != null){
			// Only the first matching row is read, and with no match the method returns null.
			if(cursor.moveToFirst()){
				entry = new AreaEntry();
				entry.id = cursor.getInt(cursor.getColumnIndex("_id"));
				entry.name = cursor.getString(cursor.getColumnIndex("name"));
				entry.proId = cursor.getInt(cursor.getColumnIndex("pro_id"));
				entry.cityId = cursor.getInt(cursor.getColumnIndex("city_id"));
				LogUtils.log(entry.toString());
			}
			cursor.close();
		}
		return entry;
	}
	
	public void insert(AreaEntry area){
		// id is not written here; AreaEntry.id is filled only by findByName.
		String sql = "insert into china (name,pro_id,city_id) values (?,?,?)";
		database.execSQL(sql, new Object[] {area.name, area.proId, area.cityId});
		LogUtils.log(area.toString());
	}

	public static class AreaEntry {
		public int id;
		public String name;
		public int proId;
		public int cityId;

		@Override
		public String toString() {
			return "[id : " + id + "][name : " + name + "][proId : " + proId
					+ "][cityId : " + cityId + "]";
		}
	}
}
