/*
 * An AdCallback for IconManager that ignores load and error events. It turns each ad click into
 * IconManager's clickListener.onIconClick, when a click listener is set.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.b.AdCallback;

class IconManagerListener extends AdCallback {
    final IconManager iconManager;
    
    IconManagerListener(IconManager iconManager) {
        this.iconManager = iconManager;
    }
    
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdError(String errMsg) {
    }

    @Override
    public void onAdClicked() {
        if(iconManager.clickListener != null) {
            iconManager.clickListener.onIconClick();
        }
    }
}
