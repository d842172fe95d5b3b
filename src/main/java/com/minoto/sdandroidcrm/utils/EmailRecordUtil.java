/*
 * Keeps a log of emails in the L_EmailRecord table: state, recipient, title, body, send date,
 * attachment path and sender. open must run before the other methods because it creates the
 * DBHelper and the writable database they use, and close releases it. Records are added with
 * newRecord, rewritten in full by update, and removed singly by delete or all at once by
 * deleteAll. They are read through cursors placed on their first row.
 */
package com.minoto.sdandroidcrm.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minoto.sdandroidcrm.databases.DBHelper;

public class EmailRecordUtil {
	private Context mContext;
	private SQLiteDatabase mDB;
	private DBHelper mDBHelper;

	private final String KEY = "_id";
	private final String EMAILSTATE = "emailstate";//邮件状态
	private final String RECEIVENAME = "receivename";//收件人
	private final String TITLENAME = "emailtitle";//邮件标题
	private final String EMAILWHAT = "emailcontent";//邮件内容
	private final String SENDDATE = "senddate";//发件日期
	private final String SENDERNAME = "sendername";//发件人
	private final String ADDFILEPATH = "emailfile";//附件路径
	private final String TABLE_NAME = "L_EmailRecord";

	public EmailRecordUtil(Context mContext) {
		this.mContext = mContext;
	}

	public EmailRecordUtil open() {
		mDBHelper = new DBHelper(mContext);
		mDB = mDBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDBHelper.close();
	}

	public long newRecord(String emailstate,String receivename, String emailtitle, String emailcontent, String senddate,String filepath,String sendername) {
		ContentValues cv = new ContentValues();
		cv.put(EMAILSTATE, emailstate);
		cv.put(RECEIVENAME, receivename);
		cv.put(TITLENAME, emailtitle);
		cv.put(EMAILWHAT, emailcontent);
		cv.put(SENDDATE, senddate);
		cv.put(ADDFILEPATH, filepath);
		cv.put(SENDERNAME, sendername);
		// Returns the new row id, or -1 when the insert fails.
		return mDB.insert(TABLE_NAME, null, cv);
	}

	public boolean delete(int id) {
		return mDB.delete(TABLE_NAME, KEY + "=" + id, null) > 0;
	}

	public boolean update(int id,String emailstate, String receivename, String emailtitle, String emailcontent, String senddate,String filepath,String sendername) {
		ContentValues cv = new ContentValues();
		cv.put(EMAILSTATE, emailstate);
		cv.put(RECEIVENAME, receivename);
		cv.put(TITLENAME, emailtitle);
		cv.put(EMAILWHAT, emailcontent);
		cv.put(SENDDATE, senddate);
		cv.put(ADDFILEPATH, filepath);
		cv.put(SENDERNAME, sendername);
		// All seven columns are rewritten; null arguments are stored as NULL rather than left
		// unchanged.
		return mDB.update(TABLE_NAME, cv, KEY + "=" + id, null) > 0;
	}

	public Cursor getCursor(String... args) {
		Cursor mCursor = mDB.query(TABLE_NAME, args, null, null, null, null, null);
		if (mCursor != null && !mCursor.isFirst()) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor getCursorArgs(int idIndex){
		// Selects every column of the record whose _id matches; the returned cursor is empty when
		// none does.
		String queryStr = "select * from " + TABLE_NAME +" where _id =" + idIndex;
		Cursor mCursor = mDB.rawQuery(queryStr, null);
		if(mCursor != null && !mCursor.isFirst()){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	

	/**
	 * 删除表里所有的数据
	 */
	public void deleteAll(){
		// Removes every record but keeps the table itself.
		String sql = "delete from " + TABLE_NAME;
		mDB.execSQL(sql);
	}
	
	/**
	 * Exposes the column names so callers can pass them to getCursor or look up columns in the
	 * returned cursors.
	 */
	public String getKEY() {
		return KEY;
	}

	public String getRECEIVENAME() {
		return RECEIVENAME;
	}

	public String getTITLENAME() {
		return TITLENAME;
	}

	public String getEMAILWHAT() {
		return EMAILWHAT;
	}

	public String getSENDDATE() {
		return SENDDATE;
	}

	public String getSENDERNAME() {
		return SENDERNAME;
	}

	public String getEMAILSTATE() {
		return EMAILSTATE;
	}

	public String getADDFILEPATH() {
		return ADDFILEPATH;
	}

}
