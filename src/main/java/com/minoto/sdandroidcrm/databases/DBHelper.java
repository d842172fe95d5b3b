/*
 * Creates the local SQLite schema that caches downloaded base data for one server and account set,
 * plus local tables for mail servers, sent mail and text messages. The context-only constructor
 * builds the file name from GlobalValue, so a different address, port or account code opens a
 * different file. onCreate runs once per new file and creates every table. onUpgrade does nothing,
 * so an existing file keeps the schema it was first created with.
 */
package com.minoto.sdandroidcrm.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minoto.sdandroidcrm.global.GlobalValue;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * 运营商(人员),可能的客户,客户,联系人,部门,客户来源,行业,客户类型,地区,联系人角色,往来单位类型,市场活动类型,电话回访项目,商品类别,商品,仓库,项目类别,项目,
	 * 付款类别,结算账户,消息(短信,邮件)
	 */
	@Deprecated
	public DBHelper(Context context, String name, int version) {
		// Passes a null CursorFactory, so cursors use SQLite's default; the caller picks the file
		// name and version.
		super(context, name, null, version);
	}

	public DBHelper(Context context) {
		// Only the joined part is upper-cased, and ".db" is added after it: address "host", port
		// "80" and code "ab" give "HOST_80_AB.db". The version is fixed at 1.
		super(context, (GlobalValue.getAddress() + "_"
				+ GlobalValue.getPort() + "_"
				+ GlobalValue.getAccCode()).toUpperCase() + ".db",
				null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce varchar lengths. int columns get INTEGER affinity, so a closed
		// value bound as "1" is stored as 1. Only INTEGER PRIMARY KEY aliases the rowid, so "_id
		// long primary key" is an ordinary unique key and a duplicate _id fails the insert.
		String c_operator = "create table L_Operator (_id long primary key,code varchar(36),name varchar(36),closed int,deptID long,phone varchar(36),email varchar(54))";// 运营商(人员)
		String c_MayClient = "create table L_MayClient (_id long primary key,code varchar(36),name varchar(36),closed int,phone varchar(36),email varchar(54))";// 可能的客户
		String c_Client = "create table L_Client (_id long primary key,code varchar(36),name varchar(36),closed int,phone varchar(36),email varchar(54),isPur int,isSale int,isOther int)";// 客户
		String c_Contact = "create table L_Contact (_id long primary key,code varchar(36),name varchar(36),closed int,clientID long,phone varchar(36),email varchar(54))";// 联系人
		String c_Deparment = "create table L_Department (_id long primary key,code varchar(36),name varchar(36),closed int)";// 部门
		String c_ClientSource = "create table L_ClientSource (_id long primary key,code varchar(36),name varchar(36),closed int)";// 客户来源
		String c_Trade = "create table L_Trade (_id long primary key,code varchar(36),name varchar(36),closed int)";// 行业
		String c_ClientType = "create table L_ClientType (_id long primary key,code varchar(36),name varchar(36),closed int)";// 客户类型
		String c_Area = "create table L_Area (_id long primary key,code varchar(36),name varchar(36),closed int)";// 地区
		// The key is the pair (kind,_id), so the same _id may appear once under each kind.
		String c_ContactRole = "create table L_ContactRole (kind long,_id long ,code varchar(36),name varchar(36),closed int,primary key (kind,_id))";// 联系人角色
		String c_PartnerType = "create table L_PartnerType (_id long primary key,code varchar(36),name varchar(36),closed int)";// 往来单位类型
		String c_MarketActivityType = "create table L_MarketActivityType (_id long primary key,code varchar(36),name varchar(36),closed int)";// 市场活动类型
		String c_CallType = "create table L_CallType (_id long primary key,code varchar(36),name varchar(36),closed int)";// 电话回访项目
		String c_GoodsType = "create table L_GoodsType (_id long primary key,code varchar(36),name varchar(36),closed int)";// 商品类别
		String c_Goods = "create table L_Goods (_id long primary key,code varchar(36),name varchar(36),unit varchar(36),spec varchar(36),closed int)";// 商品
		String c_Store = "create table L_Store (_id long primary key,code varchar(36),name varchar(36),closed int)";// 仓库
		String c_ItemType = "create table L_ItemType (_id long primary key,code varchar(36),name varchar(36),closed int)";// 费用类别
		String c_Item = "create table L_Item (_id long primary key,code varchar(36),name varchar(36),closed int)";// 费用项目
		// accountID has no declared type, so SQLite stores bound values without converting them.
		String c_PayType = "create table L_PayType (_id long primary key,code varchar(36),name varchar(36),closed int,accountID)";// 付款类型
		String c_Account = "create table L_Account (_id long primary key,code varchar(36),name varchar(36),closed int)";// 结算账户
		// Unlike the other tables, code is declared long here; UpdateInfo binds it as a string,
		// which this column's NUMERIC affinity turns into a number when the text looks like one.
		String c_ListView = "create table L_ListView (kind long ,code long ,name varchar(36),primary key(kind,code))";// 列表视图
		String c_Rival = "create table L_Rival (_id long primary key,code varchar(36),name varchar(36),closed int)";// 竞争对手
		String c_CallDefine = "create table L_CallDefine (_id long primary key,code varchar(36),name varchar(36),closed int,phone varchar(36),email varchar(54))";// 电话回访

		// 创建邮件服务器表，存放各个服务器的信息，共计6个属性
		// 包括邮件显示名称（emailname），用户名，密码，发信服务器地址(sendhost)，发信端口(sendport),发信服务器是否要求SSL安全连接(emailfollow)
		String createEmailServerSQL = "create table L_EmailHost(_id integer primary key autoincrement,emailname text not null,"
				+ "username text not null,password text not null, sendhost text not null,sendport text not null,emailfollow text not null);";

		// 创建邮件记录表
		// 包括邮件状态（emailstate），收件人(receivename),邮件主题(emailtitle)
		// 邮件正文(emailcontent),邮件时间(senddate)，发送文件路径(emailfile),发送者(sendername)
		String createEmailRecordSQL = "create table L_EmailRecord(_id integer primary key autoincrement,emailstate text not null,"
				+ "receivename text not null, emailtitle text not null,emailcontent text not null,senddate text not null,"
				+ "emailfile text not null,sendername text not null);";

		// 消息表（短信）
		String createMSGSQL = "create table L_Message("
				+ "_id Integer primary key autoincrement,"
				+ "Numbers varchar(120),"
				+ "Content varchar(140),"
				+ "DateTime varchar(32),"
				+ "Detial varchar(120)," + "State varchar(10))";

		// No table declares foreign keys, so creation order has no effect. SQLiteOpenHelper runs
		// onCreate in a transaction, so one failing statement rolls back every table and leaves
		// the version unset.
		db.execSQL(c_operator);
		db.execSQL(c_MayClient);
		db.execSQL(c_Client);
		db.execSQL(c_Contact);
		db.execSQL(c_Deparment);
		db.execSQL(c_ClientSource);
		db.execSQL(c_Trade);
		db.execSQL(c_ClientType);
		db.execSQL(c_Area);
		db.execSQL(c_ContactRole);
		db.execSQL(c_PartnerType);
		db.execSQL(c_MarketActivityType);
		db.execSQL(c_CallType);
		db.execSQL(c_GoodsType);
		db.execSQL(c_Goods);
		db.execSQL(c_Store);
		db.execSQL(c_ItemType);
		db.execSQL(c_Item);
		db.execSQL(c_PayType);
		db.execSQL(c_Account);

		// These three use INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite generates _id and never
		// reuses one after a delete.
		db.execSQL(createMSGSQL);
		db.execSQL(createEmailRecordSQL);
		db.execSQL(createEmailServerSQL);

		db.execSQL(c_ListView);
		db.execSQL(c_Rival);
		db.execSQL(c_CallDefine);
	}

	/**
	 * Does nothing; existing files keep the tables created by their first onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
