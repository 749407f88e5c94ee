/*
 * Loads a small HTML page that builds an IFrame player for one video id, plus a JavaScript bridge
 * object named "Player" through which the page's send() reports every player event as a name and a
 * string value. PlayerEvents turns these back into typed listener calls, while play() drives the
 * player the other way by running script in the page. load must come before play, since the page's
 * player variable is set only once the API has loaded.
 */
package com.dordevo.adx.sdk.adboost.view;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Plays one YouTube video in a WebView through YouTube's IFrame player API and passes the
 * player's events to a YouTubeListener (on the WebView's JavaScript thread).
 */
public class YoutubePlayerView extends WebView {

    /** The IFrame player's states, by their names in YT.PlayerState. */
    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED
    }

    public interface YouTubeListener {
        void logs(String log);

        void onApiChange(String arg);

        void onCurrentSecond(double second);

        void onDuration(double duration);

        void onError(String error);

        void onPlaybackQualityChange(String quality);

        void onPlaybackRateChange(String rate);

        void onReady();

        void onStateChange(STATE state);
    }

    /**
     * VIDEO_ID is replaced by the id in load. names maps each numeric YT.PlayerState value back to
     * its key, so STATE.valueOf can read it, and onCurrentSecond is sent every 1000 ms once the
     * player is ready.
     */
    private static final String PAGE = "<html><body style='margin:0;background:#000'><div id='player'></div>"
            + "<script src='https://www.youtube.com/iframe_api'></script><script>"
            + "var player,names={};function send(n,v){Player.event(n,String(v));}"
            + "function onYouTubeIframeAPIReady(){for(var k in YT.PlayerState)names[YT.PlayerState[k]]=k;"
            + "player=new YT.Player('player',{width:'100%',height:'100%',videoId:'VIDEO_ID',"
            + "playerVars:{controls:0,playsinline:1},events:{"
            + "onReady:function(){send('onDuration',player.getDuration());send('onReady','');"
            + "setInterval(function(){send('onCurrentSecond',player.getCurrentTime());},1000);},"
            + "onStateChange:function(e){send('onStateChange',names[e.data]);},"
            + "onError:function(e){send('onError',e.data);},"
            + "onPlaybackQualityChange:function(e){send('onPlaybackQualityChange',e.data);},"
            + "onPlaybackRateChange:function(e){send('onPlaybackRateChange',e.data);},"
            + "onApiChange:function(){send('onApiChange','');}}});}</script></body></html>";

    public YoutubePlayerView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Lets playVideo() start playback without a user tap on the page.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * videoUrl is a watch address (…?v=id), a short address (…/id) or the id itself.
     */
    public void load(String videoUrl, YouTubeListener listener) {
        Uri uri = Uri.parse(videoUrl);
        String videoId = uri.getQueryParameter("v") != null ? uri.getQueryParameter("v") : uri.getLastPathSegment();
        addJavascriptInterface(new PlayerEvents(listener), "Player");
        loadDataWithBaseURL("https://www.youtube.com", PAGE.replace("VIDEO_ID", videoId), "text/html", "utf-8", null);
    }

    public void play() {
        evaluateJavascript("player.playVideo()", null);
    }

    static class PlayerEvents {
        final YouTubeListener listener;

        PlayerEvents(YouTubeListener listener) {
            this.listener = listener;
        }

        @JavascriptInterface
        public void event(String name, String value) {
            if (name.equals("onReady")) {
                listener.onReady();
            } else if (name.equals("onStateChange")) {
                // value is a YT.PlayerState key such as "PLAYING", matching a STATE constant by
                // name.
                listener.onStateChange(STATE.valueOf(value));
            } else if (name.equals("onError")) {
                listener.onError(value);
            } else if (name.equals("onPlaybackQualityChange")) {
                listener.onPlaybackQualityChange(value);
            } else if (name.equals("onPlaybackRateChange")) {
                listener.onPlaybackRateChange(value);
            } else if (name.equals("onApiChange")) {
                listener.onApiChange(value);
            } else if (name.equals("onDuration")) {
                listener.onDuration(Double.parseDouble(value));
            } else {
                // Any other name is taken as onCurrentSecond, the one remaining name send() uses.
                listener.onCurrentSecond(Double.parseDouble(value));
            }
        }
    }
}
