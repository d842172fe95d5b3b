/*
 * Static province list with a parallel city table: cities[i] holds the cities of provinces[i].
 */
package com.minoto.sdandroidcrm.utils;

public class CityUtils {
	
	
	public final static String[] provinces = new String[]{
		"广东" , "广西", "江西", "湖南"
	};
	
	public final static String[][] cities = new String[][]{{
		"广州" , "深圳", "佛山", "江门", "东莞"
	},
	{
		"南宁" , "桂林"
	},
	{
		"南昌"
	},
	{
		"长沙"
	}
	};
}
