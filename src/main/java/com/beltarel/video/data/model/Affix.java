/*
 * Plain holder for one affix value's display name and server value, filled through its setters and
 * read through its getters.
 */
package com.beltarel.video.data.model;

/**
 * One value of an affix type: the name shown and the value sent to the server.
 */
public class Affix {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
