/*
 * Stores sender mailbox settings in the L_EmailHost table: display name, user name, password,
 * signature, send host and port. A caller creates the helper, calls open to get a writable
 * database, uses the create, update, delete and query methods, then calls close. The column-name
 * getters let callers find column indices in returned cursors without repeating the strings.
 */
package com.minoto.sdandroidcrm.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minoto.sdandroidcrm.databases.DBHelper;

public class EmailDBUtil{
	private Context mContext;
	private SQLiteDatabase mDB;
	private DBHelper mDBHelper;
	
	//邮箱表的列名
	private final String KEY = "_id";
	private final String USERNAME = "username";
	private final String PASSWORD = "password";
	private final String SENDHOST = "sendhost";
	private final String SENDPORT = "sendport";
	private final String EMAILNAME = "emailname";  //邮箱发件人簿
	private final String EMAILFOLLOW = "emailfollow";  //邮件签名
	//表名
	private final String TABLE_NAME = "L_EmailHost";
	
	

	public EmailDBUtil(Context context) {
		mContext = context;
	}
	//开启数据库
	public EmailDBUtil open(){
		mDBHelper = new DBHelper(mContext);
		mDB = mDBHelper.getWritableDatabase();
		return this;
	}
	//关闭数据库
	public void close(){
		mDBHelper.close();
	}
	//创建发件人记录
	public long create(String emailname,String username,String password,String emailfollow,String sendhost,String sendport) {
		ContentValues values = new ContentValues();
		values.put(EMAILNAME, emailname);
		values.put(USERNAME, username);
		values.put(PASSWORD, password);
		values.put(EMAILFOLLOW, emailfollow);
		values.put(SENDHOST, sendhost);
		values.put(SENDPORT, sendport);
		return mDB.insert(TABLE_NAME, null, values);
	}
	//删除发件人记录
	public boolean delete(int id){
		// Returns true only when at least one row with that _id was removed; the id is an int, so
		// the concatenated where clause is a plain number.
		return mDB.delete(TABLE_NAME, KEY + "=" + id, null) > 0;
	}
	//获取所有发件人记录
	public Cursor getCursor(String... args){
		// args are the columns to return, and null selects every column; rows come in the table's
		// default order.
		Cursor mCursor = mDB.query(TABLE_NAME, args, null, null, null, null, null);
		if (mCursor != null && !mCursor.isFirst()) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	/**获取发件人记录*/
	public Cursor getCursorArgs(int idIndex){
		String queryStr = "select * from " + TABLE_NAME +" where _id =" + idIndex;
		Cursor mCursor = mDB.rawQuery(queryStr, null);
		if(mCursor != null && !mCursor.isFirst()){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	//按需获取发件人记录
	public Cursor getCursorRecord(String[] args,String[] selections){
		// The user name filter is bound as a parameter, so selections must hold exactly one value,
		// the user name to match.
		Cursor mCursor = mDB.query(TABLE_NAME,args, USERNAME + "=?" , selections, null, null, null);
		if (mCursor != null && !mCursor.isFirst()) {
			mCursor.moveToFirst();
		}
		
		return mCursor;
	}
	//更新发件人记录
	public boolean update(int id,String emailname,String username,String password,String emailfollow,String shost,String sport) {
		ContentValues values = new ContentValues();
		values.put(EMAILNAME, emailname);
		values.put(USERNAME, username);
		values.put(EMAILFOLLOW, emailfollow);
		values.put(PASSWORD, password);
		values.put(SENDHOST, shost);
		values.put(SENDPORT, sport);
		// Overwrites all six columns of the row, so a caller changing one field must pass the
		// current values of the rest; true means a row was updated.
		return mDB.update(TABLE_NAME, values, KEY + "=" + id, null) > 0;
	}
    //获取列名创建keys
	public String getKEY() {
		return KEY;
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	public String getPASSWORD() {
		return PASSWORD;
	}
	public String getSENDHOST() {
		return SENDHOST;
	}
	public String getSENDPORT() {
		return SENDPORT;
	}
	public String getEMAILNAME() {
		return EMAILNAME;
	}
	public String getEMAILFOLLOW() {
		return EMAILFOLLOW;
	}

}
