/*
 * Formats and compares calendar dates as yyyy-MM-dd or Chinese-style strings. getNowDate and the
 * month-boundary helpers read 0-based month fields and pass them to getRealDate, which adds one
 * and zero-pads. compareDate and getDeadLine parse the same yyyy-MM-dd pattern.
 */
package com.minoto.sdandroidcrm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String getNowDate(){
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DATE);
		return DateUtils.getRealDate(year, month, day);
	}
	/**
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 *            对用户选择的日期真实化
	 * @return yyyy-MM-dd
	 */
	public static String getRealDate(int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is 0-based as in Calendar: 8 gives "09" and 9 gives "10"; the day is
		// zero-padded when at most 9, so month 0 with day 5 ends in "-01-05".
		String monthSTR = monthOfYear < 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
		String daySTR = dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth + "";
		return year + "-" + monthSTR + "-" + daySTR;
	}
	//得到本月最后一天
	public static String lastDayOfMonthYYYYMMDD(){
		Calendar cal = Calendar.getInstance();
		Date date1=lastDayOfMonth(cal.getTime());
		// Date.getYear counts from 1900 and getMonth is 0-based, matching what getRealDate expects
		// once the 1900 is added back.
		return DateUtils.getRealDate(date1.getYear() + 1900,date1.getMonth(),date1.getDate());
	}
	//得到本月第一天
	public static String firstDayOfMonthYYYMMDD(){
		Calendar cal = Calendar.getInstance();
		Date date1=firstDayOfMonth(cal.getTime());
		return DateUtils.getRealDate(date1.getYear() + 1900,date1.getMonth(),date1.getDate());
	}
	/*得到这个月的最后一天*/
	public static Date lastDayOfMonth(Date date){     
		Calendar cal = Calendar.getInstance();     
		cal.setTime(date);   
		// getActualMaximum gives the real length of the current month, so February in a leap year
		// yields 29; the time of day is kept from the input.
		int value=cal.getActualMaximum(Calendar.DAY_OF_MONTH); 
		cal.set(Calendar.DAY_OF_MONTH, value);
		return cal.getTime();     
	} 
	/*得到这个月的第一天*/
	public static Date firstDayOfMonth(Date date){     
		Calendar cal = Calendar.getInstance();     
		cal.setTime(date);   
		int value=cal.getActualMinimum(Calendar.DAY_OF_MONTH); 
		cal.set(Calendar.DAY_OF_MONTH, value);
		return cal.getTime();     
	} 

	/**
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 *            对用户选择的日期真实化
	 * @return yyyy年MM月dd日
	 */
	public static String getRealChineseDate(int year, int monthOfYear, int dayOfMonth) {
		String monthSTR = monthOfYear < 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
		String daySTR = dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth + "";
		return year + "年" + monthSTR + "月" + daySTR + "日";
	}

	/**
	 * @param time
	 * @return 返回剩余天数
	 * @throws ParseException
	 */
	public static float getDeadLine(String time) throws ParseException {
		Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(time);
		Date dateNow = new Date();
		// The subtraction and division run on longs before the float conversion, so the result is
		// whole days truncated toward zero: 36 hours ahead gives 1.0, and a past date gives a
		// negative count.
		float deadLine = (date1.getTime() - dateNow.getTime()) / (24 * 60 * 60 * 1000);
		return deadLine;
	}

	/**
	 * @param date1Str
	 *            时间字符串1 格式为yyyy-MM-dd类型
	 * @param date2Str
	 *            时间字符串2 格式为yyyy-MM-dd类型
	 * @return 将两个时间值比较 boolean 判定为是否 时间1>=时间2
	 */
	public static boolean compareDate(String date1Str, String date2Str) {
		// Stays false when either string is null or fails to parse; otherwise equal dates give
		// true, because only a strictly earlier date1 gives false.
		boolean result = false;
		if (null != date1Str && null != date2Str) {
			Date date1 = null;
			Date date2 = null;
			try {
				date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date1Str);
				date2 = new SimpleDateFormat("yyyy-MM-dd").parse(date2Str);
				if (date1.before(date2)) {
					result = false;
				} else
					result = true;
			} catch (ParseException e) {
			}
		}
		return result;
	}
}
