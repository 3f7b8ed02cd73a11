/*
 * Stores string key-value pairs in the private preferences file "tmp" through one shared instance.
 * The context passed on the first getIns call opens the file, and contexts passed later are
 * ignored.
 */
package com.example.face2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FileBuffUtils {
	public static final String KEY_TYPE_ID = "select_id";

	private static FileBuffUtils ins;

	public static FileBuffUtils getIns(Context context) {
		if (ins == null) {
			ins = new FileBuffUtils(context);
		}
		return ins;
	}

	private FileBuffUtils(Context context) {
		settings = context.getSharedPreferences("tmp", Context.MODE_PRIVATE);
	}

	private static SharedPreferences settings;

	public void save(String key, String value) {
		// commit writes synchronously. load returns null for a missing key, and clearData erases
		// every key.
		settings.edit().putString(key, value).commit();
	}

	public String load(String key) {
		return settings.getString(key, null);
	}

	public void clearData() {
		settings.edit().clear().commit();
	}
}
