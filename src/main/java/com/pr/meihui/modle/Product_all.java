/*
 * A named collection of sub_tag_groupClass groups, read by index and count.
 */
package com.pr.meihui.modle;

import java.util.ArrayList;
import java.util.List;

public class Product_all {
	
	public String name;
	List<sub_tag_groupClass> sub_tag_group = new ArrayList<sub_tag_groupClass>();
	
	public String getname(){
		return name;
	}
	/**
	 * Passes the index straight to List.get, so a value outside 0 to count minus one throws
	 * IndexOutOfBoundsException.
	 */
	public sub_tag_groupClass  getsub_tag_groupClass(int i){
		return sub_tag_group.get(i);
	}
    public int getsub_tag_groupClass_count(){
		
		return sub_tag_group.size();
	}
    

}
