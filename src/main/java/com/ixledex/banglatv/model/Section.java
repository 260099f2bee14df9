package com.ixledex.banglatv.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Section object contains a list of videos and a title
 */
public class Section implements Serializable{
	private String title;
	private ArrayList<Video> items;

	public Section(String title, ArrayList<Video> items) {
		this.title = title;
		this.items = items;
	}
	
	public String getTitle() {
		return title;
	}

	public ArrayList<Video> getItems() {
		return items;
	}


}
