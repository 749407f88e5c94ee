package com.dordevo.adx.sdk.ads.facebook;

import java.net.HttpURLConnection;
import java.net.URL;

import com.dordevo.adx.sdk.rule.Logger2;

class BidEventReporter implements Runnable {
        final FacebookBiddingInterstitial.InterstitialHolder holder;
        final String eventType;
        
        BidEventReporter(FacebookBiddingInterstitial.InterstitialHolder holder, String s)
        {
            this.holder = holder;
            eventType = s;
        }

        public void run()
        {
            HttpURLConnection connection1 = null;
            URL url = null;
            // Any eventType other than "success" or "failed" leaves url null and returns without a
            // request.
            if ("success".equals(eventType))
                try
                {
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
                catch(Exception e1) {
                	Logger2.logError(e1);
                }
            }
            if(url == null)
            {
                return;
            }
            try{
            	connection1 = (HttpURLConnection)url.openConnection();
                // Both timeouts are 30000 ms. Asking for the response code sends the GET; the body is
                // never read. finally always disconnects, even after a failure.
                connection1.setReadTimeout(30000);
                connection1.setConnectTimeout(30000);
                connection1.setRequestMethod("GET");
                connection1.getResponseCode();
            }catch(Exception e2){
            	Logger2.logError(e2);
            }finally{
            	if(connection1 != null)
            		connection1.disconnect();
            }
        }

    }
