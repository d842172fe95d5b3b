/*
 * Opens the app's database through DBHelper and returns cursors over people that have an email,
 * one query per source table. open must be called before any query method, and close releases the
 * helper. Each cursor is moved to its first row before being returned.
 */
package com.minoto.sdandroidcrm.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minoto.sdandroidcrm.databases.DBHelper;

public class EmailChooseContact {
	private Context mContext;
	private SQLiteDatabase mDb;
	private DBHelper mDBhelper;

	public EmailChooseContact(Context context) {
		this.mContext = context;
	}

	public EmailChooseContact open() {
		mDBhelper = new DBHelper(mContext);
		mDb = mDBhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDBhelper.close();
	}

	public Cursor getEmaiCursorFromClient() {
		Cursor mCursor = mDb.rawQuery("select * from L_Client where Email is not null", null);
		// A fresh cursor sits before the first row, so isFirst is false and moveToFirst runs; when
		// the query matched nothing the cursor stays empty, and callers must check getCount before
		// reading.
		if (mCursor != null && !mCursor.isFirst()) {
			mCursor.moveToFirst();
		}

		return mCursor;

	}

	public Cursor getEmaiCursorFromVendor() {
		// Vendors are the L_Client rows with isPur equal to 1 that also have an email.
		Cursor mCursor = mDb.rawQuery("select * from L_Client where isPur=1 and email is not null", null);
		if (mCursor != null && !mCursor.isFirst()) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor getEmaiCursorFromCRMClient() {
		Cursor mCursor = mDb.rawQuery("select * from L_Client where email is not null", null);
		if (mCursor != null && !mCursor.isFirst()) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor getEmaiCursorFromContactor() {
		Cursor mCursor = mDb.rawQuery("select * from L_Contact where email is not null", null);
		if (mCursor != null && !mCursor.isFirst()) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor getEmaiCursorFromProspects() {
		Cursor mCursor = mDb.rawQuery("select * from L_MayClient where email is not null", null);
		if (mCursor != null && !mCursor.isFirst()) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor getEmaiCursorFromCallRecord() {
		Cursor mCursor = mDb.rawQuery("select * from L_CallDefine where email is not null", null);
		if (mCursor != null && !mCursor.isFirst()) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
	
	public Cursor getEmaiCursorFromOperator() {
		Cursor mCursor = mDb.rawQuery("select * from L_Operator where email is not null", null);
		if (mCursor != null && !mCursor.isFirst()) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
}
