/*
 * JavaMail calls getPasswordAuthentication when the session needs credentials, and it returns the
 * user name and password given to the constructor.
 */
package com.minoto.sdandroidcrm.utils;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 发送邮件时的SMTP身份验证：用户名和密码由发件人账户提供。
 */
public class MyAuthenticator extends Authenticator {

	private String userName;
	private String password;

	public MyAuthenticator(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(userName, password);
	}
}
