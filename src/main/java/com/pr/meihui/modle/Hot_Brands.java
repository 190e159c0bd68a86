/*
 * Holds two EasyBrandClass lists, ret and res, each starting empty so that it can be iterated
 * before any setter is called.
 */
package com.pr.meihui.modle;

import java.util.ArrayList;
import java.util.List;

public class Hot_Brands {
	List<EasyBrandClass> ret = new ArrayList<EasyBrandClass>();
	List<EasyBrandClass> res = new ArrayList<EasyBrandClass>();
	
	public List<EasyBrandClass> getRet() {
		return ret;
	}
	public void setRet(List<EasyBrandClass> ret) {
		this.ret = ret;
	}
	public List<EasyBrandClass> getRes() {
		return res;
	}
	public void setRes(List<EasyBrandClass> res) {
		this.res = res;
	}
	
	

}
