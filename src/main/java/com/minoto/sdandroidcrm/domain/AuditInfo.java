/*
 * Holds four audit-related values as plain strings, with a getter and setter for each and no
 * checks, so callers decide what text each flag carries.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;

public class AuditInfo implements Serializable {

	/**
	 * Fixed at 1 so serialized copies stay readable after compatible field changes; change it only
	 * when old streams must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * doneStep : 完成的审查步骤
	 * */
	private String doneStep;
	/**
	 * isAudit : 是否审批
	 * */
	private String isAudit;
	/**
	 * isUnAudit : 是否反审核
	 * */
	private String isUnAudit;
	/**
	 * isReAudit : 是否复核
	 * */
	private String isReAudit;

	public AuditInfo() {
		super();
	}

	public String getDoneStep() {
		return doneStep;
	}

	public void setDoneStep(String doneStep) {
		this.doneStep = doneStep;
	}

	public String getIsAudit() {
		return isAudit;
	}

	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}

	public String getIsUnAudit() {
		return isUnAudit;
	}

	public void setIsUnAudit(String isUnAudit) {
		this.isUnAudit = isUnAudit;
	}

	public String getIsReAudit() {
		return isReAudit;
	}

	public void setIsReAudit(String isReAudit) {
		this.isReAudit = isReAudit;
	}
	
}
