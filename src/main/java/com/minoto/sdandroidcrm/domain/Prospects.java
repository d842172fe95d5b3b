/*
 * Holds one prospective customer's data as a mutable, serializable bean. This covers an
 * identifier, owner and state codes with their display text, contact and company details, address
 * parts, and two yes/no flags. Every value except the two flags is a String, including dates,
 * staff count and annual income, so nothing here parses, validates or orders them. An instance can
 * be created empty, or through a constructor that fills the descriptive fields. The identifier and
 * the two codes are then set separately.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;

/**
 * 潜在客户实体类
 */
public class Prospects implements Serializable{
	/**
	 * 潜在客户唯一标识ID
	 */
	private String prospectsID;
	/**
	 * 负责人代码
	 */
	private String pr_proprietorID;
	/**
	 * 状态代码
	 */
	private String pr_stateID;
	/**
	 * 负责人
	 */
	private String pr_proprietor;
	/**
	 * 开始时间
	 */
	private String pr_begin_date;
	/**
	 * 结束时间
	 */
	private String pr_end_date;
	/**
	 * 名字
	 */
	private String pr_name;
	/**
	 * 头衔
	 */
	private String pr_title;
	/**
	 * 公司名称
	 */
	private String pr_company;
	/**
	 * 职务
	 */
	private String pr_job;
	/**
	 * 电话
	 */
	private String pr_phone;
	/**
	 * 电子邮件
	 */
	private String pr_email;
	/**
	 * 网址
	 */
	private String pr_website;
	/**
	 * 状态
	 */
	private String pr_state;
	/**
	 * 等级
	 */
	private String pr_rank;
	/**
	 * 来源渠道
	 */
	private String pr_source;
	/**
	 * 市场活动
	 */
	private String pr_market_act;
	/**
	 * 职业
	 */
	private String pr_profession;
	/**
	 * 雇员数量
	 */
	private String pr_staff_amount;
	/**
	 * 年收益
	 */
	private String pr_annual_income;
	/**
	 * 地区
	 */
	private String pr_area;
	/**
	 * 街道
	 */
	private String pr_street;
	/**
	 * 邮编
	 */
	private String pr_postcode;
	/**
	 * 说明
	 */
	private String pr_remark;
	/**
	 * 是否应用默认客户规则
	 */
	private boolean pr_apply_rule;
	/**
	 * 是否取消跟踪
	 */
	private boolean pr_stop;
	
	/**
	 * Leaves every String null and both flags false, the defaults for Java fields.
	 */
	public Prospects() {
	}

	/**
	 * Fills 23 fields from its arguments. prospectsID, pr_proprietorID and pr_stateID are not
	 * parameters and stay null until their setters run, so a prospect built this way has no
	 * identifier yet.
	 */
	public Prospects(String pr_proprietor, String pr_begin_date,
			String pr_end_date, String pr_name, String pr_title,
			String pr_company, String pr_job, String pr_phone,
			String pr_email, String pr_website, String pr_state,
			String pr_rank, String pr_source, String pr_market_act,
			String pr_profession, String pr_staff_amount,
			String pr_annual_income, String pr_area, String pr_street,
			String pr_postcode, String pr_remark, boolean pr_apply_rule,
			boolean pr_stop) {
		super();
		this.pr_proprietor = pr_proprietor;
		this.pr_begin_date = pr_begin_date;
		this.pr_end_date = pr_end_date;
		this.pr_name = pr_name;
		this.pr_title = pr_title;
		this.pr_company = pr_company;
		this.pr_job = pr_job;
		this.pr_phone = pr_phone;
		this.pr_email = pr_email;
		this.pr_website = pr_website;
		this.pr_state = pr_state;
		this.pr_rank = pr_rank;
		this.pr_source = pr_source;
		this.pr_market_act = pr_market_act;
		this.pr_profession = pr_profession;
		this.pr_staff_amount = pr_staff_amount;
		this.pr_annual_income = pr_annual_income;
		this.pr_area = pr_area;
		this.pr_street = pr_street;
		this.pr_postcode = pr_postcode;
		this.pr_remark = pr_remark;
		// The two booleans are the last two arguments, so a call that passes them in the wrong
		// order still compiles and swaps the apply-rule and stop flags.
		this.pr_apply_rule = pr_apply_rule;
		this.pr_stop = pr_stop;
	}

	public String getProspectsID() {
		return prospectsID;
	}

	public void setProspectsID(String prospectsID) {
		this.prospectsID = prospectsID;
	}

	/**
	 * The owner code and the owner display text are separate fields; changing one does not update
	 * the other, so they can disagree if only one is set.
	 */
	public String getPr_proprietorID() {
		return pr_proprietorID;
	}

	public void setPr_proprietorID(String pr_proprietorID) {
		this.pr_proprietorID = pr_proprietorID;
	}

	/**
	 * The state code and pr_state likewise change independently of each other.
	 */
	public String getPr_stateID() {
		return pr_stateID;
	}

	public void setPr_stateID(String pr_stateID) {
		this.pr_stateID = pr_stateID;
	}

	public String getPr_proprietor() {
		return pr_proprietor;
	}

	public void setPr_proprietor(String pr_proprietor) {
		this.pr_proprietor = pr_proprietor;
	}

	/**
	 * The begin and end dates are plain text; nothing checks that the begin date precedes the end
	 * date.
	 */
	public String getPr_begin_date() {
		return pr_begin_date;
	}

	public void setPr_begin_date(String pr_begin_date) {
		this.pr_begin_date = pr_begin_date;
	}

	public String getPr_end_date() {
		return pr_end_date;
	}

	public void setPr_end_date(String pr_end_date) {
		this.pr_end_date = pr_end_date;
	}

	public String getPr_name() {
		return pr_name;
	}

	public void setPr_name(String pr_name) {
		this.pr_name = pr_name;
	}

	public String getPr_title() {
		return pr_title;
	}

	public void setPr_title(String pr_title) {
		this.pr_title = pr_title;
	}

	public String getPr_company() {
		return pr_company;
	}

	public void setPr_company(String pr_company) {
		this.pr_company = pr_company;
	}

	public String getPr_job() {
		return pr_job;
	}

	public void setPr_job(String pr_job) {
		this.pr_job = pr_job;
	}

	/**
	 * Phone, email and website are stored as given, with no format checks.
	 */
	public String getPr_phone() {
		return pr_phone;
	}

	public void setPr_phone(String pr_phone) {
		this.pr_phone = pr_phone;
	}

	public String getPr_email() {
		return pr_email;
	}

	public void setPr_email(String pr_email) {
		this.pr_email = pr_email;
	}

	public String getPr_website() {
		return pr_website;
	}

	public void setPr_website(String pr_website) {
		this.pr_website = pr_website;
	}

	public String getPr_state() {
		return pr_state;
	}

	public void setPr_state(String pr_state) {
		this.pr_state = pr_state;
	}

	public String getPr_rank() {
		return pr_rank;
	}

	public void setPr_rank(String pr_rank) {
		this.pr_rank = pr_rank;
	}

	public String getPr_source() {
		return pr_source;
	}

	public void setPr_source(String pr_source) {
		this.pr_source = pr_source;
	}

	public String getPr_market_act() {
		return pr_market_act;
	}

	public void setPr_market_act(String pr_market_act) {
		this.pr_market_act = pr_market_act;
	}

	public String getPr_profession() {
		return pr_profession;
	}

	public void setPr_profession(String pr_profession) {
		this.pr_profession = pr_profession;
	}

	/**
	 * The staff amount is stored as text, so "1,000" and "1000" are both kept exactly as given;
	 * any numeric use must parse it first.
	 */
	public String getPr_staff_amount() {
		return pr_staff_amount;
	}

	public void setPr_staff_amount(String pr_staff_amount) {
		this.pr_staff_amount = pr_staff_amount;
	}

	/**
	 * Annual income is text as well, so currency symbols or separators pass through unchanged.
	 */
	public String getPr_annual_income() {
		return pr_annual_income;
	}

	public void setPr_annual_income(String pr_annual_income) {
		this.pr_annual_income = pr_annual_income;
	}

	public String getPr_area() {
		return pr_area;
	}

	public void setPr_area(String pr_area) {
		this.pr_area = pr_area;
	}

	public String getPr_street() {
		return pr_street;
	}

	public void setPr_street(String pr_street) {
		this.pr_street = pr_street;
	}

	/**
	 * The postcode is a String, so leading zeros such as "01234" are kept.
	 */
	public String getPr_postcode() {
		return pr_postcode;
	}

	public void setPr_postcode(String pr_postcode) {
		this.pr_postcode = pr_postcode;
	}

	public String getPr_remark() {
		return pr_remark;
	}

	public void setPr_remark(String pr_remark) {
		this.pr_remark = pr_remark;
	}

	/**
	 * Boolean getters use the is prefix, so bean-style tools see these properties as pr_apply_rule
	 * and pr_stop.
	 */
	public boolean isPr_apply_rule() {
		return pr_apply_rule;
	}

	public void setPr_apply_rule(boolean pr_apply_rule) {
		this.pr_apply_rule = pr_apply_rule;
	}

	public boolean isPr_stop() {
		return pr_stop;
	}

	/**
	 * With the no-argument constructor this flag is false until set.
	 */
	public void setPr_stop(boolean pr_stop) {
		this.pr_stop = pr_stop;
	}

	@Override
	public String toString() {
		// Lists all 26 fields in declaration order, including the identifier and the two codes the
		// constructor leaves unset. A null String prints as null, and each flag prints as true or
		// false.
		return "Prospects [prospectsID=" + prospectsID
				+ ", pr_proprietorID=" + pr_proprietorID
				+ ", pr_stateID=" + pr_stateID
				+ ", pr_proprietor=" + pr_proprietor
				+ ", pr_begin_date=" + pr_begin_date
				+ ", pr_end_date=" + pr_end_date
				+ ", pr_name=" + pr_name
				+ ", pr_title=" + pr_title
				+ ", pr_company=" + pr_company
				+ ", pr_job=" + pr_job
				+ ", pr_phone=" + pr_phone
				+ ", pr_email=" + pr_email
				+ ", pr_website=" + pr_website
				+ ", pr_state=" + pr_state
				+ ", pr_rank=" + pr_rank
				+ ", pr_source=" + pr_source
				+ ", pr_market_act=" + pr_market_act
				+ ", pr_profession=" + pr_profession
				+ ", pr_staff_amount=" + pr_staff_amount
				+ ", pr_annual_income=" + pr_annual_income
				+ ", pr_area=" + pr_area
				+ ", pr_street=" + pr_street
				+ ", pr_postcode=" + pr_postcode
				+ ", pr_remark=" + pr_remark
				+ ", pr_apply_rule=" + pr_apply_rule
				+ ", pr_stop=" + pr_stop + "]";
	}
}
