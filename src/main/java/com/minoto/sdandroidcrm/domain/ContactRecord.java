/*
 * Holds one contact record as plain String fields: four identifiers, plus the details of the
 * contact such as theme, begin and end dates, place, contact type, transport, company companions,
 * main work and remarks. An instance is filled in one of two ways: the thirteen-argument
 * constructor, or the no-argument constructor followed by setters. Values are read back through
 * the matching getters. No field is validated, converted or derived from another, and Serializable
 * lets the whole object be written out and read back as one unit.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;

/**
 * Begin and end dates are plain Strings, so no date format is enforced and nothing checks that the
 * begin date comes before the end date.
 */
public class ContactRecord implements Serializable {
	// 联系记录ID
	private String contactRecordID;
	// 拥有者ID
	private String cr_proprietorID;
	// 客户ID
	private String cr_clientID;
	// 联系人ID
	private String cr_contactID;
	// 拥有者
	private String cr_proprietor;
	// 流水号
	private String cr_serial_number;
	// 主题
	private String cr_theme;
	// 开始时间
	private String cr_begin_date;
	// 结束时间
	private String cr_end_date;
	// 联系对象
	private String cr_client;
	// 联系人
	private String cr_contact;
	// 地点
	private String cr_addr;
	// 联系类型
	private String cr_contact_type;
	// 交通工具
	private String cr_transportion;
	// 公司陪同人
	private String cr_participant;
	// 主要工作
	private String cr_business;
	// 备注
	private String cr_remark;

	public String getContactRecordID() {
		return contactRecordID;
	}

	/**
	 * The record's own ID is not among the constructor arguments, so it stays null until this
	 * setter runs.
	 */
	public void setContactRecordID(String contactRecordID) {
		this.contactRecordID = contactRecordID;
	}

	/**
	 * Leaves every field null; callers fill the record field by field through the setters.
	 */
	public ContactRecord() {
	}

	/**
	 * Assigns the thirteen descriptive fields in parameter order. Because all of them are String,
	 * swapped arguments still compile, so callers must match this order exactly. contactRecordID,
	 * cr_proprietorID, cr_clientID and cr_contactID are left null and need their own setters.
	 */
	public ContactRecord(String cr_proprietor, String cr_serial_number, String cr_theme,
			String cr_begin_date, String cr_end_date, String cr_client,
			String cr_contact, String cr_addr, String cr_contact_type,
			String cr_transportion, String cr_participant, String cr_business,
			String cr_remark) {
		super();
		this.cr_proprietor = cr_proprietor;
		this.cr_serial_number = cr_serial_number;
		this.cr_theme = cr_theme;
		this.cr_begin_date = cr_begin_date;
		this.cr_end_date = cr_end_date;
		this.cr_client = cr_client;
		this.cr_contact = cr_contact;
		this.cr_addr = cr_addr;
		this.cr_contact_type = cr_contact_type;
		this.cr_transportion = cr_transportion;
		this.cr_participant = cr_participant;
		this.cr_business = cr_business;
		this.cr_remark = cr_remark;
	}

	/**
	 * The three ID fields are stored apart from the cr_proprietor, cr_client and cr_contact text
	 * fields; setting one never updates the other, so callers keep each pair consistent.
	 */
	public String getCr_proprietorID() {
		return cr_proprietorID;
	}

	public void setCr_proprietorID(String cr_proprietorID) {
		this.cr_proprietorID = cr_proprietorID;
	}

	public String getCr_clientID() {
		return cr_clientID;
	}

	public void setCr_clientID(String cr_clientID) {
		this.cr_clientID = cr_clientID;
	}

	public String getCr_contactID() {
		return cr_contactID;
	}

	public void setCr_contactID(String cr_contactID) {
		this.cr_contactID = cr_contactID;
	}

	public String getCr_proprietor() {
		return cr_proprietor;
	}

	public void setCr_proprietor(String cr_proprietor) {
		this.cr_proprietor = cr_proprietor;
	}

	public String getCr_serial_number() {
		return cr_serial_number;
	}

	public void setCr_serial_number(String cr_serial_number) {
		this.cr_serial_number = cr_serial_number;
	}

	public String getCr_theme() {
		return cr_theme;
	}

	public void setCr_theme(String cr_theme) {
		this.cr_theme = cr_theme;
	}

	/**
	 * Returned exactly as stored, in whatever text form the setter or constructor received.
	 */
	public String getCr_begin_date() {
		return cr_begin_date;
	}

	public void setCr_begin_date(String cr_begin_date) {
		this.cr_begin_date = cr_begin_date;
	}

	public String getCr_end_date() {
		return cr_end_date;
	}

	public void setCr_end_date(String cr_end_date) {
		this.cr_end_date = cr_end_date;
	}

	public String getCr_client() {
		return cr_client;
	}

	public void setCr_client(String cr_client) {
		this.cr_client = cr_client;
	}

	public String getCr_contact() {
		return cr_contact;
	}

	public void setCr_contact(String cr_contact) {
		this.cr_contact = cr_contact;
	}

	public String getCr_addr() {
		return cr_addr;
	}

	public void setCr_addr(String cr_addr) {
		this.cr_addr = cr_addr;
	}

	public String getCr_contact_type() {
		return cr_contact_type;
	}

	public void setCr_contact_type(String cr_contact_type) {
		this.cr_contact_type = cr_contact_type;
	}

	public String getCr_transportion() {
		return cr_transportion;
	}

	public void setCr_transportion(String cr_transportion) {
		this.cr_transportion = cr_transportion;
	}

	public String getCr_participant() {
		return cr_participant;
	}

	public void setCr_participant(String cr_participant) {
		this.cr_participant = cr_participant;
	}

	public String getCr_business() {
		return cr_business;
	}

	public void setCr_business(String cr_business) {
		this.cr_business = cr_business;
	}

	public String getCr_remark() {
		return cr_remark;
	}

	public void setCr_remark(String cr_remark) {
		this.cr_remark = cr_remark;
	}

	/**
	 * Prints every field as name=value, IDs first; unset fields appear as null, so a record built
	 * with the thirteen-argument constructor shows contactRecordID=null.
	 */
	@Override
	public String toString() {
		return "ContactRecord [contactRecordID=" + contactRecordID
				+ ", cr_proprietorID=" + cr_proprietorID + ", cr_clientID="
				+ cr_clientID + ", cr_contactID=" + cr_contactID
				+ ", cr_proprietor=" + cr_proprietor + ", cr_serial_number="
				+ cr_serial_number + ", cr_theme=" + cr_theme
				+ ", cr_begin_date=" + cr_begin_date + ", cr_end_date="
				+ cr_end_date + ", cr_client=" + cr_client + ", cr_contact="
				+ cr_contact + ", cr_addr=" + cr_addr + ", cr_contact_type="
				+ cr_contact_type + ", cr_transportion=" + cr_transportion
				+ ", cr_participant=" + cr_participant + ", cr_business="
				+ cr_business + ", cr_remark=" + cr_remark + "]";
	}
}
