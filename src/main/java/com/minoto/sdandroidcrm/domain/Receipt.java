/*
 * Holds one rent receipt as plain String fields with getters and setters. It is Serializable, so a
 * whole record can be passed as one object. There are two groups of fields: the identifier fields
 * (receiptID, re_proprietorID, re_clientID, re_wayID, re_accountID) and the display values beside
 * them. The ten-argument constructor fills only display values, so the identifiers and re_theme
 * stay null until their setters are called. Nothing here checks formats, so dates and amounts are
 * whatever strings the caller supplies.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;

/**
 * 描述：收租记录信息
 */
public class Receipt implements Serializable {
	/**
	 * Identifier of the record itself. No constructor sets it, so it is null until setReceiptID
	 * runs.
	 */
	private String receiptID;
	
	private String re_theme;// 收款主题
	/**
	 * These identifiers sit beside their display counterparts (re_proprietor, re_client, re_way,
	 * re_account). Setting one never touches the other, so a change to a value has to update both.
	 */
	private String re_proprietorID;
	private String re_clientID;
	private String re_wayID;
	private String re_accountID;

	private String re_proprietor;// 产权人
	private String re_serial_number;// 序号（流水号）
	private String re_client;// 客户
	private String re_contract_id;// 合同编号
	private String re_date;// 收款日期
	/**
	 * The amount is kept as text, so arithmetic or numeric sorting needs parsing first; for
	 * example "1200.50" compares as a string, not as a number.
	 */
	private String re_sum;// 金额
	private String re_way;// 收款方式
	private String re_account;// 所属账户
	private String re_invoice_id;// 发票号
	private String re_remark;// 备注

	public Receipt() {
		super();
	}

	/**
	 * Fills the ten display fields in declaration order. receiptID, re_theme and the four
	 * identifier fields stay null. Arguments are stored as given, with no null or format checks.
	 */
	public Receipt(String re_proprietor, String re_serial_number,
			String re_client, String re_contract_id, String re_date,
			String re_sum, String re_way, String re_account,
			String re_invoice_id, String re_remark) {
		super();
		this.re_proprietor = re_proprietor;
		this.re_serial_number = re_serial_number;
		this.re_client = re_client;
		this.re_contract_id = re_contract_id;
		this.re_date = re_date;
		this.re_sum = re_sum;
		this.re_way = re_way;
		this.re_account = re_account;
		this.re_invoice_id = re_invoice_id;
		this.re_remark = re_remark;
	}

	public String getReceiptID() {
		return receiptID;
	}

	public void setReceiptID(String receiptID) {
		this.receiptID = receiptID;
	}

	public String getRe_theme() {
		return re_theme;
	}

	public void setRe_theme(String re_theme) {
		this.re_theme = re_theme;
	}

	public String getRe_proprietorID() {
		return re_proprietorID;
	}

	public void setRe_proprietorID(String re_proprietorID) {
		this.re_proprietorID = re_proprietorID;
	}

	public String getRe_clientID() {
		return re_clientID;
	}

	public void setRe_clientID(String re_clientID) {
		this.re_clientID = re_clientID;
	}

	public String getRe_wayID() {
		return re_wayID;
	}

	public void setRe_wayID(String re_wayID) {
		this.re_wayID = re_wayID;
	}

	public String getRe_accountID() {
		return re_accountID;
	}

	public void setRe_accountID(String re_accountID) {
		this.re_accountID = re_accountID;
	}

	public String getRe_proprietor() {
		return re_proprietor;
	}

	public void setRe_proprietor(String re_proprietor) {
		this.re_proprietor = re_proprietor;
	}

	public String getRe_serial_number() {
		return re_serial_number;
	}

	public void setRe_serial_number(String re_serial_number) {
		this.re_serial_number = re_serial_number;
	}

	public String getRe_client() {
		return re_client;
	}

	public void setRe_client(String re_client) {
		this.re_client = re_client;
	}

	public String getRe_contract_id() {
		return re_contract_id;
	}

	public void setRe_contract_id(String re_contract_id) {
		this.re_contract_id = re_contract_id;
	}

	public String getRe_date() {
		return re_date;
	}

	public void setRe_date(String re_date) {
		this.re_date = re_date;
	}

	public String getRe_sum() {
		return re_sum;
	}

	public void setRe_sum(String re_sum) {
		this.re_sum = re_sum;
	}

	public String getRe_way() {
		return re_way;
	}

	public void setRe_way(String re_way) {
		this.re_way = re_way;
	}

	public String getRe_account() {
		return re_account;
	}

	public void setRe_account(String re_account) {
		this.re_account = re_account;
	}

	public String getRe_invoice_id() {
		return re_invoice_id;
	}

	public void setRe_invoice_id(String re_invoice_id) {
		this.re_invoice_id = re_invoice_id;
	}

	public String getRe_remark() {
		return re_remark;
	}

	public void setRe_remark(String re_remark) {
		this.re_remark = re_remark;
	}

	@Override
	public String toString() {
		// Lists every field, with re_theme placed between re_serial_number and re_client. Null
		// fields print as the text null.
		return "Receipt [receiptID=" + receiptID + ", re_proprietorID="
				+ re_proprietorID + ", re_clientID=" + re_clientID
				+ ", re_wayID=" + re_wayID + ", re_accountID=" + re_accountID
				+ ", re_proprietor=" + re_proprietor + ", re_serial_number="
				+ re_serial_number + ", re_theme=" + re_theme + ", re_client="
				+ re_client + ", re_contract_id=" + re_contract_id
				+ ", re_date=" + re_date + ", re_sum=" + re_sum + ", re_way="
				+ re_way + ", re_account=" + re_account + ", re_invoice_id="
				+ re_invoice_id + ", re_remark=" + re_remark + "]";
	}

}
