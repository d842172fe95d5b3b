/*
 * Plain bean with three String properties, each null until its setter runs; the price is stored as
 * text, so any arithmetic on it needs parsing by the caller.
 */
package com.minoto.sdandroidcrm.domain;

/**
 * 经销商信息(授权服务 GetAgentInfo 返回的 AgentInfo XML,由 utils.ParseAgentInfo 解析,续费界面显示)
 */
public class AgentInfo {
	/** 经销商名称 */
	private String agentName;
	/** 经销商电话 */
	private String agentTel;
	/** 续费卡价格(元/年/站点) */
	private String cardPrice;

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentTel() {
		return agentTel;
	}

	public void setAgentTel(String agentTel) {
		this.agentTel = agentTel;
	}

	public String getCardPrice() {
		return cardPrice;
	}

	public void setCardPrice(String cardPrice) {
		this.cardPrice = cardPrice;
	}
}
