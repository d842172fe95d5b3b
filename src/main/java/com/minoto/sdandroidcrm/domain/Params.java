/*
 * Holds the arguments for one request as a single mutable bean. These cover login and connection
 * data (address, port, account code, user name and passwords), device identity and version
 * strings, and query bounds such as date and record-number ranges. They also cover filter
 * settings, bill data collections, and one slot for each business entity object. There is no
 * declared constructor, so every field starts null and is filled by setters one at a time, in any
 * order. Every value is stored and returned as the same reference, with no checks, conversion or
 * defaults. Because it is Serializable, the whole object, including nested entities and
 * collections, can be written as one unit only if each nested object is serializable too.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数类
 */
public class Params implements Serializable {
	/**
	 * 手机版本
	 */
	private String phoneVersion; 
	/**
	 * 模块代码
	 */
	private String type;
	/**
	 * 开始时间 
	 */
	private String dateFrom;
	/**
	 * 结束时间
	 */
	private String dateTo;
	/**
	 * 起始记录号
	 */
	private String recordNoFrom;
	/**
	 * 结束记录号
	 */
	private String recordNoTo;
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
	 * 过滤配置
	 */
	private List<HashMap<String, String>> filterConfig; 
	/**
	 * 单据ID
	 */
	private String billID;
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
	 * 是否刷新界面
	 */
	private String isRefresh;
	/**
	 * 手机操作系统类型
	 */
	private String phoneOS;
	/**
	 * 手机操作系统版本号
	 */
	private String phoneOSVersion; 
	/**
	 * 定位信息
	 */
	private HashMap<String, String> billLocate;
	/**
	 * 需要校验的参数值(Key:字段名，Value:字段值)
	 */
	private Map<String, String> verifyBillID;
	/**
	 * 评估单类型
	 */
	private String billType;
	/**
	 * 评估单主表数据内容(Key:字段 ，Value：字段值)
	 */
	private Map<String, String> masterData;
	/**
	 * 评估单明细表数据内容
	 */
	private List<HashMap<String, String>> detialData;
	/**
	 * 删除原评估单(Key:字段 ，Value:字段值)
	 */
	private List<HashMap<String, String>> deleteData;
	/**
	 * 评估单据接口
	 */
	private String view;
	/**
	 * 快速查询条件
	 */
	private String filter;
	/**
	 * 联系人
	 */
	private String linkMan;
	
	/**
	 * Returns the stored map itself, not a copy, so a caller that changes it also changes what
	 * this object holds; it stays null until setVerifyBillID runs.
	 */
	public Map<String, String> getVerifyBillID() {
		return verifyBillID;
	}
	public void setVerifyBillID(Map<String, String> verifyBillID) {
		this.verifyBillID = verifyBillID;
	}
	public String getView() {
		return view;
	}
	/**
	 * This is the only writer of the view field; its name does not match getView, so callers pair
	 * getView with this method, not with a setView.
	 */
	public void setViewID(String view) {
		this.view = view;
	}
	public String getFilter() {
		return filter;
	}
	/**
	 * Stores the quick-query text exactly as given, with no trimming or escaping, so any required
	 * format is up to the caller.
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}
	public String getLinkMan() {
		return linkMan;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
	/**
	 * The entity getters from here through getTask each return the reference set last, or null if
	 * none was set. Edits made to that object after setting it show through here.
	 */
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
	/**
	 * The bill identifier is held as text; nothing here ties it to any identifier inside the
	 * nested entity objects, so the two can differ.
	 */
	public String getBillID() {
		return billID;
	}
	public void setBillID(String billID) {
		this.billID = billID;
	}
	/**
	 * The refresh flag is a String rather than a boolean, so its meaning rests on the text stored;
	 * it is null until set.
	 */
	public String getIsRefresh() {
		return isRefresh;
	}
	public void setIsRefresh(String isRefresh) {
		this.isRefresh = isRefresh;
	}
	public String getPhoneOS() {
		return phoneOS;
	}
	public void setPhoneOS(String phoneOS) {
		this.phoneOS = phoneOS;
	}
	public String getPhoneOSVersion() {
		return phoneOSVersion;
	}
	public void setPhoneOSVersion(String phoneOSVersion) {
		this.phoneOSVersion = phoneOSVersion;
	}
	/**
	 * contact is plain text, kept apart from contactor (a Contact object) and linkMan; setting one
	 * leaves the other two unchanged.
	 */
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
	/**
	 * The field and parameter are typed as HashMap, not Map, so callers must pass a HashMap or a
	 * subclass of it; the same map is handed back.
	 */
	public HashMap<String, String> getBillLocate() {
		return billLocate;
	}
	public void setBillLocate(HashMap<String, String> billLocate) {
		this.billLocate = billLocate;
	}
	/**
	 * Each list element is one map of string keys to string values; both the list and its maps are
	 * shared with the caller, not copied.
	 */
	public List<HashMap<String, String>> getFilterConfig() {
		return filterConfig;
	}
	public void setFilterConfig(List<HashMap<String, String>> filterConfig) {
		this.filterConfig = filterConfig;
	}
	/**
	 * Master-table field names map to their values; since the map is kept by reference, later
	 * changes by the caller are seen here.
	 */
	public Map<String, String> getMasterData() {
		return masterData;
	}
	public void setMasterData(Map<String, String> masterData) {
		this.masterData = masterData;
	}
	/**
	 * Holds one map per detail row, in the order the caller built the list; nothing here sorts the
	 * rows or removes duplicates.
	 */
	public List<HashMap<String, String>> getDetialData() {
		return detialData;
	}
	public void setDetialData(List<HashMap<String, String>> detialData) {
		this.detialData = detialData;
	}
	/**
	 * An empty list and null stay distinct states here, since nothing converts one into the other.
	 */
	public List<HashMap<String, String>> getDeleteData() {
		return deleteData;
	}
	public void setDeleteData(List<HashMap<String, String>> deleteData) {
		this.deleteData = deleteData;
	}

	public String getPhoneVersion() {
		return phoneVersion;
	}

	public void setPhoneVersion(String phoneVersion) {
		this.phoneVersion = phoneVersion;
	}

	/**
	 * userID and username are separate fields; setting one never fills the other.
	 */
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPhonePassword() {
		return phonePassword;
	}

	public void setPhonePassword(String phonePassword) {
		this.phonePassword = phonePassword;
	}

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

	/**
	 * The server address is text with no format check; it is stored as given.
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The port is a String and is not parsed or range-checked here, so a value such as "80a" is
	 * kept as is.
	 */
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getAccCode() {
		return accCode;
	}

	public void setAccCode(String accCode) {
		this.accCode = accCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Dates are held as strings in whatever format the caller used; nothing here parses them or
	 * checks that dateFrom comes before dateTo.
	 */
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

	/**
	 * Record-number bounds are strings too, so comparing them as text would put "10" before "9";
	 * nothing here converts them to numbers.
	 */
	public String getRecordNoFrom() {
		return recordNoFrom;
	}

	public void setRecordNoFrom(String recordNoFrom) {
		this.recordNoFrom = recordNoFrom;
	}

	public String getRecordNoTo() {
		return recordNoTo;
	}

	public void setRecordNoTo(String recordNoTo) {
		this.recordNoTo = recordNoTo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	@Override
	public String toString() {
		// Lists 27 of the 44 fields in a fixed order. The other 17 (billID, billType, isRefresh,
		// verifyBillID, view, filter, linkMan and all eleven entity objects) never appear in this
		// text. A null field prints as the word null, and each collection prints through its own
		// toString.
		return "Params [phoneVersion=" + phoneVersion
				+ ", type=" + type
				+ ", dateFrom=" + dateFrom
				+ ", dateTo=" + dateTo
				+ ", recordNoFrom=" + recordNoFrom
				+ ", recordNoTo=" + recordNoTo
				+ ", accCode=" + accCode
				+ ", username=" + username
				+ ", password=" + password
				+ ", address=" + address
				+ ", port=" + port
				+ ", phoneSoftNo=" + phoneSoftNo
				+ ", phoneSoftVersion=" + phoneSoftVersion
				+ ", idCode=" + idCode
				+ ", phonePassword=" + phonePassword
				+ ", serialNO=" + serialNO
				+ ", phoneNO=" + phoneNO
				+ ", userID=" + userID
				+ ", contact=" + contact
				+ ", email=" + email
				+ ", filterConfig=" + filterConfig
				+ ", masterData=" + masterData
				+ ", detialData=" + detialData
				+ ", deleteData=" + deleteData
				+ ", billLocate=" + billLocate
				+ ", phoneOS=" + phoneOS
				+ ", phoneOSVersion=" + phoneOSVersion + "]";
	}
}
