/*
 * Sends one bid outcome notice when reportBid runs it on a new thread. For "success" it requests
 * the holder's win notice URL and for "failed" the loss notice URL; any other event sends nothing.
 * The URL is read from the holder only when run executes, and every failure is only logged.
 */
package com.dordevo.adx.sdk.ads.facebook;

import java.net.HttpURLConnection;
import java.net.URL;

import com.dordevo.adx.sdk.rule.Logger2;

class BidEventReporter implements Runnable {
        final FacebookBiddingInterstitial.InterstitialHolder holder;
        final String eventType;
        
        BidEventReporter(FacebookBiddingInterstitial.InterstitialHolder holder, String eventType)
        {
            this.holder = holder;
            this.eventType = eventType;
        }

        public void run()
        {
            HttpURLConnection connection = null;
            URL url = null;
            if ("success".equals(eventType))
                try
                {
                    // A null or malformed URL throws here, so the error is logged, url stays null
                    // and run returns before any request is made.
                    url = new URL(holder.winNoticeUrl);
                }
                catch(Exception e) {
                	Logger2.logError(e);
                }
            else
            if ("failed".equals(eventType))
            {
                try
                {
                    url = new URL(holder.lossNoticeUrl);
                }
                catch(Exception e) {
                	Logger2.logError(e);
                }
            }
            if(url == null)
            {
                return;
            }
            try{
            	connection = (HttpURLConnection)url.openConnection();
                // Both timeouts are 30000 ms. Asking for the response code sends the GET; the body is
                // never read. finally always disconnects, even after a failure.
                connection.setReadTimeout(30000);
                connection.setConnectTimeout(30000);
                connection.setRequestMethod("GET");
                connection.getResponseCode();
            }catch(Exception e){
            	Logger2.logError(e);
            }finally{
            	if(connection != null)
            		connection.disconnect();
            }
        }

    }
