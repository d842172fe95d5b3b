/*
 * Carries one client record as a serializable bean: twenty-four descriptive fields set by the long
 * constructor or by setters, plus three identifier fields that only setters fill. Dates, counts
 * and income are kept as strings with no parsing or validation, while five flags are booleans. The
 * IDs must be set after construction if they are needed. toString dumps every field as one line of
 * text.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure; adding, removing or renaming a field changes it, and copies serialized before the
 * change will not load.
 */
public class Client implements Serializable{

	/**
	 * clientID, client_parent_firmID and client_proprietorID are not set by either constructor;
	 * they stay null until their setters run.
	 */
	private String clientID;
	private String client_parent_firmID;
	/**
	 * client_proprietorID pairs with the display name in client_proprietor, and
	 * client_parent_firmID with client_parent_firm; the class itself never keeps the pairs in
	 * step.
	 */
	private String client_proprietorID;
	private String client_proprietor;           //客户负责人
	private String client_name;                 //客户名称
	/**
	 * Follow-up begin and end dates are free strings; nothing checks their format or that begin
	 * comes before end.
	 */
	private String client_follow_up_begin;      //跟进日期  -----开始
	private String client_follow_up_end; 		//跟进日期  -----结束
	private String client_parent_firm;          //上级公司
	/**
	 * Phone, fax and website are stored exactly as given, with no format check.
	 */
	private String client_number; 				//联系电话
	private String client_fax; 					//传真	
	private String client_website;         		//网址
	private String client_type;     			//客户类型
	private String client_profession; 			//行业
	/**
	 * Staff count and annual income are strings too, so any numeric work needs parsing by the
	 * caller, and empty or non-numeric text passes through unchanged.
	 */
	private String client_profession_amount;    //员工人数
	private String client_annual_income;        //年收入
	/**
	 * Billing and shipping addresses are each split into area, street and postcode and stored
	 * separately, so one can differ from the other.
	 */
	private String client_sheet_addr_area;      //账单地区
	/**
	 * The spelling clinet_sheet_addr_street is mirrored in its getter, setter, constructor
	 * parameter and toString label, so renaming it also changes the bean property name.
	 */
	private String clinet_sheet_addr_street;    //账单街道
	private String client_sheet_addr_postcode;  //账单邮政编号
	private String client_dispatch_addr_area;   //装运地区
	private String client_dispatch_addr_street; //装运街道
	private String client_dispatch_addr_postcode;//装运邮政编号
	private String client_remarks;              //备注
	/**
	 * The five flags are primitives, so the no-argument constructor leaves each false and none can
	 * ever be null.
	 */
	private boolean client_apply_rule; 		    //应用审批规则
	private boolean client_stop_state; 			//停止状态
	/**
	 * The three type flags are independent booleans alongside the client_type string; nothing
	 * forces them to agree with each other or with that string.
	 */
	private boolean client_type_purchase;       //类型----采购
	private boolean client_type_sale; 			//类型----销售
	private boolean client_type_others; 	  	//类型----其他
	
	/**
	 * Leaves every String null and every boolean false, for callers that fill fields through
	 * setters.
	 */
	public Client() {
		super();
	}


	/**
	 * Copies the twenty-four descriptive values in parameter order, which follows field order but
	 * skips the three IDs. Since most parameters are adjacent Strings, swapping two arguments
	 * still compiles and silently stores values in the wrong fields.
	 */
	public Client( String client_proprietor, String client_name,
			String client_follow_up_begin, String client_follow_up_end,
			String client_parent_firm, String client_number, String client_fax,
			String client_website, String client_type,
			String client_profession, String client_profession_amount,
			String client_annual_income, String client_sheet_addr_area,
			String clinet_sheet_addr_street, String client_sheet_addr_postcode,
			String client_dispatch_addr_area,
			String client_dispatch_addr_street,
			String client_dispatch_addr_postcode, String client_remarks,
			boolean client_apply_rule, boolean client_stop_state,
			boolean client_type_purchase, boolean client_type_sale,
			boolean client_type_others) {
		super();
		
		this.client_proprietor = client_proprietor;
		this.client_name = client_name;
		this.client_follow_up_begin = client_follow_up_begin;
		this.client_follow_up_end = client_follow_up_end;
		this.client_parent_firm = client_parent_firm;
		this.client_number = client_number;
		this.client_fax = client_fax;
		this.client_website = client_website;
		this.client_type = client_type;
		this.client_profession = client_profession;
		this.client_profession_amount = client_profession_amount;
		this.client_annual_income = client_annual_income;
		this.client_sheet_addr_area = client_sheet_addr_area;
		this.clinet_sheet_addr_street = clinet_sheet_addr_street;
		this.client_sheet_addr_postcode = client_sheet_addr_postcode;
		this.client_dispatch_addr_area = client_dispatch_addr_area;
		this.client_dispatch_addr_street = client_dispatch_addr_street;
		this.client_dispatch_addr_postcode = client_dispatch_addr_postcode;
		this.client_remarks = client_remarks;
		this.client_apply_rule = client_apply_rule;
		this.client_stop_state = client_stop_state;
		this.client_type_purchase = client_type_purchase;
		this.client_type_sale = client_type_sale;
		this.client_type_others = client_type_others;
	}



	/**
	 * Null unless setClientID was called, because neither constructor assigns it.
	 */
	public String getClientID() {
		return clientID;
	}


	public void setClientID(String clientID) {
		this.clientID = clientID;
	}


	public String getClient_proprietorID() {
		return client_proprietorID;
	}


	public void setClient_proprietorID(String client_proprietorID) {
		this.client_proprietorID = client_proprietorID;
	}


	public String getClient_parent_firmID() {
		return client_parent_firmID;
	}


	public void setClient_parent_firmID(String client_parent_firmID) {
		this.client_parent_firmID = client_parent_firmID;
	}


	public String getClient_proprietor() {
		return client_proprietor;
	}

	public void setClient_proprietor(String client_proprietor) {
		this.client_proprietor = client_proprietor;
	}

	/**
	 * client_name may be null on a no-argument instance; the getter substitutes no default.
	 */
	public String getClient_name() {
		return client_name;
	}

	public void setClient_name(String client_name) {
		this.client_name = client_name;
	}

	public String getClient_follow_up_begin() {
		return client_follow_up_begin;
	}

	public void setClient_follow_up_begin(String client_follow_up_begin) {
		this.client_follow_up_begin = client_follow_up_begin;
	}

	public String getClient_follow_up_end() {
		return client_follow_up_end;
	}

	public void setClient_follow_up_end(String client_follow_up_end) {
		this.client_follow_up_end = client_follow_up_end;
	}

	public String getClient_parent_firm() {
		return client_parent_firm;
	}

	public void setClient_parent_firm(String client_parent_firm) {
		this.client_parent_firm = client_parent_firm;
	}

	public String getClient_number() {
		return client_number;
	}

	public void setClient_number(String client_number) {
		this.client_number = client_number;
	}

	public String getClient_fax() {
		return client_fax;
	}

	public void setClient_fax(String client_fax) {
		this.client_fax = client_fax;
	}

	public String getClient_website() {
		return client_website;
	}

	public void setClient_website(String client_website) {
		this.client_website = client_website;
	}

	public String getClient_type() {
		return client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public String getClient_profession() {
		return client_profession;
	}

	public void setClient_profession(String client_profession) {
		this.client_profession = client_profession;
	}

	public String getClient_profession_amount() {
		return client_profession_amount;
	}

	public void setClient_profession_amount(String client_profession_amount) {
		this.client_profession_amount = client_profession_amount;
	}

	public String getClient_annual_income() {
		return client_annual_income;
	}

	public void setClient_annual_income(String client_annual_income) {
		this.client_annual_income = client_annual_income;
	}

	public String getClient_sheet_addr_area() {
		return client_sheet_addr_area;
	}

	public void setClient_sheet_addr_area(String client_sheet_addr_area) {
		this.client_sheet_addr_area = client_sheet_addr_area;
	}

	/**
	 * The getter keeps the field's spelling, so bean tools see the property as
	 * clinet_sheet_addr_street.
	 */
	public String getClinet_sheet_addr_street() {
		return clinet_sheet_addr_street;
	}

	public void setClinet_sheet_addr_street(String clinet_sheet_addr_street) {
		this.clinet_sheet_addr_street = clinet_sheet_addr_street;
	}

	public String getClient_sheet_addr_postcode() {
		return client_sheet_addr_postcode;
	}

	public void setClient_sheet_addr_postcode(String client_sheet_addr_postcode) {
		this.client_sheet_addr_postcode = client_sheet_addr_postcode;
	}

	public String getClient_dispatch_addr_area() {
		return client_dispatch_addr_area;
	}

	public void setClient_dispatch_addr_area(String client_dispatch_addr_area) {
		this.client_dispatch_addr_area = client_dispatch_addr_area;
	}

	public String getClient_dispatch_addr_street() {
		return client_dispatch_addr_street;
	}

	public void setClient_dispatch_addr_street(String client_dispatch_addr_street) {
		this.client_dispatch_addr_street = client_dispatch_addr_street;
	}

	public String getClient_dispatch_addr_postcode() {
		return client_dispatch_addr_postcode;
	}

	public void setClient_dispatch_addr_postcode(
			String client_dispatch_addr_postcode) {
		this.client_dispatch_addr_postcode = client_dispatch_addr_postcode;
	}

	public String getClient_remarks() {
		return client_remarks;
	}

	public void setClient_remarks(String client_remarks) {
		this.client_remarks = client_remarks;
	}

	/**
	 * Boolean getters use the is prefix, which bean introspection reads as properties named
	 * client_apply_rule and so on.
	 */
	public boolean isClient_apply_rule() {
		return client_apply_rule;
	}

	public void setClient_apply_rule(boolean client_apply_rule) {
		this.client_apply_rule = client_apply_rule;
	}

	/**
	 * The stop state is a plain flag; nothing in this class blocks edits while it is true.
	 */
	public boolean isClient_stop_state() {
		return client_stop_state;
	}

	public void setClient_stop_state(boolean client_stop_state) {
		this.client_stop_state = client_stop_state;
	}

	public boolean isClient_type_purchase() {
		return client_type_purchase;
	}

	public void setClient_type_purchase(boolean client_type_purchase) {
		this.client_type_purchase = client_type_purchase;
	}

	public boolean isClient_type_sale() {
		return client_type_sale;
	}

	public void setClient_type_sale(boolean client_type_sale) {
		this.client_type_sale = client_type_sale;
	}
	
	public boolean isClient_type_others() {
		return client_type_others;
	}

	public void setClient_type_others(boolean client_type_others) {
		this.client_type_others = client_type_others;
	}

	/**
	 * Builds the text by concatenation, so null fields print as null. Field order differs from
	 * declaration order, with client_proprietorID listed before client_parent_firmID.
	 */
	@Override
	public String toString() {
		return "Client [clientID=" + clientID + ", client_proprietorID="
				+ client_proprietorID + ", client_parent_firmID="
				+ client_parent_firmID + ", client_proprietor="
				+ client_proprietor + ", client_name=" + client_name
				+ ", client_follow_up_begin=" + client_follow_up_begin
				+ ", client_follow_up_end=" + client_follow_up_end
				+ ", client_parent_firm=" + client_parent_firm
				+ ", client_number=" + client_number + ", client_fax="
				+ client_fax + ", client_website=" + client_website
				+ ", client_type=" + client_type + ", client_profession="
				+ client_profession + ", client_profession_amount="
				+ client_profession_amount + ", client_annual_income="
				+ client_annual_income + ", client_sheet_addr_area="
				+ client_sheet_addr_area + ", clinet_sheet_addr_street="
				+ clinet_sheet_addr_street + ", client_sheet_addr_postcode="
				+ client_sheet_addr_postcode + ", client_dispatch_addr_area="
				+ client_dispatch_addr_area + ", client_dispatch_addr_street="
				+ client_dispatch_addr_street
				+ ", client_dispatch_addr_postcode="
				+ client_dispatch_addr_postcode + ", client_remarks="
				+ client_remarks + ", client_apply_rule=" + client_apply_rule
				+ ", client_stop_state=" + client_stop_state
				+ ", client_type_purchase=" + client_type_purchase
				+ ", client_type_sale=" + client_type_sale
				+ ", client_type_others=" + client_type_others + "]";
	}
	
}
