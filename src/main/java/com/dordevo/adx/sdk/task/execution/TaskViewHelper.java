/*
 * Builds the chrome around a task web page inside a host activity: a custom action bar with back
 * and more buttons, a transparent container, and a WebView that fills it. initWebView needs
 * initActionBar to have run first, because it looks up the title view in the action bar's custom
 * view; loadWebView then attaches the container to the activity. Clicks on the action bar go
 * through ActionBarClickListener back to goBackOrFinish and showMorePopup here. The singleton
 * holds no state; everything comes in through parameters.
 */
package com.dordevo.adx.sdk.task.execution;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.task.manager.TaskWebViewManager;
import com.dordevo.adx.sdk.task.util.TaskUtils;

/**
 * Help task view display and operation
 */
public class TaskViewHelper {

    
    private TaskViewHelper() {};
    
    private static final TaskViewHelper instance = new TaskViewHelper();
    
    
    public static TaskViewHelper getInstance() {
        return instance;
    }
    
    
    public ActionBar initActionBar(final Activity aHostActivity, final View anchorView, ActionBar anActionBar) {
        // An existing action bar is returned untouched; only a null one is fetched, set up and
        // wired.
        if ( anActionBar == null ) {
            try {
                anActionBar = aHostActivity.getActionBar();
                // The activity has no action bar, so there is nothing to set up.
                if ( anActionBar == null ) {
                    return null;
                }
                
                this.setupActionBar(aHostActivity, anActionBar);
    
                this.bindActionBarListeners(aHostActivity, anchorView, anActionBar);
                
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            
        }
        
        return anActionBar;
    }

    
    private void setupActionBar(Activity aHostActivity, ActionBar anActionBar) {
        
        anActionBar.setIcon(R.mipmap.dordevo_task_white_back);
        android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
                android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.app.ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        LayoutInflater inflator = (LayoutInflater) aHostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if ( inflator != null ) {
            View v = inflator.inflate(R.layout.dordevo_task_actionbar_view, null);
            anActionBar.setCustomView(v, params);
            View customNav = anActionBar.getCustomView();
            // Replaces all display options with custom-only, so the default title and home views
            // give way to the inflated layout.
            anActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            
            View moreBtn = customNav.findViewById(R.id.dordevo_task_actionbar_more);
            
            View titleView = customNav.findViewById(R.id.dordevo_task_actionbar_title);
            
            anActionBar.show();
        }
    }
    

    private void bindActionBarListeners(Activity aHostActivity, View anchorView, ActionBar anActionBar) {
        View customNav = anActionBar.getCustomView();
        if ( customNav == null ) {
            return;
        }
        
        ImageView backBtn = (ImageView)customNav.findViewById(R.id.dordevo_task_actionbar_back);
        ImageView moreButton = (ImageView)customNav.findViewById(R.id.dordevo_task_actionbar_more);
        
        // One listener serves both buttons and tells them apart by view identity; anchorView is
        // where the more popup is later shown.
        ActionBarClickListener listener = new ActionBarClickListener(this, backBtn, aHostActivity, moreButton, anchorView, anActionBar);
        backBtn.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
    }
    
    
    /**
     * Web page back or close current page
     * 
     * @param aHostActivity
     * @param aWebView
     */
    public void goBackOrFinish(Activity aHostActivity, WebView aWebView) {
        // Without a WebView nothing happens, not even finishing the activity.
        if ( aWebView == null ) {
            return;
        }
        
        // Web history is used before the page is closed, so back walks pages first and finishes
        // only at the first page.
        if(aWebView.canGoBack()) {
            aWebView.goBack();
        } else {
            if ( aHostActivity != null ) {
                aHostActivity.finish();
            }
        }
    }
    
    
    final void showMorePopup(final Activity aHostActivity, final View anchorView, ActionBar anActionBar) {
        try {
            // Places the popup just below the action bar: e.g. a 24 px status bar plus a 56 px
            // action bar gives y = 80; x keeps it 5 dp from the right edge because of
            // Gravity.RIGHT.
            int y = TaskUtils.getStatusBarHeight(aHostActivity) + anActionBar.getHeight();
            int x = TaskUtils.dip2px(aHostActivity, 5);
    
            LayoutInflater inflater = aHostActivity.getLayoutInflater();
            View moreView = inflater.inflate(R.layout.dordevo_task_actionbar_more_view, null);
            
            PopupWindow popWin = this.createPopup(aHostActivity, moreView);
            if ( popWin != null ) {
                popWin.showAtLocation(anchorView, Gravity.TOP|Gravity.RIGHT, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    private PopupWindow createPopup(Context context, View contentView) {
        // Focusable so the popup takes touches and back presses; outside touches are allowed too.
        PopupWindow popWin = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popWin.setOutsideTouchable(true);
        popWin.setAnimationStyle(android.R.style.Animation_Dialog);
        // The background drawable wraps no bitmap, so it draws nothing but still gives the window
        // a background.
        popWin.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
        
        return popWin;
    }
    
    
    public RelativeLayout initLayout(Activity aHostActivity, RelativeLayout aRelLayout) {
        // A null layout is replaced by a new one, so callers must use the returned layout.
        if ( aRelLayout == null ) {
            aRelLayout = new RelativeLayout(aHostActivity);
        }
        
        try {
            aRelLayout.setBackgroundColor(Color.TRANSPARENT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        
        return aRelLayout;
    }
    
    
    public WebView initWebView(Activity aHostActivity, WebView aWebView, ActionBar anActionBar) {
        WebView localWebView = null;
        // Reuses a given WebView, otherwise creates one for the host activity.
        if ( aWebView == null ) {
            localWebView = new WebView(aHostActivity);
        } else {
            localWebView = aWebView;
        }
        
        try {
            // Throws if initActionBar has not given the bar a custom view; the catch then skips
            // setup and layout params but still returns the WebView.
            View customNav = anActionBar.getCustomView();
            TextView titleView = (TextView)customNav.findViewById(R.id.dordevo_task_actionbar_title);
            TaskWebViewManager.getInstance().setup(aHostActivity, localWebView, true, null, null, titleView);
            
            localWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    
        
        return localWebView;
    }
    
    
    public void loadWebView(Activity aHostActivity, RelativeLayout aRelLayout, WebView aWebView, String anUrl) {
        try {
            // Loads first, then adds the WebView to the layout and the layout to the activity; a
            // null argument or rejected view is only logged.
            aWebView.loadUrl(anUrl);
            aRelLayout.addView(aWebView);
            RelativeLayout.LayoutParams relLayoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            aHostActivity.addContentView(aRelLayout, relLayoutParam);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
