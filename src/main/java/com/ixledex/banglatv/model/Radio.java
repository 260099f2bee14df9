/*
 * Immutable station record holding a name, an image address and a stream address. It is
 * Serializable so Splash can place it in the player sheet's arguments.
 */
package com.ixledex.banglatv.model;

import java.io.Serializable;

public class Radio implements Serializable{

	private String name, imageUrl, streamUrl;

	public Radio(String name, String imageUrl, String streamUrl) {
		this.name = name;
		this.imageUrl = imageUrl;
		this.streamUrl = streamUrl;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

}
