/*
 * Immutable record of one section video as parsed from the catalogue JSON. It holds display fields
 * plus stream fields, which AllVideosActivity joins into one string. It is Serializable because
 * whole Sections holding Video lists travel as intent extras.
 */
package com.ixledex.banglatv.model;

import java.io.Serializable;

/**
 * A video of a section; url is its YouTube id
 */
public class Video implements Serializable{

	private String image, title, url, baseUrl, quality, token, expiry;
	/**
	 * This is the only non-string field: Splash reads it with getInt, and AllVideosActivity turns
	 * it back into text with String.valueOf.
	 */
	private int priority;

	public Video(String image, String title, String url, String baseUrl, String quality, String token, String expiry, int priority) {
		this.image = image;
		this.title = title;
		this.url = url;
		this.baseUrl = baseUrl;
		this.quality = quality;
		this.token = token;
		this.expiry = expiry;
		this.priority = priority;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getQuality() {
		return quality;
	}

	public String getToken() {
		return token;
	}

	public String getExpiry() {
		return expiry;
	}

	public int getPriority() {
		return priority;
	}

}
