/*
 * Static helpers that parse JSON API responses into Comments, Menu and Videos lists, pick an API
 * key, check connectivity and the country, look up drawables, and show banner and interstitial
 * ads. getAllVideoDetails fills a list from a search or list response, and loadVideoDetail can
 * later write duration and statistics into the tail of that same list. The only shared state is
 * the static interstitial: loadInterstitialAdvertise creates it and showInterstitialAdvertise
 * reads it. Both ad paths do nothing while isShowAd returns false.
 */
package com.video.yourtubehd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.video.yourtubehd.listener.ChangeDataListner;
import com.video.yourtubehd.model.Comments;
import com.video.yourtubehd.model.Menu;
import com.video.yourtubehd.model.Videos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils implements Constants {

    /**
     * Latest interstitial created. Each loadInterstitialAdvertise call that passes isShowAd
     * replaces it, and it is null before the first such call.
     */
    private static InterstitialAd mInterstitial;

    /**
     * Reads feed.entry of a comment feed into Comments, taking the text and time from each entry's
     * title and published $t values. A missing feed or entry yields an empty list, never null.
     */
    public static ArrayList<Comments> getAllComment(JSONObject objectComments) {
        ArrayList<Comments> list = new ArrayList<>();

        try {
            JSONArray jArray = objectComments.getJSONObject("feed").getJSONArray("entry");

            for (int count = 0; count < jArray.length(); count++) {
                // The per-entry catch skips a bad entry and keeps parsing the rest. The comment is
                // added before its authors are read, so a failure in the author array leaves it in
                // the list without an author.
                try {
                    JSONObject oneObject = jArray.getJSONObject(count);
                    Comments comment = new Comments();
                    comment.setText(oneObject.getJSONObject("title").getString("$t"));
                    comment.setTime(oneObject.getJSONObject("published").getString("$t"));
                    list.add(comment);
                    JSONArray jAuthor = oneObject.getJSONArray("author");
                    // Each author overwrites the previous one, so the last name in the array is
                    // kept.
                    for (int i = 0; i < jAuthor.length(); i++) {
                        comment.setAuthor(jAuthor.getJSONObject(i).getJSONObject("name").getString("$t"));

                    }
                } catch (Exception e) {

                }
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * Keeps only categories whose snippet assignable value equals the string true. Unlike
     * getAllComment, any JSON error, even a missing field in one item, discards the whole list and
     * returns null.
     */
    public static ArrayList<Menu> getAllMenuItem(JSONObject objectCategories) {
        ArrayList<Menu> list = null;
        try {
            JSONArray jArray = objectCategories.getJSONArray("items");

            list = new ArrayList<>();
            for (int count = 0; count < jArray.length(); count++) {
                JSONObject oneObject = jArray.getJSONObject(count);
                Menu menu = new Menu();
                menu.setId(oneObject.getString("id"));
                JSONObject snippet = oneObject.getJSONObject("snippet");
                menu.setTitle(snippet.getString("title"));
                if ("true".equals(snippet.getString("assignable"))) {
                    list.add(menu);
                }
            }
        } catch (JSONException e) {
            list = null;
        }
        return list;
    }

    /**
     * Appends to videosList and returns the next page token, "NotAvailable" when there is none,
     * or "" on a JSON error. Items added before the error stay in the list.
     */
    public static String getAllVideoDetails(ArrayList<Videos> videosList, JSONObject objectVideos, boolean isSearch) {
        // Stays NotAvailable when the response has no nextPageToken, because the inner catch
        // swallows that lookup's failure.
        String pageToken = "NotAvailable";
        try {
            JSONArray jArray = objectVideos.getJSONArray("items");
            try {
                pageToken = objectVideos.getString("nextPageToken");
            } catch (Exception e) {
            }

            for (int count = 0; count < jArray.length(); count++) {
                // optJSONObject returns null for a missing object, so a missing id, snippet,
                // thumbnails, contentDetails or statistics object raises a NullPointerException to
                // the caller instead of the empty-string return.
                JSONObject oneObject = jArray.optJSONObject(count);
                Videos videos = new Videos();
                videosList.add(videos);
                // Search results nest the ID as id.videoId, while list results give id as a plain
                // string.
                if (isSearch) {
                    JSONObject id = oneObject.optJSONObject("id");
                    videos.setID(id.optString("videoId"));

                } else {
                    videos.setID(oneObject.optString("id"));
                }
                JSONObject snippet = oneObject.optJSONObject("snippet");
                videos.setTitle(snippet.optString("title"));
                videos.setPublishedAt(snippet.optString("publishedAt"));
                videos.setDescription(snippet.optString("description"));
                videos.setChannelTitle(snippet.optString("channelTitle"));
                videos.setChannelID(snippet.optString("channelId"));
                videos.setHdThumb(snippet.optJSONObject("thumbnails").optJSONObject("medium").optString("url"));

                // Search responses carry no contentDetails or statistics, so those fields stay
                // unset here and loadVideoDetail can fill them from a separate details response.
                if (!isSearch) {
                    JSONObject contentDetails = oneObject.optJSONObject("contentDetails");
                    videos.setDuration(contentDetails.optString("duration"));
                    JSONObject statistics = oneObject.optJSONObject("statistics");
                    videos.setViewCount(statistics.optString("viewCount"));
                    videos.setLikeCount(statistics.optString("likeCount"));
                    videos.setDislikeCount(statistics.optString("dislikeCount"));
                    videos.setCommentCount(statistics.optString("commentCount"));
                }

            }

        } catch (JSONException e) {
            return "";
        }
        return pageToken;
    }

    /**
     * Prefers the SIM's ISO country code. It falls back to the default locale's country when the
     * SIM gives null or an empty string.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager.getSimCountryIso();
        if (code == null || "".equals(code))
            code = Locale.getDefault().getCountry();
        return code;
    }

    /**
     * nextInt(8) returns 0 to 7, so only the first eight APP_HASH_ID entries are ever chosen, each
     * with equal chance. The array is filled in YourTubeApp.onCreate, and before that the result
     * is null.
     */
    public static String getDevKey() {
        Random rand = new Random();
        int n = rand.nextInt(8);
        return YourTubeApp.APP_HASH_ID[n];
    }

    /**
     * An unknown name gives id 0, and getDrawable throws Resources.NotFoundException for it.
     */
    public static Drawable getDrawableFromResource(Context context, String namePrefix) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier(namePrefix, "drawable", context.getPackageName());
        return res.getDrawable(resourceId);
    }

    /**
     * Splits a count of seconds into zero-padded parts. For example, 3725 gives hour 1, min
     * (3725-3600)/60 = 2 and sec 3725-3720 = 5, formatted as 01:02:05.
     */
    private static String getDurationStr(int value) {
        int hour = value / 3600;
        int min = (value - hour * 3600) / 60;
        int sec = value - (hour * 3600 + min * 60);
        return String.format("%02d:%02d:%02d", hour, min, sec);
    }

    /**
     * Same lookup as getDrawableFromResource but returns only the id, which is 0 when no drawable
     * has that name.
     */
    public static int getResourceId(Context context, String namePrefix) {
        return context.getResources().getIdentifier(namePrefix, "drawable", context.getPackageName());
    }

    /**
     * True only when an active network exists and reports itself connected. This gives the same
     * result as isInternetAvail.
     */
    public static boolean IsInternetAvail2(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        boolean connection;
        if (info != null && info.isConnected())
            connection = true;
        else
            connection = false;
        return connection;

    }

    public static boolean isInternetAvail(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        boolean connection = false;
        if (info != null && info.isConnected()) {
            connection = true;
        }

        return connection;

    }

    /**
     * The date is parsed in the device's default time zone. If parsing fails, the exception is
     * printed and the method still returns true, so ads stay enabled.
     */
    public static boolean isShowAd() {
        boolean isGreaterTime = true;
        try {
            Date strDate = new SimpleDateFormat("dd/MM/yyyy").parse("15/04/2018");
            // Ads are shown only once the fixed date has passed
            if (System.currentTimeMillis() <= strDate.getTime()) {
                isGreaterTime = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGreaterTime;
    }

    /**
     * Every call creates a new interstitial, replaces any earlier one in mInterstitial, and
     * requests an ad. With showWhenLoaded, the ad is shown as soon as loading finishes.
     */
    public static void loadInterstitialAdvertise(final Activity activity, final boolean showWhenLoaded) {
        if (!isShowAd()) {
            return;
        }
        mInterstitial = new InterstitialAd(activity);
        mInterstitial.setAdUnitId(activity.getResources().getString(R.string.full_scrn_add_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
        mInterstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // mInterstitial is rechecked here because a later call may have replaced it with a
                // newer, not yet loaded ad.
                if (showWhenLoaded && mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
            }
        });
    }

    /**
     * Assumes the items match the last jArray.length() entries of videosList, in the same order.
     * If the list is shorter the offset goes negative and get throws.
     */
    public static ArrayList<Videos> loadVideoDetail(JSONObject objectVideos, ArrayList<Videos> videosList, ChangeDataListner listner) {
        try {
            JSONArray jArray = objectVideos.getJSONArray("items");

            // Example: 25 videos in the list and 10 items in the response give offset 15, so the
            // items update positions 15 to 24 in order.
            int offset = videosList.size() - jArray.length();
            for (int count = 0; count < jArray.length(); count++) {
                JSONObject oneObject = jArray.optJSONObject(count);
                Videos videos = videosList.get(offset + count);
                JSONObject contentDetails = oneObject.optJSONObject("contentDetails");
                videos.setDuration(contentDetails.optString("duration"));
                // getJSONObject throws on a missing statistics object, and the catch turns that
                // into a null return. Items processed earlier keep their updated values.
                JSONObject statistics = oneObject.getJSONObject("statistics");
                videos.setViewCount(statistics.optString("viewCount"));
                videos.setLikeCount(statistics.optString("likeCount"));
                videos.setDislikeCount(statistics.optString("dislikeCount"));
                videos.setCommentCount(statistics.optString("commentCount"));
                // The listener is called once per item, not once per response.
                listner.onChangeData();
            }

        } catch (JSONException e) {
            return null;
        }
        return videosList;
    }

    /**
     * Adds a banner across the layout's width that starts hidden and becomes visible only after an
     * ad loads. If no ad arrives, no empty space is shown.
     */
    public static void showAdvertise(Context context, final RelativeLayout layout) {
        if (!isShowAd()) {
            return;
        }
        final AdView adView = new AdView(context);
        adView.setAdUnitId(context.getResources().getString(R.string.add_id));
        adView.setAdSize(AdSize.BANNER);
        adView.setVisibility(View.GONE);
        layout.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the preloaded interstitial if it is ready. Otherwise it starts a new load that shows
     * itself once loaded, so calling this before any preload still displays an ad if one arrives.
     */
    public static void showInterstitialAdvertise(Activity activity) {
        if (mInterstitial != null && mInterstitial.isLoaded()) {
            mInterstitial.show();
        } else {
            loadInterstitialAdvertise(activity, true);
        }
    }

}
