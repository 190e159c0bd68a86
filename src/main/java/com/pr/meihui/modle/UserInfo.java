package com.pr.meihui.modle;

/**
 * A user as the server sends it. interest is the string "true" once interests are saved.
 */
public class UserInfo {
	private int id;
	private String name;
	private String email;
	private String phone;
	private String icon;
	private String gender_id;
	private String time;
	private String interest;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getIcon() {
		return icon;
	}

	public String getGender_id() {
		return gender_id;
	}

	public String getTime() {
		return time;
	}

	public String getInterest() {
		return interest;
	}
}
