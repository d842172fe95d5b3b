/*
 * Splits a reply string on a fixed separator into a Message.
 */
package com.minoto.sdandroidcrm.utils;

import com.minoto.sdandroidcrm.domain.Message;

import java.util.Arrays;

/**
 * 授权服务返回串的拆分
 */
public class MessageUtils {
	/** 字段分隔符(与 CRM 服务多字段文本所用的 "`!" 相同) */
	public static final String SEPARATOR = "`!";

	/**
	 * 按分隔符拆分返回串,空字段保留
	 */
	public static Message spliteMSG(String msg) {
		// The -1 limit keeps trailing empty fields, so "0`!`!" yields three parts; a null msg
		// throws.
		return new Message(Arrays.asList(msg.split(SEPARATOR, -1)));
	}
}
