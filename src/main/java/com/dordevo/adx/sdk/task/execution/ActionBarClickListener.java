/*
 * Routes clicks from the custom action bar's back and more buttons into TaskViewHelper, telling
 * them apart by view identity. One instance serves both buttons and carries the activity, anchor
 * view and action bar the helper needs.
 */
package com.dordevo.adx.sdk.task.execution;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dordevo.adx.sdk.task.view.TaskBrowser;

class ActionBarClickListener implements View.OnClickListener {
    
    final ImageView backButton;
    final Activity followActivity;
    final ImageView popImageView;
    final View targetView;
    final ActionBar actionBar;
    
    final TaskViewHelper owner;
    
    ActionBarClickListener(TaskViewHelper owner, ImageView backButton, Activity followActivity, ImageView popImageView, View targetView, ActionBar actionBar) {
        this.owner = owner;
        this.backButton = backButton;
        this.followActivity = followActivity;
        this.popImageView = popImageView;
        this.targetView = targetView;
        this.actionBar = actionBar;
    }
    
    @Override
    public void onClick(View aView) {
        
        // Back only acts when the activity is a TaskBrowser, since its WebView decides between
        // going back a page and finishing; other activities ignore the click.
        if ( aView == backButton && followActivity != null ) {
            if ( followActivity instanceof  TaskBrowser ) {
                TaskBrowser browser = (TaskBrowser) followActivity;
                owner.goBackOrFinish(followActivity, browser.getWebView());
            }
        } else if ( aView == popImageView ) {
            owner.showMorePopup(followActivity, targetView, actionBar);
        }
        
    }
    
}
