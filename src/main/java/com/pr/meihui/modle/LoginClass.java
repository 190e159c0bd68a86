/*
 * Holds a login result: a boolean flag, notice and message strings, and the UserInfo it returns.
 */
package com.pr.meihui.modle;

public class LoginClass {
	/**
	 * The defaults are false, empty strings and a new UserInfo, so the getters never return null
	 * unless a setter passes null.
	 */
	boolean flag = false;
	String notice = "";
	String message = "";
	UserInfo web_user = new UserInfo();
	
	
	
	public UserInfo getWeb_user() {
		return web_user;
	}
	public void setWeb_user(UserInfo web_user) {
		this.web_user = web_user;
	}
	public void setFlag(boolean f){
		flag=f;
	}
	public boolean getFlag(){
		return flag;
	}
	public void setNotice(String n){
		notice=n;
	}
	public String getNotice(){
		return notice;
	}
	
	public void setMessage(String m){
		message=m;
	}
	public String getMessage(){
		return message;
	}
	/**
	 * These accessors and setWeb_user/getWeb_user read and write the same web_user field.
	 */
	public void setWebUser(UserInfo w){
		web_user=w;
	}
	public UserInfo getWebUser(){
		return web_user;
	}
	
	

}
