/*
 * A named group of group_keyClass entries; the list starts empty and is read by index.
 */
package com.pr.meihui.modle;

import java.util.ArrayList;
import java.util.List;

public class sub_tag_groupClass {
	public String group_name;
	public List<group_keyClass> group_key = new ArrayList<group_keyClass>();
	public String getGroup_name(){
		return group_name;
	}
	/**
	 * Indexes straight into the list, so an index of count or more throws
	 * IndexOutOfBoundsException.
	 */
	public group_keyClass getgrk(int i){
		return group_key.get(i);
	}
	public int getGroup_keyClass_count(){
		return group_key.size();
	}

}
