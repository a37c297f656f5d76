/*
 * String constants shared by classes that implement this interface: URL pieces for search
 * suggestions, comment feeds and video search, and the keys used for intent extras such as the
 * video ID.
 */
package com.video.yourtubehd;

public interface Constants {
    String URL_SEARCH_SUGGESTION = "http://suggestqueries.google.com/complete/search?client=toolbar&ds=yt&q=";
    String URL_COMMENT_PRE = "http://gdata.youtube.com/feeds/api/videos/";
    /**
     * A comment feed URL is formed as URL_COMMENT_PRE, then the video ID, then this suffix.
     */
    String URL_COMMENT_POST = "/comments?orderby=published&alt=json&max-results=30&start-index=1";
    String URL_SEARCH = "http://gdata.youtube.com/feeds/mobile/videos?v=2&v=2&paid-content=false&q=";
    String KEY_VIDEOID = "key_video_id";
    String KEY_VIDEODATA = "key_video_data";
    String KEY_CHANNELID = "key_channel_id";
    String KEY_CHANNELNAME = "key_channel_name";
}
