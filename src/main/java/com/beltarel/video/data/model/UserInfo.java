/*
 * Plain holder for the logged-in user's id, nickname, avatar, ingot balance and pay, filled
 * through setters. Any field that is never set keeps its Java default, 0 or null.
 */
package com.beltarel.video.data.model;

/**
 * The logged-in user as the server answers a login.
 */
public class UserInfo {
	private long id;
	private String nickName;
	private String avatar;
	/**
	 * 元宝 balance, spent on paid videos.
	 */
	private int ingot;
	private float pay;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getIngot() {
		return ingot;
	}

	public void setIngot(int ingot) {
		this.ingot = ingot;
	}

	public float getPay() {
		return pay;
	}

	public void setPay(float pay) {
		this.pay = pay;
	}
}
