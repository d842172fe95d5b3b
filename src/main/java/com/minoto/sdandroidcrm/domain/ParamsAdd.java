/*
 * Carries the arguments for an add or change request as one mutable, serializable bean. It holds
 * login and connection strings, device identity strings, an object type code and one slot per
 * business entity object. Unlike Params, it has no filter, record-range or bill-data collections,
 * only scalar strings and entity objects. It can be built empty and filled by setters, or filled
 * in one step by the 28-argument constructor. Either way, each value is stored and returned by
 * reference with no checks.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;

/**
 * 用于新增，修改评估单时的参数
 */
public class ParamsAdd implements Serializable{
	/**
	 * 手机版本
	 */
	private String phoneVersion; 
	/**
	 * 开始时间 
	 */
	private String dateFrom;
	/**
	 * 结束时间
	 */
	private String dateTo;
	/**
	 * 帐套代码
	 */
	private String accCode;
	/**
	 * 用户名（用户编号）
	 */
	private String username; 
	/**
	 * 密码
	 */
	private String password; 
	/**
	 * IP地址
	 */
	private String address; 
	/**
	 * 端口号
	 */
	private String port; 
	/**
	 * 评估单对象类型
	 */
	private String objectType;
	/**
	 * 手机软件序列号
	 */
	private String phoneSoftNo; 
	/**
	 * 手机软件版本号
	 */
	private String phoneSoftVersion; 
	/**
	 * 手机识别码
	 */
	private String idCode; 
	/**
	 * 手机密码
	 */
	private String phonePassword; 
	/**
	 * 用户手机序列号
	 */
	private String serialNO; 
	/**
	 * 手机号码
	 */
	private String phoneNO;  
	/**
	 * 用户ID（用户编码）
	 */
	private String userID; 
	/**
	 * 联系人
	 */
	private String contact; 
	/**
	 * 邮件地址
	 */
	private String email; 
	/**
	 * 排程
	 */
	private Schedule schedule;
	/**
	 * 任务
	 */
	private Task task;
	/**
	 * 客户
	 */
	private Client client;
	/**
	 * 联系人
	 */
	private Contact contactor;
	/**
	 * 联系人纪录
	 */
	private ContactRecord contactRecord;
	/**
	 * 合同
	 */
	private Contract contract;
	/**
	 * 费用
	 */
	private FillingCost fillingCost;
	/**
	 * 商机
	 */
	private Opportunity opportunity;
	/**
	 * 潜在客户
	 */
	private Prospects prospects;
	/**
	 * 收款单
	 */
	private Receipt receipt;
	
	/**
	 * Leaves every field null, so callers set only what the operation needs and the rest stays
	 * null.
	 */
	public ParamsAdd() {
	}

	/**
	 * Takes one argument per field, in field order. The first eighteen arguments are all String,
	 * so swapping two of them (say username and password) still compiles and shows up only in the
	 * stored values.
	 */
	public ParamsAdd(String phoneVersion, String dateFrom, String dateTo,
			String accCode, String username, String password, String address,
			String port, String objectType, String phoneSoftNo,
			String phoneSoftVersion, String idCode, String phonePassword,
			String serialNO, String phoneNO, String userID, String contact,
			String email, Schedule schedule, Task task, Client client,
			Contact contactor, ContactRecord contactRecord, Contract contract,
			FillingCost fillingCost, Opportunity opportunity,
			Prospects prospects, Receipt receipt) {
		super();
		// Each of these assignments stores the reference it is given; the entity objects passed in
		// stay shared with the caller.
		this.phoneVersion = phoneVersion;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.accCode = accCode;
		this.username = username;
		this.password = password;
		this.address = address;
		this.port = port;
		this.objectType = objectType;
		this.phoneSoftNo = phoneSoftNo;
		this.phoneSoftVersion = phoneSoftVersion;
		this.idCode = idCode;
		this.phonePassword = phonePassword;
		this.serialNO = serialNO;
		this.phoneNO = phoneNO;
		this.userID = userID;
		this.contact = contact;
		this.email = email;
		// The ten entity slots are filled independently; nothing here requires that only one be
		// non-null.
		this.schedule = schedule;
		this.task = task;
		this.client = client;
		this.contactor = contactor;
		this.contactRecord = contactRecord;
		this.contract = contract;
		this.fillingCost = fillingCost;
		this.opportunity = opportunity;
		this.prospects = prospects;
		this.receipt = receipt;
	}


	public String getPhoneVersion() {
		return phoneVersion;
	}

	public void setPhoneVersion(String phoneVersion) {
		this.phoneVersion = phoneVersion;
	}

	public String getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}

	public String getDateTo() {
		return dateTo;
	}

	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}

	public String getAccCode() {
		return accCode;
	}

	public void setAccCode(String accCode) {
		this.accCode = accCode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * The password is held as given, with no hashing or other transformation in this class.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The port is text and is not parsed or range-checked here.
	 */
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * objectType is free text; nothing here limits it to known values or checks that it matches
	 * the entity slot that is filled.
	 */
	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getPhoneSoftNo() {
		return phoneSoftNo;
	}

	public void setPhoneSoftNo(String phoneSoftNo) {
		this.phoneSoftNo = phoneSoftNo;
	}

	public String getPhoneSoftVersion() {
		return phoneSoftVersion;
	}

	public void setPhoneSoftVersion(String phoneSoftVersion) {
		this.phoneSoftVersion = phoneSoftVersion;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getPhonePassword() {
		return phonePassword;
	}

	public void setPhonePassword(String phonePassword) {
		this.phonePassword = phonePassword;
	}

	/**
	 * The phone serial number, phone number and identification code are three independent strings;
	 * none is derived from another.
	 */
	public String getSerialNO() {
		return serialNO;
	}

	public void setSerialNO(String serialNO) {
		this.serialNO = serialNO;
	}

	public String getPhoneNO() {
		return phoneNO;
	}

	public void setPhoneNO(String phoneNO) {
		this.phoneNO = phoneNO;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Entity getters return the stored reference or null. Several slots may be non-null at once,
	 * since no setter clears the others.
	 */
	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public Contact getContactor() {
		return contactor;
	}

	public void setContactor(Contact contactor) {
		this.contactor = contactor;
	}

	public ContactRecord getContactRecord() {
		return contactRecord;
	}

	public void setContactRecord(ContactRecord contactRecord) {
		this.contactRecord = contactRecord;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public FillingCost getFillingCost() {
		return fillingCost;
	}

	public void setFillingCost(FillingCost fillingCost) {
		this.fillingCost = fillingCost;
	}

	public Opportunity getOpportunity() {
		return opportunity;
	}

	public void setOpportunity(Opportunity opportunity) {
		this.opportunity = opportunity;
	}

	public Prospects getProspects() {
		return prospects;
	}

	public void setProspects(Prospects prospects) {
		this.prospects = prospects;
	}

	public Receipt getReceipt() {
		return receipt;
	}

	public void setReceipt(Receipt receipt) {
		this.receipt = receipt;
	}

	/**
	 * Lists all 28 fields in declaration order. Each entity appears through its own toString, so a
	 * set Prospects expands to its full field list, and an unset slot prints null.
	 */
	@Override
	public String toString() {
		return "ParamsAdd [phoneVersion=" + phoneVersion
				+ ", dateFrom=" + dateFrom
				+ ", dateTo=" + dateTo
				+ ", accCode=" + accCode
				+ ", username=" + username
				+ ", password=" + password
				+ ", address=" + address
				+ ", port=" + port
				+ ", objectType=" + objectType
				+ ", phoneSoftNo=" + phoneSoftNo
				+ ", phoneSoftVersion=" + phoneSoftVersion
				+ ", idCode=" + idCode
				+ ", phonePassword=" + phonePassword
				+ ", serialNO=" + serialNO
				+ ", phoneNO=" + phoneNO
				+ ", userID=" + userID
				+ ", contact=" + contact
				+ ", email=" + email
				+ ", schedule=" + schedule
				+ ", task=" + task
				+ ", client=" + client
				+ ", contactor=" + contactor
				+ ", contactRecord=" + contactRecord
				+ ", contract=" + contract
				+ ", fillingCost=" + fillingCost
				+ ", opportunity=" + opportunity
				+ ", prospects=" + prospects
				+ ", receipt=" + receipt + "]";
	}
	
}
