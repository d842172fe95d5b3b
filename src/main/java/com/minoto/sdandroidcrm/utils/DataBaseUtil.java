/*
 * Checks whether the app's database file exists; the file name is GlobalValue's address, port and
 * account code joined by underscores, upper-cased, with ".db" appended.
 */
package com.minoto.sdandroidcrm.utils;

import android.content.Context;

import com.minoto.sdandroidcrm.global.GlobalValue;

import java.io.File;

public class DataBaseUtil {
	/**
	 * @return 判断数据库是否存在
	 */
	public static boolean isExist(String dbName,Context context){
		File dbFile = new File("/data/data/" + context.getPackageName()
				+ "/databases/"
				+ (GlobalValue.getAddress() + "_" + GlobalValue.getPort() + "_"
				       			+ GlobalValue.getAccCode()).toUpperCase()
				+ ".db");
		return dbFile.exists();
	}
}
