/*
 * Refreshes one cached base-data table from the server. update opens the DBHelper database,
 * requests the records for a type code and parses the XML reply into a list of maps keyed Field0,
 * Field1 and so on. It then empties the matching table and inserts each record. Most codes with
 * the plain _id, code, name, closed layout go through insertData; the rest map their extra fields
 * inline. No transaction wraps the delete and inserts, so an exception partway leaves the table
 * holding only the rows inserted before it and skips the close.
 */
package com.minoto.sdandroidcrm.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class UpdateInfo {

	/**
	 * Shared by update and insertData. update assigns it before any use, so insertData only works
	 * when called from inside update.
	 */
	private static SQLiteDatabase db;

	/**
	 * 更新基础数据
	 */
	public static void update(final Context context, String type)
			throws XmlPullParserException, IOException {
		// A SQLiteException here shows a toast on the main thread and ends the update with it.
		try {
			db = new DBHelper(context).getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			// Posting to the main looper lets the toast show even when update runs on a worker
			// thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, "已经开始下载数据了,请稍等!", Toast.LENGTH_SHORT).show();
				}
			});
			throw e;
		}
		// UserID is taken from the global params map.
		Params params = new Params();
		params.setType(type);
		params.setAccCode(GlobalValue.getAccCode());
		params.setUserID(GlobalValue.getParams().get("UserID"));

		String responseMSG = Request.sendRequestAndGetResponseXML(context,
				params); // 发送请求获得响应数据
		// getBytes uses the platform default charset, UTF-8 on Android, to feed the reply to the
		// parser.
		ResponseData data = XMLUtils
				.parseResponseXML(new ByteArrayInputStream(responseMSG
						.getBytes())); // 解析响应数据
		List<HashMap<String, String>> list = data.getRecord();
		// A null record list gives size 0, so the chosen table is still emptied and nothing is
		// inserted; for example, type "205" with no records leaves L_Department empty.
		int size = 0;
		if (list != null)
			size = list.size();

		// Type codes are compared ignoring case. "216" and any unknown code match no branch, so
		// nothing is deleted or written and only the close below runs.
		if (type.equalsIgnoreCase("201")) {// 运营商(人员)
			db.execSQL("delete from L_Operator");
			for (int i = 0; i < size; i++) {
				// Field0 must parse as a long: a missing or non-numeric value throws
				// NumberFormatException, which ends update after the table has already been
				// emptied.
				long _id = Long.parseLong(list.get(i).get("Field0"));
				String code = list.get(i).get("Field1");
				String name = list.get(i).get("Field2");
				String closed = list.get(i).get("Field3");
				long deptID = -1;
				// Field4 is optional: Long.parseLong throws NumberFormatException on null or
				// non-numeric text, which keeps deptID at -1. For example, "" gives -1 and "12"
				// gives 12.
				try {
					deptID = Long.parseLong(list.get(i).get("Field4"));
				} catch (NumberFormatException e) {
				}
				String phone = list.get(i).get("Field5");
				String email = list.get(i).get("Field6");
				// Duplicate _id values in one reply make this insert fail, since _id is the
				// table's primary key.
				db.execSQL("insert into L_Operator (_id,code,name,closed,deptID,phone,email) values (?,?,?,?,?,?,?)",
						new Object[] { _id, code, name, closed, deptID, phone, email });
			}
		} else if (type.equalsIgnoreCase("202")) { // 可能的客户
			db.execSQL("delete from L_MayClient");
			for (int i = 0; i < size; i++) {
				long _id = Long.parseLong(list.get(i).get("Field0"));
				String code = list.get(i).get("Field1");
				String name = list.get(i).get("Field2");
				String closed = list.get(i).get("Field3");
				String phone = list.get(i).get("Field4");
				String email = list.get(i).get("Field5");
				db.execSQL("insert into L_MayClient (_id,code,name,closed,phone,email) values (?,?,?,?,?,?)",
						new Object[] { _id, code, name, closed, phone, email });
			}
		} else if (type.equalsIgnoreCase("203")) { // 客户
			db.execSQL("delete from L_Client");
			for (int i = 0; i < size; i++) {
				long _id = Long.parseLong(list.get(i).get("Field0"));
				String code = list.get(i).get("Field1");
				String name = list.get(i).get("Field2");
				String closed = list.get(i).get("Field3");
				String phone = list.get(i).get("Field4");

				// Unlike the ID fields, these flags have no fallback: a missing or non-numeric
				// value in Field5 to Field7 throws and stops the update. email is not filled here,
				// so it stays null.
				int isPur = Integer.parseInt(list.get(i).get("Field5"));
				int isSale = Integer.parseInt(list.get(i).get("Field6"));
				int isOther = Integer.parseInt(list.get(i).get("Field7"));

				db.execSQL("insert into L_Client (_id,code,name,closed,phone,isPur,isSale,isOther) values (?,?,?,?,?,?,?,?)",
						new Object[] { _id, code, name, closed, phone, isPur, isSale, isOther });
			}
		} else if (type.equalsIgnoreCase("204")) { // 联系人
			db.execSQL("delete from L_Contact");
			for (int i = 0; i < size; i++) {
				long _id = Long.parseLong(list.get(i).get("Field0"));
				String code = list.get(i).get("Field1");
				String name = list.get(i).get("Field2");
				String closed = list.get(i).get("Field3");
				// Uses the same -1 fallback as deptID when Field4 is missing or not a number.
				long clientID = -1;
				try {
					clientID = Long.parseLong(list.get(i).get("Field4"));
				} catch (NumberFormatException e) {
				}
				String phone = list.get(i).get("Field5");
				String email = list.get(i).get("Field6");
				db.execSQL("insert into L_Contact (_id,code,name,closed,clientID,phone,email) values (?,?,?,?,?,?,?)",
						new Object[] { _id, code, name, closed, clientID, phone, email });
			}
		} else if (type.equalsIgnoreCase("205")) { // 部门
			insertData(list, size, "L_Department");
		} else if (type.equalsIgnoreCase("206")) { // 客户来源
			insertData(list, size, "L_ClientSource");
		} else if (type.equalsIgnoreCase("207")) { // 行业
			insertData(list, size, "L_Trade");
		} else if (type.equalsIgnoreCase("208")) { // 客户类型
			insertData(list, size, "L_ClientType");
		} else if (type.equalsIgnoreCase("209")) { // 地区
			insertData(list, size, "L_Area");
		} else if (type.equalsIgnoreCase("210")) { // 联系人角色
			db.execSQL("delete from L_ContactRole");
			for (int i = 0; i < size; i++) {
				// Here Field0 is the kind and Field1 the _id, one position later than in the other
				// types; both must parse.
				long kind = Long.parseLong(list.get(i).get("Field0"));
				long _id = Long.parseLong(list.get(i).get("Field1"));
				String code = list.get(i).get("Field2");
				String name = list.get(i).get("Field3");
				String closed = list.get(i).get("Field4");
				db.execSQL("insert into L_ContactRole (kind,_id,code,name,closed) values (?,?,?,?,?)",
						new Object[] { kind, _id, code, name, closed });
			}
		} else if (type.equalsIgnoreCase("211")) { // 往来单位类型
			insertData(list, size, "L_PartnerType");
		} else if (type.equalsIgnoreCase("212")) { // 市场活动类型
			insertData(list, size, "L_MarketActivityType");
		} else if (type.equalsIgnoreCase("213")) { // 电话回访项目
			insertData(list, size, "L_CallType");
		} else if (type.equalsIgnoreCase("214")) { // 商品类别
			insertData(list, size, "L_GoodsType");
		} else if (type.equalsIgnoreCase("215")) { // 商品
			db.execSQL("delete from L_Goods");
			for (int i = 0; i < size; i++) {
				long _id = Long.parseLong(list.get(i).get("Field0"));
				String code = list.get(i).get("Field1");
				String name = list.get(i).get("Field2");
				// The reply puts spec before unit; the named column list keeps each in its own
				// column even though the table declares unit first.
				String spec = list.get(i).get("Field3");
				String unit = list.get(i).get("Field4");
				String closed = list.get(i).get("Field5");
				db.execSQL("insert into L_Goods (_id,code,name,spec,unit,closed) values (?,?,?,?,?,?)",
						new Object[] { _id, code, name, spec, unit, closed });
			}
		} else if (type.equalsIgnoreCase("217")) { // 仓库
			insertData(list, size, "L_Store");
		} else if (type.equalsIgnoreCase("218")) { // 费用类别
			insertData(list, size, "L_ItemType");
		} else if (type.equalsIgnoreCase("219")) { // 费用项目
			insertData(list, size, "L_Item");
		} else if (type.equalsIgnoreCase("220")) { // 付款类别
			db.execSQL("delete from L_PayType");
			for (int i = 0; i < size; i++) {
				long _id = Long.parseLong(list.get(i).get("Field0"));
				String code = list.get(i).get("Field1");
				String name = list.get(i).get("Field2");
				String closed = list.get(i).get("Field3");
				// Defaults to -1 when Field4 is missing or not numeric.
				long accountID = -1;
				try {
					accountID = Long.parseLong(list.get(i).get("Field4"));
				} catch (NumberFormatException e) {
				}
				db.execSQL("insert into L_PayType (_id,code,name,closed,accountID) values (?,?,?,?,?)",
						new Object[] { _id, code, name, closed, accountID });
			}
		} else if (type.equalsIgnoreCase("221")) { // 结算账户
			insertData(list, size, "L_Account");
		} else if (type.equalsIgnoreCase("222")) { // 列表视图
			db.execSQL("delete from L_ListView");
			for (int i = 0; i < size; i++) {
				long kind = Long.parseLong(list.get(i).get("Field0"));
				// code is read as a string but the column is declared long, so numeric text such
				// as "3" is stored as the number 3.
				String code = list.get(i).get("Field1");
				String name = list.get(i).get("Field2");
				db.execSQL("insert into L_ListView (kind,code,name) values (?,?,?)",
						new Object[] { kind, code, name });
			}
		} else if (type.equalsIgnoreCase("223")) { // 竞争对手
			insertData(list, size, "L_Rival");
		} else if (type.equalsIgnoreCase("224")) { // 电话回访
			db.execSQL("delete from L_CallDefine");
			for (int i = 0; i < size; i++) {
				long _id = Long.parseLong(list.get(i).get("Field0"));
				String code = list.get(i).get("Field1");
				String name = list.get(i).get("Field2");
				String closed = list.get(i).get("Field3");
				String phone = list.get(i).get("Field4");
				String email = list.get(i).get("Field5");
				db.execSQL("insert into L_CallDefine (_id,code,name,closed,phone,email) values (?,?,?,?,?,?)",
						new Object[] { _id, code, name, closed, phone, email });
			}
		}
		// Reached only when no exception was thrown.
		if (db != null && db.isOpen())
			db.close();

	}

	/**
	 * Shared path for tables with the layout _id, code, name, closed taken from Field0 to Field3.
	 * tableName is concatenated into the SQL, so it must be one of the constant names passed
	 * above.
	 */
	private static void insertData(List<HashMap<String, String>> list,
			int size, String tableName) {
		db.execSQL("delete from " + tableName);
		for (int i = 0; i < size; i++) {
			// Same rule as the inline branches: a bad Field0 throws and leaves the table partly
			// filled.
			long _id = Long.parseLong(list.get(i).get("Field0"));
			String code = list.get(i).get("Field1");
			String name = list.get(i).get("Field2");
			String closed = list.get(i).get("Field3");

			db.execSQL("insert into " + tableName
					+ " (_id,code,name,closed) values (?,?,?,?) ",
					new Object[] { _id, code, name, closed });
		}
	}

}
