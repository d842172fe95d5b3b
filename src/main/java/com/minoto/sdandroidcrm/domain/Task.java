/*
 * Holds one task record as plain String fields with getters and setters. It is Serializable, so it
 * can be passed as one object. Four identifier fields (taskID, task_assignerID, task_priorityID,
 * task_stateID) stand beside the display values. The twelve-argument constructor fills only the
 * display values, so the identifiers stay null until their setters run. Dates, state and priority
 * are free strings that nothing here parses or validates.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;

/**
 * 任务实体类
 */
public class Task implements Serializable{
	/**
	 * Kept apart from the matching display fields below, for example task_stateID versus
	 * task_state. Updating one never updates the other, so both must be set when a value changes.
	 */
	private String taskID;
	private String task_assignerID;
	private String task_priorityID;
	private String task_stateID;
	
	private String task_assigner;// 指派人
	private String task_theme;// 任务主题
	private String task_date_begin;// 开始时间
	private String task_date_end;// 结束时间
	private String task_state;// 任务状态
	private String task_priority;// 任务优先级
	private String task_business;// 项目/商机
	private String task_teamworker;// 被指派人
	private String task_phone_number;// 联系方式
	private String task_email;// 电子邮箱
	private String task_remarks;// 备注
	/**
	 * Stored as a String rather than a boolean, so its content is whatever text the caller sets,
	 * and checking it needs string equality.
	 */
	private String task_pre_set_time;// 全天（任务全天代办勾选状态）

	public Task() {
		super();
	}

	/**
	 * Parameters map one-to-one onto the twelve display fields in declaration order. Because all
	 * are Strings, swapping two arguments still compiles, so the order has to be checked at each
	 * call.
	 */
	public Task(String task_assigner, String task_theme, String task_date_begin,
			String task_date_end, String task_state, String task_priority,
			String task_business, String task_teamworker,
			String task_phone_number, String task_email, String task_remarks,
			String task_pre_set_time) {
		super();
		this.task_assigner = task_assigner;
		this.task_theme = task_theme;
		this.task_date_begin = task_date_begin;
		this.task_date_end = task_date_end;
		this.task_state = task_state;
		this.task_priority = task_priority;
		this.task_business = task_business;
		this.task_teamworker = task_teamworker;
		this.task_phone_number = task_phone_number;
		this.task_email = task_email;
		this.task_remarks = task_remarks;
		this.task_pre_set_time = task_pre_set_time;
	}

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getTask_assignerID() {
		return task_assignerID;
	}

	public void setTask_assignerID(String task_assignerID) {
		this.task_assignerID = task_assignerID;
	}

	public String getTask_stateID() {
		return task_stateID;
	}

	public void setTask_stateID(String task_stateID) {
		this.task_stateID = task_stateID;
	}

	public String getTask_priorityID() {
		return task_priorityID;
	}

	public void setTask_priorityID(String task_priorityID) {
		this.task_priorityID = task_priorityID;
	}

	public String getTask_assigner() {
		return task_assigner;
	}

	public void setTask_assigner(String task_assigner) {
		this.task_assigner = task_assigner;
	}

	public String getTask_theme() {
		return task_theme;
	}

	public void setTask_theme(String task_theme) {
		this.task_theme = task_theme;
	}

	public String getTask_date_begin() {
		return task_date_begin;
	}

	public void setTask_date_begin(String task_date_begin) {
		this.task_date_begin = task_date_begin;
	}

	public String getTask_date_end() {
		return task_date_end;
	}

	public void setTask_date_end(String task_date_end) {
		this.task_date_end = task_date_end;
	}

	public String getTask_state() {
		return task_state;
	}

	public void setTask_state(String task_state) {
		this.task_state = task_state;
	}

	public String getTask_priority() {
		return task_priority;
	}

	public void setTask_priority(String task_priority) {
		this.task_priority = task_priority;
	}

	public String getTask_business() {
		return task_business;
	}

	public void setTask_business(String task_business) {
		this.task_business = task_business;
	}

	public String getTask_teamworker() {
		return task_teamworker;
	}

	public void setTask_teamworker(String task_teamworker) {
		this.task_teamworker = task_teamworker;
	}

	public String getTask_phone_number() {
		return task_phone_number;
	}

	public void setTask_phone_number(String task_phone_number) {
		this.task_phone_number = task_phone_number;
	}

	public String getTask_email() {
		return task_email;
	}

	public void setTask_email(String task_email) {
		this.task_email = task_email;
	}

	public String getTask_remarks() {
		return task_remarks;
	}

	public void setTask_remarks(String task_remarks) {
		this.task_remarks = task_remarks;
	}

	public String getTask_pre_set_time() {
		return task_pre_set_time;
	}

	public void setTask_pre_set_time(String task_pre_set_time) {
		this.task_pre_set_time = task_pre_set_time;
	}

	@Override
	public String toString() {
		// Prints the identifiers first, with task_stateID before task_priorityID, then the twelve
		// display fields in declaration order. Null fields print as the text null.
		return "Task [taskID=" + taskID + ", task_assignerID="
				+ task_assignerID + ", task_stateID=" + task_stateID
				+ ", task_priorityID=" + task_priorityID + ", task_assigner="
				+ task_assigner + ", task_theme=" + task_theme
				+ ", task_date_begin=" + task_date_begin + ", task_date_end="
				+ task_date_end + ", task_state=" + task_state
				+ ", task_priority=" + task_priority + ", task_business="
				+ task_business + ", task_teamworker=" + task_teamworker
				+ ", task_phone_number=" + task_phone_number + ", task_email="
				+ task_email + ", task_remarks=" + task_remarks
				+ ", task_pre_set_time=" + task_pre_set_time + "]";
	}
	
}
