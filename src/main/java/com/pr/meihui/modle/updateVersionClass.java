/*
 * Two boolean flags with getters and setters.
 */
package com.pr.meihui.modle;

public class updateVersionClass {
	/**
	 * Both flags default to true until their setters change them.
	 */
	boolean flag = true;
	boolean is_compel = true;
	
	public void setFlag(boolean f){
		flag=f;
	}
	public boolean getFlag(){
		return flag;
	}
	public void setCompel(boolean c){
		is_compel=c;
	}
	public boolean getCompel(){
		return is_compel;
	}

}
