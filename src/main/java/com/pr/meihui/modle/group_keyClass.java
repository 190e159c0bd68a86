/*
 * One sub-tag entry with public fields; the getters return the raw values, null when unset.
 */
package com.pr.meihui.modle;

public class group_keyClass {
	public String id;
	public String img_url;
	public String sub_tag_name;
	public String url;

	
	public String getSub_tag_name(){
		return sub_tag_name;
	}
	public String getImg_url(){
		return img_url;
	}
	public String geturl(){
		return url;
	}

}
