package com.video.yourtubehd.model;

/**
 * One comment of a video's feed, as Utils.getAllComment reads it.
 */
public class Comments {

	/**
	 * All three stay null until set; getAllComment skips feed entries that lack a published time
	 * or author.
	 */
	private String text, author, time;

	public String getAuthor() {
		return author;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
