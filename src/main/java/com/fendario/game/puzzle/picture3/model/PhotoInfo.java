/*
 * Serializable bean for one photo: five text fields and an int index, each read and written by a
 * plain accessor with no checks, so unset strings stay null and index stays 0.
 */
package com.fendario.game.puzzle.picture3.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing fields
 * breaks older serialized copies.
 */
public class PhotoInfo implements Serializable
{
	
	private String title;
	private String artist;
	private String thumbnail;
	private String fullImage;
	private String credit;
	private int index;

	public String getTitle() {
		return title;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public int getIndex() {
		return index;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setFullImage(String fullImage) {
		this.fullImage = fullImage;
	}
	public String getFullImage() {
		return fullImage;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getCredit() {
		return credit;
	}


}
