package com.minoto.sdandroidcrm.domain;

import java.util.List;

/**
 * 授权服务返回串拆分后的各段(见 utils.MessageUtils.spliteMSG)
 * [0] 状态码(>=0 成功, <0 失败), [1] 提示信息或到期日, [2] 联系人, [3] 电话
 */
public class Message {
	private List<String> messageList;

	public Message(List<String> messageList) {
		this.messageList = messageList;
	}

	public List<String> getMessageList() {
		return messageList;
	}
}
