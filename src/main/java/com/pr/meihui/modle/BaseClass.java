package com.pr.meihui.modle;

/**
 * A server answer: status "ok" or an error, the message to show, a success flag, and
 * the user when the answer is about one.
 */
public class BaseClass {
	private String status;
	private String msg;
	private boolean flag;
	private UserInfo user_info;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public boolean getFlag() {
		return flag;
	}

	public UserInfo getUser_info() {
		return user_info;
	}
}
