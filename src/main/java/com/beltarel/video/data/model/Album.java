/*
 * Holds one album's fields and flattens them into a Parcel and back. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types. Android uses
 * CREATOR to rebuild an Album from an Intent extra.
 */
package com.beltarel.video.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专辑. Parcelable so AlbumDetailActivity can receive it in an Intent.
 */
public class Album implements Parcelable {
	private long id;
	private String name;
	private String cover;
	/**
	 * Shown when cover is empty.
	 */
	private String defaultCover;
	private String tags;
	private String author;
	private int playCost;
	private String createTime;
	private String description;
	/**
	 * The value of the affix the album belongs to; the related list is asked by it.
	 */
	private String affix;

	public Album() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: id as a long, playCost as
	 * an int, the rest as strings. A new field must be added at the same place in both methods, or
	 * every later field is read wrongly.
	 */
	protected Album(Parcel in) {
		id = in.readLong();
		name = in.readString();
		cover = in.readString();
		defaultCover = in.readString();
		tags = in.readString();
		author = in.readString();
		playCost = in.readInt();
		createTime = in.readString();
		description = in.readString();
		affix = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(cover);
		dest.writeString(defaultCover);
		dest.writeString(tags);
		dest.writeString(author);
		dest.writeInt(playCost);
		dest.writeString(createTime);
		dest.writeString(description);
		dest.writeString(affix);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	/**
	 * Android finds this public static field by its name to unparcel Albums; newArray builds typed
	 * arrays of Albums.
	 */
	public static final Creator<Album> CREATOR = new Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel in) {
			return new Album(in);
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDefaultCover() {
		return defaultCover;
	}

	public void setDefaultCover(String defaultCover) {
		this.defaultCover = defaultCover;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getPlayCost() {
		return playCost;
	}

	public void setPlayCost(int playCost) {
		this.playCost = playCost;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAffix() {
		return affix;
	}

	public void setAffix(String affix) {
		this.affix = affix;
	}
}
