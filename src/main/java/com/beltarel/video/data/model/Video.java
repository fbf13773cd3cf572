/*
 * Plain holder for one video's id, name and cost, filled through setters and read through getters;
 * unset fields keep 0 or null.
 */
package com.beltarel.video.data.model;

/**
 * One video of an album. A playCost above 0 means it must be paid for.
 */
public class Video {
	private long id;
	private String name;
	private int playCost;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPlayCost() {
		return playCost;
	}

	public void setPlayCost(int playCost) {
		this.playCost = playCost;
	}
}
