/*
 * Serializable record for a listed item with an id, name and URL, built either with an enabled
 * flag or with a description. The first constructor leaves description null, and the second leaves
 * enabled false. Only the description can change after construction.
 */
package com.ixledex.banglatv.model;

import java.io.Serializable;

public class Item implements Serializable{

	String name, description, id, url;
	boolean enabled;

	public Item(String id, String name, String url, boolean enabled) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.enabled = enabled;
	}

	public Item(String id, String name, String url, String description){
		this.id = id;
		this.name = name;
		this.url = url;
		this.description = description;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public String getId() {

		return id;
	}

	public String getName() {
		return name;
	}

}
