/*
 * Keeps session data in static fields for the whole process: connection address, port and account
 * code, user identity and password, contact details, an end date, the response page size, the
 * download state and cached bill types and filter settings. Each value is read and written through
 * a plain static getter and setter with no locking, so a value set by one screen or thread is seen
 * by every later reader, and it stays null or zero until some code sets it. Nothing is persisted
 * here; the values last only as long as the process.
 */
package com.minoto.sdandroidcrm.global;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalValue {
	private static Map<String,String> params;
	/**
	 * Stays null until setBillTypes is called, so readers must handle null.
	 */
	private static List<HashMap<String, String>> billTypes=null;
	private static HashMap<String,List<HashMap<String,String>>> filterConfig=null;
	private static String address;
	private static String port;
	private static String accCode;
	private static String UserID;
	private static String password;
	private static String userName;
	private static String phoneNumber;
	private static String linkMan;
	private static String endDate;
	/**
	 * Page size for list requests; HomeActivity asks for records 1 to this value, so 30 records by
	 * default.
	 */
	private static int respCount=30;
	/**
	 * return 0 未开始开始下载  1,成功,2 失败
	 */
	private static int isDownloading;
	/**
	 * 判断当前的下载请求是否过期,防止页面没有销毁造成的单据请求错位。
	 */
	private static int isOverDue;
	
	
	public static List<HashMap<String, String>> getBillTypes() {
		return billTypes;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show through getBillTypes.
	 */
	public static void setBillTypes(List<HashMap<String, String>> billTypes) {
		GlobalValue.billTypes = billTypes;
	}
	
	public static int getIsDownloading() {
		return isDownloading;
	}
	public static void setIsDownloading(int isDownloading) {
		GlobalValue.isDownloading = isDownloading;
	}
	public static int getIsOverDue() {
		return isOverDue;
	}
	public static void setIsOverDue(int isOverDue) {
		GlobalValue.isOverDue = isOverDue;
	}
	public static String getEndDate() {
		return endDate;
	}
	public static void setEndDate(String endDate) {
		GlobalValue.endDate = endDate;
	}
	public static String getLinkMan() {
		return linkMan;
	}
	public static void setLinkMan(String linkMan) {
		GlobalValue.linkMan = linkMan;
	}
	
	public static String getPhoneNumber() {
		return phoneNumber;
	}
	public static void setPhoneNumber(String phoneNumber) {
		GlobalValue.phoneNumber = phoneNumber;
	}
	public static String getUserName() {
		return userName;
	}
	public static void setUserName(String userName) {
		GlobalValue.userName = userName;
	}
	public static int getRespCount() {
		return respCount;
	}
	public static void setRespCount(int respCount) {
		GlobalValue.respCount = respCount;
	}
	public static HashMap<String, List<HashMap<String, String>>> getFilterConfig() {
		return filterConfig;
	}
	public static void setFilterConfig(
			HashMap<String, List<HashMap<String, String>>> filterConfig) {
		GlobalValue.filterConfig = filterConfig;
	}
	public static String getAddress() {
		return address;
	}
	public static void setAddress(String address) {
		GlobalValue.address = address;
	}
	public static String getPort() {
		return port;
	}
	public static void setPort(String port) {
		GlobalValue.port = port;
	}
	public static String getAccCode() {
		return accCode;
	}
	public static void setAccCode(String accCode) {
		GlobalValue.accCode = accCode;
	}
	
	public static String getPassword() {
		return password;
	}
	public static void setPassword(String password) {
		GlobalValue.password = password;
	}
	public static Map<String, String> getParams() {
		return params;
	}
	public static void setParams(Map<String, String> params) {
		GlobalValue.params = params;
	}
	public static String getUserID() {
		return UserID;
	}
	public static void setUserID(String userID) {
		UserID = userID;
	}
	
	
}
