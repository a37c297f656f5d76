/*
 * Holds one video's metadata as strings that are filled through setters, and is Serializable so
 * that a whole instance can be passed in an Intent extra or in fragment arguments. Most getters
 * return the stored value unchanged. getDuration and getPublishedAt reformat their raw field on
 * every call instead: one turns an ISO 8601 period into elapsed-time text, the other turns a
 * timestamp into a Date string. The counts stay as strings, so callers display them exactly as
 * they were stored.
 */
package com.video.yourtubehd.model;

import android.text.format.DateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.joda.time.Period;
import org.joda.time.format.ISOPeriodFormat;
import org.joda.time.format.PeriodFormatter;

public class Videos implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * duration keeps the raw ISO 8601 period text; only getDuration converts it into a readable
	 * form.
	 */
	private String hdThumbnail, duration;
	/**
	 * The counts are kept as unparsed strings, so no numeric validation happens here.
	 */
	private String title, id, channelID, description,
			channelTitle, viewCount, likeCount,
			dislikeCount, commentCount, publishedAt;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getDescription() {
		return description;
	}

	public String getDislikeCount() {
		return dislikeCount;
	}

	/**
	 * Example: "PT4M13S" parses to 253 seconds, which formatElapsedTime renders as "04:13". A null
	 * duration gives an empty string, and text that is not a valid period makes parsePeriod throw.
	 */
	public String getDuration() {
		String time = "";
		if (duration == null)
			return time;
		PeriodFormatter formatter = ISOPeriodFormat.standard();
		Period period = formatter.parsePeriod(duration);
		int seconds = period.toStandardSeconds().getSeconds();
		time = DateUtils.formatElapsedTime(seconds);
		return time;
	}

	public String getHdThumbnail() {
		return hdThumbnail;
	}

	public String getId() {
		return id;
	}

	public String getLikeCount() {
		return likeCount;
	}

	/**
	 * Null or empty input yields "Unknown", and so does unparsable text, because the catch leaves
	 * date untouched. parse ignores trailing text after the seconds, and Date.toString renders the
	 * result in the device's default time zone.
	 */
	public String getPublishedAt() {
		String date = "Unknown";
		if (publishedAt == null || publishedAt.equals("")) {
			return date;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		// The API gives the time in UTC ("Z"), which the pattern stops before.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			date = simpleDateFormat.parse(publishedAt).toString();
		} catch (ParseException e) {
		}
		return date;
	}

	public String getTitle() {
		return title;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDislikeCount(String dislikeCount) {
		this.dislikeCount = dislikeCount;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Has the same effect as setHdThumbnail; both write hdThumbnail.
	 */
	public void setHdThumb(String hdThumbnail) {
		this.hdThumbnail = hdThumbnail;
	}

	public void setHdThumbnail(String hdThumbnail) {
		this.hdThumbnail = hdThumbnail;
	}

	/**
	 * Has the same effect as setId; both write id.
	 */
	public void setID(String id) {
		this.id = id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public void setPublishedAt(String publishedAt) {
		this.publishedAt = publishedAt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
}
