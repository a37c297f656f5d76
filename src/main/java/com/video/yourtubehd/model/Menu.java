package com.video.yourtubehd.model;

/**
 * A video category shown as a drawer row; the id also names its icons, ic_<id> and ic_<id>_f.
 */
public class Menu {

	/**
	 * getAllMenuItem turns only assignable categories into Menu items.
	 */
	private String id, title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
