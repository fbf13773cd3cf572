/*
 * Data holder that pairs a type name with its list of Affix images; both fields stay null until
 * their setters are called.
 */
package com.beltarel.video.data.model;

import java.util.List;

public class AffixMap {
	  /** 
     * 类型名称
     */  
	private String name;
	 /** 
     * 图片列表
     */  
	private List<Affix> affixs;
	public List<Affix> getAffixs() {
		return affixs;
	}
	public void setAffixs(List<Affix> affixs) {
		this.affixs = affixs;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
