/*
 * Gives the Appnext API ad listener a type inside this SDK's listener package.
 */
package com.dordevo.adx.sdk.ads.listener;

import com.appnext.appnextsdk.API.AppnextAPI;

public interface AppnextAdEventListener extends AppnextAPI.AppnextAdListener {
}
