/*
 * Holds YouTube Data API v3 request URLs as instance fields. Each URL gets a key from
 * Utils.getDevKey when the object is constructed, so two instances may carry different keys.
 */
package com.video.yourtubehd;

public class DynamicUrlsVideos {
    /**
     * The video ID or IDs are appended after the trailing id= parameter.
     */
    public String URL_VIDEO_DETAILS = "https://www.googleapis.com/youtube/v3/videos?part=statistics,contentDetails&key=" + Utils.getDevKey() + "&id=";
    public String URL_VIDEOS_LIST = "https://www.googleapis.com/youtube/v3/videos?key=" + Utils.getDevKey() + "&part=snippet,statistics,contentDetails&chart=mostPopular&maxResults=15";
    public String URL_CATEGORY_LIST = "https://www.googleapis.com/youtube/v3/videoCategories?key=" + Utils.getDevKey() + "&part=snippet";
    public String URL_RELATED_VIDEO = "https://www.googleapis.com/youtube/v3/search?key=" + Utils.getDevKey() + "&part=snippet&type=video&maxResults=10";


}
