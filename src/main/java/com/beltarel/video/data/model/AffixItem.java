/*
 * Pairs one affix type's AffixMap with the albums listed under it; both are set through setters
 * and read through getters.
 */
package com.beltarel.video.data.model;

import java.util.List;

/**
 * One entry of the album list: an affix type and the albums bundled with it.
 */
public class AffixItem {
	private AffixMap affixMap;
	private List<Album> albums;

	public AffixMap getAffixMap() {
		return affixMap;
	}

	public void setAffixMap(AffixMap affixMap) {
		this.affixMap = affixMap;
	}

	public List<Album> getAlbums() {
		return albums;
	}

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}
}
