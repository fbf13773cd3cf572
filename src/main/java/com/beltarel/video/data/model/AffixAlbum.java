/*
 * Holds one page of albums with its page numbers; a caller compares next with current to tell
 * whether another page can be asked for.
 */
package com.beltarel.video.data.model;

import java.util.List;

/**
 * One page of albums of an affix value. next equals current on the last page.
 */
public class AffixAlbum {
	private List<Album> data;
	private int current;
	private int next;

	public List<Album> getData() {
		return data;
	}

	public void setData(List<Album> data) {
		this.data = data;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}
}
