/*
 * Turns a zero-based calendar month and a day into zero-padded "yyyy-mm-dd" or "yyyy-mm" strings,
 * and parses one numeric field back out of such a string. The three Calendar-based methods read
 * the current date in the default time zone and pass Calendar.MONTH straight to getRealDate, which
 * expects a zero-based month.
 */
package com.minoto.sdandroidcrm.chart.filter;

import java.util.Calendar;

public class DateUtils
{
	/**
	 * 以yyyy-mm-dd形式返回一个日期字符串
	 * @param year
	 * @param month 从0开始的月份
	 * @param day
	 * @return
	 */
	public static String getRealDate(int year,int month,int day) {
		String monthSTR = "";
		String daySTR = "";
		//处理月份
		if(month < 9) {
			monthSTR = "0" + "" + (month + 1);
		}
		else {
			monthSTR = (month + 1) + "";
		}
		//处理日期
		if(day <= 9) {
			daySTR = "0" + day;
		}
		else {
			daySTR = day + "";
		}
		return "" + year + "-" + monthSTR + "-" + daySTR;
	}
	/**
	 * 以yyyy-mm形式返回一个日期字符串
	 * @param year
	 * @param month 从0开始的月份
	 * @return
	 */
	public static String getRealDate(int year,int month) {
		String monthSTR = "";
		//处理月份
		if(month < 9) {
			monthSTR = "0" + "" + (month + 1);
		}
		else {
			monthSTR = (month + 1) + "";
		}
		return "" + year + "-" + monthSTR;
	}
	/**
	 * 以yyyy-mm-dd形式返回本月第一天
	 * @return
	 */
	public static String getNowDateMonthForm() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int minDay = ca.getActualMinimum(ca.DAY_OF_MONTH);
        return DateUtils.getRealDate(year, month, minDay);
	}
	/**
	 * 以yyyy-mm-dd形式返回本月最后一天
	 * @return
	 */
	public static String getNowDateMonthTo() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        // getActualMaximum follows month length and leap years, so February 2012 gives
        // "2012-02-29".
        int maxDay = ca.getActualMaximum(ca.DAY_OF_MONTH);
        return DateUtils.getRealDate(year, month, maxDay);
	}
	/**
	 * 以yyyy-mm-dd形式返回当前日期
	 * @return
	 */
	public static String getNowDate() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        return DateUtils.getRealDate(year, month, day);
	}
	/**
	 * 根据intcode，获取xxxx-xx-xx格式中的年或月或日
	 * intcode=0代表年，intcode=1代表月，intcode=2代表日
	 * @param dateStr
	 * @param intcode
	 * @return
	 */
	public static int getDateOfYearOrMonthOrDay(String dateStr,int intcode){
		if(dateStr == null){
			dateStr = "";
		}
		if(dateStr.trim().equals("")){
			throw new IllegalArgumentException("日期字符串dateStr不能为空！");
		}
		if(dateStr.trim().equals("")){
			throw new IllegalArgumentException("dateStr应当是xxxx-xx-xx的例如2011-07-08日期形式！");
		}
		if(!dateStr.contains("-")){
			throw new IllegalArgumentException("dateStr应当是xxxx-xx-xx的例如2011-07-01日期形式！");
		}
		if(intcode<0 || intcode>2){
			throw new IllegalArgumentException("index应该是0、1或者2");
		}
		int result = 0;
		if(dateStr.trim().equals("")){
			throw new IllegalArgumentException("dateStr应当是xxxx-xx-xx的例如2011-07-08日期形式！");
		}
		// The string is split on "-" and field intcode is taken, so "2011-07-08" with intcode 1
		// gives "07", which becomes 7. The month comes back one-based. A string with fewer than
		// intcode+1 fields throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
		// NumberFormatException.
		if(dateStr!=null && dateStr.length() > 0) {
			if(intcode>=0) {
				String[] strs = dateStr.split("-");
				String strItem = strs[intcode];
				String resultStr = strItem;
				//处理月份和日期
				if(strItem.startsWith("0")){
					resultStr = strItem.substring(1);
				}
				result = Integer.parseInt(resultStr);
			}
		}
		return result;
	}
}
