/*
 * Carries one contact person record as a serializable bean, linked to a client, a responsible
 * owner and a superior contact both by ID strings and by display names. The long constructor fills
 * twenty-four descriptive fields plus the stop flag. The four ID fields, contactID included, are
 * filled only through setters. Every value except the stop flag is a string with no parsing or
 * checks, and toString dumps every field.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class layout; changing the
 * fields breaks loading of copies serialized before the change.
 */
public class Contact implements Serializable {

	/**
	 * contactID is assigned only by setContactID; both constructors leave it null.
	 */
	private String contactID;
	
	/**
	 * Each of these three ID fields pairs with a display-name field below; setters update them
	 * separately, so one can change without the other.
	 */
	private String contact_proprietorID;//联系人负责人的ID
	private String contact_client_nameID;//联系人客户的ID
	private String contact_superior_contactID;//上级联系人的id
	/**
	 * contact_profession sits with the IDs but is an ordinary descriptive value, set by the
	 * constructor's fifth parameter.
	 */
	private String contact_profession;//行业
	
	/**
	 * Display names for the owner, client and superior contact are kept as text beside the IDs
	 * above.
	 */
	private String contact_proprietor; //联系人负责人
	private String contact_name;//联系人姓名
	private String contact_client_name;//所在客户
	private String contact_superior_contact;//上级联系人
    /**
     * contact_immediate_supervisor is a free string kept apart from contact_superior_contact and
     * its ID; nothing links the two.
     */
    private String contact_immediate_supervisor;//直属上级
	/**
	 * Phone, fax, cellphone, email and assistant numbers are stored as given, with no format or
	 * length check.
	 */
	private String contact_tele_number;//电话号码
	private String contact_fax;//传真
	private String contact_cellphone_number;//手机
	private String contact_email;//电子邮件地址
	/**
	 * contact_source is free text; no fixed set of values is enforced here.
	 */
	private String contact_source;//来源
	private String contact_home_number;//家庭电话
	private String contact_other_phone_number;//其他电话
	/**
	 * The birthday field keeps the spelling contact_brithday in its getter, setter and toString
	 * label, so renaming it also changes the bean property name.
	 */
	private String contact_brithday;//生日
	private String contact_department;//部门
	private String contact_assistant;//助理
	private String contact_assistant_phone;//助理电话
	
	/**
	 * Mailing and extra addresses are each split into area, street and postcode; all six fields
	 * are independent and may be null.
	 */
	private String contact_mail_addr_area;//联系人邮寄地址所在区域
	private String contact_mail_addr_street;//联系人邮寄所在街道 
	private String contact_mail_postcode;//邮寄地址的邮政编码
	
	private String contact_extra_addr_area;//联系人附加所在区域
	private String contact_extra_addr_street;//联系人附加所在街道 
	private String contact_extra_addr_postcode;//附加地址的邮政编码
	
	/**
	 * Remarks may hold any text, including commas, which also act as separators in the toString
	 * output.
	 */
	private String contact_remarks;//联系人备注
	/**
	 * A primitive flag, so it defaults to false on a no-argument instance and is never null.
	 */
	private boolean contact_stop;//联系人停止
	
	
	/**
	 * The boolean getter uses the is prefix, which bean introspection reads as the contact_stop
	 * property.
	 */
	public boolean isContact_stop() {
		return contact_stop;
	}
	public void setContact_stop(boolean contact_stop) {
		this.contact_stop = contact_stop;
	}
	/**
	 * Assigns twenty-five fields in parameter order: contact_profession comes after the superior
	 * contact, then the supervisor, phone numbers and the rest, and the four IDs are skipped.
	 * Because nearly every parameter is a String, swapping two arguments still compiles and stores
	 * values in the wrong fields.
	 */
	public Contact(String contact_proprietor, String contact_name,
			String contact_client_name, 
			String contact_superior_contact,
			String contact_profession, 
			String contact_immediate_supervisor,String contact_tele_number, String contact_fax,
			String contact_cellphone_number, String contact_email,
			String contact_source, String contact_home_number,
			String contact_other_phone_number, String contact_brithday,
			String contact_department, String contact_assistant,
			String contact_assistant_phone, 
			String contact_mail_addr_area, String contact_mail_addr_street,
			String contact_mail_postcode,
			String contact_extra_addr_area, String contact_extra_addr_street,
			String contact_extra_addr_postcode,
			String contact_remarks, boolean contact_stop) {
		super();
		this.contact_proprietor = contact_proprietor;
		this.contact_name = contact_name;
		this.contact_client_name = contact_client_name;
		this.contact_superior_contact = contact_superior_contact;
		this.contact_profession = contact_profession;
		
		this.contact_immediate_supervisor = contact_immediate_supervisor;
		this.contact_tele_number = contact_tele_number;
		this.contact_fax = contact_fax;
		this.contact_cellphone_number = contact_cellphone_number;
		this.contact_email = contact_email;
		this.contact_source = contact_source;
		this.contact_home_number = contact_home_number;
		this.contact_other_phone_number = contact_other_phone_number;
		this.contact_brithday = contact_brithday;
		this.contact_department = contact_department;
		this.contact_assistant = contact_assistant;
		this.contact_assistant_phone = contact_assistant_phone;
		
		this.contact_mail_addr_area = contact_mail_addr_area;
		this.contact_mail_addr_street = contact_mail_addr_street;
		this.contact_mail_postcode = contact_mail_postcode;
		
		this.contact_extra_addr_area = contact_extra_addr_area;
		this.contact_extra_addr_street = contact_extra_addr_street;
		this.contact_extra_addr_postcode = contact_extra_addr_postcode;
		
		
		this.contact_remarks = contact_remarks;
		this.contact_stop=contact_stop;
	}
	
	public String getContactID() {
		return contactID;
	}
	public void setContactID(String contactID) {
		this.contactID = contactID;
	}
	/**
	 * Leaves all strings null and contact_stop false, for callers that fill fields through
	 * setters.
	 */
	public Contact() {
		super();
	}
	/**
	 * Returns the client ID stored beside the display name in contact_client_name; it is null
	 * until set.
	 */
	public String getContact_client_nameID() {
		return contact_client_nameID;
	}
	public void setContact_client_nameID(String contact_client_nameID) {
		this.contact_client_nameID = contact_client_nameID;
	}
	public String getContact_proprietorID() {
		return contact_proprietorID;
	}
	public void setContact_proprietorID(String contact_proprietorID) {
		this.contact_proprietorID = contact_proprietorID;
	}
	
	/**
	 * Null until setContact_superior_contactID is called; no check ties it to
	 * contact_superior_contact.
	 */
	public String getContact_superior_contactID() {
		return contact_superior_contactID;
	}
	public void setContact_superior_contactID(String contact_superior_contactID) {
		this.contact_superior_contactID = contact_superior_contactID;
	}

	
	public String getContact_proprietor() {
		return contact_proprietor;
	}
	public void setContact_proprietor(String contact_proprietor) {
		this.contact_proprietor = contact_proprietor;
	}
	public String getContact_name() {
		return contact_name;
	}
	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}
	public String getContact_client_name() {
		return contact_client_name;
	}
	public void setContact_client_name(String contact_client_name) {
		this.contact_client_name = contact_client_name;
	}
	public String getContact_superior_contact() {
		return contact_superior_contact;
	}
	public void setContact_superior_contact(String contact_superior_contact) {
		this.contact_superior_contact = contact_superior_contact;
	}
	public String getContact_profession() {
		return contact_profession;
	}
	public void setContact_profession(String contact_profession) {
		this.contact_profession = contact_profession;
	}
	/**
	 * Returns the direct supervisor text, which is separate from the superior contact fields.
	 */
	public String getContact_immediate_supervisor() {
		return contact_immediate_supervisor;
	}
	public void setContact_immediate_supervisor(String contact_immediate_supervisor) {
		this.contact_immediate_supervisor = contact_immediate_supervisor;
	}
	public String getContact_tele_number() {
		return contact_tele_number;
	}
	public void setContact_tele_number(String contact_tele_number) {
		this.contact_tele_number = contact_tele_number;
	}
	public String getContact_fax() {
		return contact_fax;
	}
	public void setContact_fax(String contact_fax) {
		this.contact_fax = contact_fax;
	}
	public String getContact_cellphone_number() {
		return contact_cellphone_number;
	}
	public void setContact_cellphone_number(String contact_cellphone_number) {
		this.contact_cellphone_number = contact_cellphone_number;
	}
	public String getContact_email() {
		return contact_email;
	}
	public void setContact_email(String contact_email) {
		this.contact_email = contact_email;
	}
	public String getContact_source() {
		return contact_source;
	}
	public void setContact_source(String contact_source) {
		this.contact_source = contact_source;
	}
	public String getContact_home_number() {
		return contact_home_number;
	}
	public void setContact_home_number(String contact_home_number) {
		this.contact_home_number = contact_home_number;
	}
	public String getContact_other_phone_number() {
		return contact_other_phone_number;
	}
	public void setContact_other_phone_number(String contact_other_phone_number) {
		this.contact_other_phone_number = contact_other_phone_number;
	}
	/**
	 * Returns the birthday exactly as stored; no date parsing happens here.
	 */
	public String getContact_brithday() {
		return contact_brithday;
	}
	public void setContact_brithday(String contact_brithday) {
		this.contact_brithday = contact_brithday;
	}
	public String getContact_department() {
		return contact_department;
	}
	public void setContact_department(String contact_department) {
		this.contact_department = contact_department;
	}
	public String getContact_assistant() {
		return contact_assistant;
	}
	public void setContact_assistant(String contact_assistant) {
		this.contact_assistant = contact_assistant;
	}
	public String getContact_assistant_phone() {
		return contact_assistant_phone;
	}
	public void setContact_assistant_phone(String contact_assistant_phone) {
		this.contact_assistant_phone = contact_assistant_phone;
	}
	public String getContact_mail_addr_area() {
		return contact_mail_addr_area;
	}
	public void setContact_mail_addr_area(String contact_mail_addr_area) {
		this.contact_mail_addr_area = contact_mail_addr_area;
	}
	public String getContact_mail_addr_street() {
		return contact_mail_addr_street;
	}
	public void setContact_mail_addr_street(String contact_mail_addr_street) {
		this.contact_mail_addr_street = contact_mail_addr_street;
	}
	/**
	 * The mail postcode is a string, so leading zeros survive.
	 */
	public String getContact_mail_postcode() {
		return contact_mail_postcode;
	}
	public void setContact_mail_postcode(String contact_mail_postcode) {
		this.contact_mail_postcode = contact_mail_postcode;
	}
	public String getContact_extra_addr_area() {
		return contact_extra_addr_area;
	}
	public void setContact_extra_addr_area(String contact_extra_addr_area) {
		this.contact_extra_addr_area = contact_extra_addr_area;
	}
	public String getContact_extra_addr_street() {
		return contact_extra_addr_street;
	}
	public void setContact_extra_addr_street(String contact_extra_addr_street) {
		this.contact_extra_addr_street = contact_extra_addr_street;
	}
	public String getContact_extra_addr_postcode() {
		return contact_extra_addr_postcode;
	}
	public void setContact_extra_addr_postcode(String contact_extra_addr_postcode) {
		this.contact_extra_addr_postcode = contact_extra_addr_postcode;
	}
	public String getContact_remarks() {
		return contact_remarks;
	}
	public void setContact_remarks(String contact_remarks) {
		this.contact_remarks = contact_remarks;
	}
	/**
	 * Concatenates every field, with the IDs first in the order contactID, proprietor, client,
	 * superior; null fields print as null and values appear verbatim.
	 */
	@Override
	public String toString() {
		return "Contact [contactID=" + contactID + ", contact_proprietorID="
				+ contact_proprietorID+ ", contact_client_nameID=" + contact_client_nameID
				+ ", contact_superior_contactID=" + contact_superior_contactID + ", contact_proprietor="
				+ contact_proprietor + ", contact_name=" + contact_name
				+ ", contact_client_name=" + contact_client_name
				+ ", contact_superior_contact=" + contact_superior_contact 
				+ ", contact_profession=" + contact_profession
				+ ", contact_immediate_supervisor=" + contact_immediate_supervisor
				+ ", contact_tele_number=" + contact_tele_number
				+ ", contact_fax=" + contact_fax + ", contact_cellphone_number="
				+ contact_cellphone_number + ", contact_email=" + contact_email
				+ ", contact_source=" + contact_source
				+ ", contact_home_number=" + contact_home_number
				+ ", contact_other_phone_number=" + contact_other_phone_number
				+ ", contact_brithday=" + contact_brithday
				+ ", contact_department=" + contact_department
				+ ", contact_assistant=" + contact_assistant
				+ ", contact_assistant_phone=" + contact_assistant_phone
				+ ", contact_mail_addr_area=" + contact_mail_addr_area
				+ ", contact_mail_addr_street=" + contact_mail_addr_street
				+ ", contact_mail_postcode=" + contact_mail_postcode
				+ ", contact_extra_addr_area=" + contact_extra_addr_area
				+ ", contact_extra_addr_street=" + contact_extra_addr_street
				+ ", contact_extra_addr_postcode="
				+ contact_extra_addr_postcode + ", contact_remarks="
				+ contact_remarks + ", contact_stop=" + contact_stop + "]";
	}
	
}
