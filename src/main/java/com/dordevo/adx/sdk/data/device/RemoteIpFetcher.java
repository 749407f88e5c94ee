/*
 * Fetches the public IP with an HTTP GET on a background thread and stores it on the owning
 * NetworkInfo and in AppContext.KeyValueStore under RemoteIp. It then clears the owner's fetching
 * flag, even when the request throws an exception.
 */
package com.dordevo.adx.sdk.data.device;

import com.dordevo.adx.sdk.rule.Logger2;

class RemoteIpFetcher implements Runnable {

    final NetworkInfo owner;

    RemoteIpFetcher(NetworkInfo networkInfo) {
        owner = networkInfo;
    }

    @Override
    public void run() {
        try {
            // 此处获取外网IP
            owner.remoteIp = com.dordevo.adx.sdk.rule.http.HttpClient.getInstance().get("http://api.ipify.org?format=text");

            Logger2.debug("Statistics RequestParams getRemoteIp: " + owner.remoteIp);

            com.dordevo.adx.sdk.plugin.AppContext.KeyValueStore.put("RemoteIp", owner.remoteIp);
        } catch (Exception e) {
            Logger2.error(e);
        }
        owner.fetchingRemoteIp = false;
    }
}
