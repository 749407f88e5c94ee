/*
 * Selects self-promoted ads from AdCache for a placement type. getAvailableAds takes the type's
 * list, or the "default" list when the type has none, and filterAds keeps only the ads that
 * isAdUsable accepts, deduplicating and capping follow tasks along the way. pickWeightedAd then
 * draws one ad at random by weight. Interstitial and native placements return an ad prepared
 * earlier in AdCache.cachedAds and prepare the next one on each call, while other types draw
 * directly. The offer helpers narrow the offer list by task type, and pickRandomAd and takeAds
 * draw from AdCache.adPool and AdCache.responses instead.
 */
package com.dordevo.adx.sdk.adboost.model;

import android.text.TextUtils;

import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.filter.AdFilter;
import com.dordevo.adx.sdk.adboost.util.AdBoostUtil;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class SelfAdManager {

	/**
	 * Returns true only when every gate passes: SDK switch, ad block, page control, AdBoostConfig,
	 * then at least one filtered ad. The last two rejections are logged under the adboost
	 * placement.
	 */
	public static boolean canShowSelfAd(String adtype, String pagetype) {
        if (!SdkConfig.enabled || AppContext.isAdBlocked() || RuleMatcher.isPageCtrl(adtype, pagetype, null)) {
            return false;
        }
        if (!AdBoostConfig.getInstance().canShow(adtype, pagetype)) {
        	Logger2.logAd(AdPlacement.adboostPlacement, adtype, pagetype, "can't show self Ad");
            return false;
        } else {
        	if (!hasSelfAd(adtype)) {
        		Logger2.logAd(AdPlacement.adboostPlacement, adtype, pagetype, "has no selfAd data by type!");
        		return false;
        	} else {
        		Logger2.logAd(AdPlacement.adboostPlacement, adtype, pagetype, "hasSelfAd=true");
            	return true;
        	}
        }
    }
	
	/**
	 * Runs the full getAvailableAds filter, follow-task checks included, only to test whether at
	 * least one result exists.
	 */
	public static boolean hasSelfAd(String adtype) {
        List<SelfAdData> adList = getAvailableAds(adtype);
        if (adList != null && adList.size() > 0) {
            return true;
        } else {
        	return false;
        }
    }
	
	/**
	 * A type-specific list replaces the "default" list instead of merging with it, even when all
	 * of its ads are later filtered out. With neither key present, the result is empty. The cached
	 * ads are first copied into a new list, so filtering does not change AdCache.adsByType.
	 */
	public static List<SelfAdData> getAvailableAds(String adtype) {
        List<SelfAdData> adList = new ArrayList<SelfAdData>();
        if (AdCache.adsByType.containsKey(adtype)) {
        	adList.addAll(AdCache.adsByType.get(adtype));
        } else if (AdCache.adsByType.containsKey("default")) {
            adList.addAll(AdCache.adsByType.get("default"));
        }
        adList = filterAds(adList, adtype);
        return adList;
    }

    /**
     * For interstitial and native, this returns the ad stored by an earlier cacheSelfAd and
     * prepares a new one for the next call. With no entry yet for the type, it returns null and
     * prepares nothing, so cacheSelfAd must run first. Other types get a direct weighted pick.
     */
    public static SelfAdData pickSelfAd(String adtype) {
    	SelfAdData ad = null;
    	if (AdPlacement.interstitialPlacement.equals(adtype) || AdPlacement.nativePlacement.equals(adtype)) {
    		if (AdCache.cachedAds.containsKey(adtype)) {
    			ad = AdCache.cachedAds.get(adtype);
    			// a cached ad that is no longer usable or lost its image is replaced
    			if (ad != null && (!isAdUsable(ad, adtype, false) || (AdPlacement.interstitialPlacement.equals(adtype) && !ad.hasImageExists()) || (AdPlacement.nativePlacement.equals(adtype) && !ad.hasImageExists("l")))) {
    				// When no fresh candidate has its images, the stale cached ad is still
    				// returned.
    				SelfAdData freshAd = pickWeightedAd(filterByImage(getAvailableAds(adtype), adtype), adtype);
    				if (freshAd != null) {
    					ad = freshAd;
    				}
    			}
    			// Runs even when the stored entry is null, so such a type retries the pick on
    			// every call.
    			cacheSelfAd(adtype);
    		}
    	} else {
    		ad = pickWeightedAd(getAvailableAds(adtype), adtype);
    	}
        return  ad;
    }
    
    /**
     * Only interstitial and native have an image rule here, so any other type yields an empty
     * list.
     */
    public static List<SelfAdData> filterByImage(List<SelfAdData> ads, String adtype) {
    	List<SelfAdData> filteredAds = new ArrayList<SelfAdData>();
    	for (SelfAdData ad : ads) {
    		if (AdPlacement.interstitialPlacement.equals(adtype) && ad.hasImageExists()) {
    			filteredAds.add(ad);
    		} else if (AdPlacement.nativePlacement.equals(adtype) && ad.hasImageExists("l")) {
    			filteredAds.add(ad);
    		}
    	}
    	return filteredAds;
    }
    
    /**
     * A null pick is stored as well, which keeps containsKey true in pickSelfAd so later calls
     * still refresh the entry. cacheImage runs only on a non-null pick.
     */
    public static SelfAdData cacheSelfAd(String adtype) {
    	SelfAdData ad = pickWeightedAd(getAvailableAds(adtype), adtype);
		if (ad != null) {
			ad.cacheImage();
		}
		AdCache.cachedAds.put(adtype, ad);
		return ad;
    }

    /**
     * Draws an integer in [0, total weight) and returns the first ad whose running weight sum
     * exceeds it. With weights 1 and 3, a draw of 0 picks the first ad and draws 1 to 3 pick the
     * second. Zero-weight ads are never chosen, and an all-zero list returns null.
     */
    public static SelfAdData pickWeightedAd(List<SelfAdData> ads, String pagetype) {
        if (ads == null || ads.size() == 0) {
            return null;
        }
        SelfAdData ad = null;
        int totalWeight = 0;
        for (SelfAdData candidate : ads) {
            totalWeight += candidate.weight;
        }
        if (totalWeight > 0) {
            int pick = (new Random()).nextInt(totalWeight);
            int count = 0;
            for (SelfAdData candidate : ads) {
            	count += candidate.weight;
                if (pick < count) {
                    ad = candidate;
                    break;
                }
            }
        }
        return ad;
    }
    
    /**
     * Returns a new list of ad.clone() results for the usable ads, in input order. An ad whose
     * clone throws is dropped. Follow-task checks compare only against ads already kept earlier in
     * the list.
     */
    public static List<SelfAdData> filterAds(List<SelfAdData> ads, String adtype) {
    	List<SelfAdData> candidates = new ArrayList<SelfAdData>();
        if (ads == null || ads.size() == 0) {
            return candidates;
        }
        boolean hasCrossFilter = RuleMatcher.hasCrossFilter(adtype);
        candidates.addAll(ads);
        //针对积分广告，过滤重复的内容和次数保护
        Map<String, Integer> featureCount = new HashMap<String, Integer>();
		List<String> limitFeature = new ArrayList<String>();
		// Kept in seconds, so the stored last click time and the click intervals are compared in
		// seconds.
		long currentTime = System.currentTimeMillis() / 1000;
        if (candidates != null && candidates.size() > 0) {
            List<SelfAdData> usableAds = new ArrayList<SelfAdData>();
    		for (int i = 0; i < candidates.size(); i++) {
                SelfAdData ad = candidates.get(i);
                boolean hitUsable = isAdUsable(ad, adtype, hasCrossFilter);
                if (hitUsable) {
                	//去除重复的任务
                	if (AdPlacement.followPlacement.equals(ad.tasktype)) {
                		// A follow task is a duplicate when a follow task kept earlier has the
                		// same non-empty socialid and the same non-empty feature. An empty
                		// socialid or feature never counts as a match.
                		boolean hasDuplicate = false;
                		for (SelfAdData keptAd : usableAds) {
                			if (AdPlacement.followPlacement.equals(keptAd.tasktype) && !TextUtils.isEmpty(keptAd.socialid) && keptAd.socialid.equals(ad.socialid)
                					&& !TextUtils.isEmpty(keptAd.feature) && keptAd.feature.equals(ad.feature)) {
                				hasDuplicate = true;
                				break;
                			}
                		}
                		//仅在offerAdType下保留带feature及socialid或pageid的任务
                		if (hasDuplicate || !AdPlacement.offerPlacement.equals(adtype) || TextUtils.isEmpty(ad.feature)
                				|| (TextUtils.isEmpty(ad.socialid) && TextUtils.isEmpty(ad.pageid))) {
                			continue;
                		}
                		// Duplicates and other skipped tasks leave the loop before this point, so
                		// they never use up a feature's count.
                		String lastClickKey = "last_click_time_" + ad.feature;
                		long lastClickTime = AppContext.KeyValueStore.getLong(lastClickKey);
                		int clickInterval;
                		// The interval comes from the feature's own entry, else from the "default"
                		// entry, else from AdBoostConfig.defaultClickInterval.
                		if (AdBoostConfig.getInstance().clickIntervals.containsKey(ad.feature)) {
                			clickInterval = AdBoostConfig.getInstance().clickIntervals.get(ad.feature);
                		} else if (AdBoostConfig.getInstance().clickIntervals.containsKey("default")) {
                			clickInterval = AdBoostConfig.getInstance().clickIntervals.get("default");
                		} else {
                			clickInterval = AdBoostConfig.getInstance().defaultClickInterval;
                		}
                		int maxCount = 0;
                		// maxCount stays 0, meaning no cap, when there is no entry or the entry is not
                		// positive. A non-positive feature entry does not fall back to "default".
                		if (AdBoostConfig.getInstance().featureMaxCounts.containsKey(ad.feature)) {
                			if (AdBoostConfig.getInstance().featureMaxCounts.get(ad.feature) > 0) {
                				maxCount = AdBoostConfig.getInstance().featureMaxCounts.get(ad.feature);
                			} 
                		} else if (AdBoostConfig.getInstance().featureMaxCounts.containsKey("default")) {
                			if ( AdBoostConfig.getInstance().featureMaxCounts.get("default") > 0) {
                				maxCount = AdBoostConfig.getInstance().featureMaxCounts.get("default");
                			} 
                		}
                		int featureTaskCount = 0;
                		if (!featureCount.containsKey(ad.feature)) {
                			featureTaskCount = 1;
                		} else {
                			featureTaskCount = featureCount.get(ad.feature) + 1;
                		}
                		// A recent click on a feature costs one slot, charged once per feature.
                		// With maxCount = 2 and a recent click, the first task counts 2 and is kept, and
                		// the second counts 3 and is dropped. Without a recent click, two tasks
                		// are kept.
                		if ((currentTime - lastClickTime) < clickInterval) {
                			if (!limitFeature.contains(ad.feature)) {
                				featureTaskCount++;
                				limitFeature.add(ad.feature);
                			}
                		}
                		// The count is stored even for a task about to be dropped. Counts only
                		// grow, so every later task of the same feature is dropped too.
                		featureCount.put(ad.feature, featureTaskCount);
                		if (maxCount > 0 && featureTaskCount > maxCount) {
                			continue;
                		}
                	}
        			try {
        				usableAds.add((SelfAdData) ad.clone());
        			} catch (CloneNotSupportedException e) {
        				e.printStackTrace();
        			}
                }
            }
            candidates = usableAds;
        }
        return candidates;
    }
    
    /**
     * The ad must first pass RuleMatcher.hitsControl and escape AdFilter, or the result is false.
     * Each type check after that is a conjunction tried in order, and the first one that holds
     * rejects the ad, so an accepted ad has cleared them all.
     */
    public static boolean isAdUsable(SelfAdData ad, String adtype, boolean hasCrossFilter) {
        if (RuleMatcher.hitsControl(ad.condition, adtype, null, null)
        		&& !AdFilter.isFiltered(ad)) {
        	//避免其他渠道的任务在此投放
        	if (hasCrossFilter) {
        		// Applies only when both accounts are non-empty, so an ad without pub_account
        		// passes.
        		if (!TextUtils.isEmpty(SdkConfig.pubAccount) && !TextUtils.isEmpty(ad.pub_account)) {
        			if (!SdkConfig.pubAccount.equals(ad.pub_account)) {
        				return false;
        			}
        		}
        	}
        	//这个广告不能为空否则 不显示
        	if (AdPlacement.iconPlacement.equals(adtype) && TextUtils.isEmpty(ad.icon)) {
        		return false;
        	} else if (AdPlacement.interstitialPlacement.equals(adtype) 
        			&& (TextUtils.isEmpty(ad.icon) || ad.img == null || ad.img.size() == 0)) {
        		return false;
        	} else if (AdPlacement.nativePlacement.equals(adtype) && !ad.hasImageByType("l")) {
        		return false;
        	} else if (AdPlacement.actionAdType.equals(adtype) && adtype.equals(ad.action)) {
        		return false;
        	} else if (AdPlacement.offerPlacement.equals(adtype) 
        			&& (adtype.equals(ad.action) || AdPlacement.actionAdType.equals(ad.action))) {
        		return false;
        	} else if (AdPlacement.installPlacement.equals(ad.tasktype)
        			&& SdkConfig.hostList.contains(ad.pkgname)) {
        		return false;
        	} else {
        		return true;
        	}
        }
        return false;
    }
    
    /**
     * 0 and any unknown value keep all filtered offers. 1 keeps those whose tasktype is "install",
     * and 2 keeps those with "follow".
     */
    public static List<SelfAdData> getOffersByType(int type) {
        String taskType = "all";
        switch (type) {
            case 0:
                taskType = "all";
                break;
            case 1:
                taskType = "install";
                break;
            case 2:
                taskType = "follow";
                break;
        }
        List<SelfAdData> list = new ArrayList<SelfAdData>();
        List<SelfAdData> adsList = getAvailableAds(AdPlacement.offerPlacement);
        if (adsList != null && adsList.size() > 0) {
            for (SelfAdData ad : adsList) {
                if (taskType.equals("all")) {
                    list.add(ad);
                } else if (taskType.equals(ad.tasktype)) {
                    list.add(ad);
                }
            }
        }
        return list;
    }
    
    /**
     * Makes the same weighted draw as pickWeightedAd over getOffersByType(type). Returns null for
     * an empty list, all-zero weights, or a logged exception.
     */
    public static SelfAdData pickFollowOffer(int type) {
        try {
            List<SelfAdData> ads = getOffersByType(type);
            if (ads == null || ads.size() == 0) {
                return null;
            }
            int totalWeight = 0;
            for (SelfAdData ad : ads) {
                totalWeight += ad.weight;
            }
            if (totalWeight > 0) {
                int pick = (new Random()).nextInt(totalWeight);
                int count  = 0;
                for (SelfAdData ad : ads) {
                    count += ad.weight;
                    if (pick < count) {
                        return ad;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("getOfferByFollow error", e);
        }
        return null;
    }
    
    /**
     * True when at least one filtered offer ad has the follow task type, and false after a logged
     * exception.
     */
    public static boolean hasFollowTask() {
        try {
            List<SelfAdData> ads = getAvailableAds(AdPlacement.offerPlacement);
            List<SelfAdData> followTasks = new ArrayList<SelfAdData>();
            if (ads != null && ads.size() > 0) {
                for (SelfAdData ad : ads) {
                    if (AdPlacement.followPlacement.equals(ad.tasktype)) {
                    	followTasks.add(ad);
                    }
                }
            }
            if (followTasks.size() > 0) {
                return true;
            }
        } catch (Exception e) {
        	Logger2.error("hasFollowTask error", e);
        }
        return false;
    }
    
    /**
     * With a null feature and at least one follow task, feature.equals throws, and the catch turns
     * that into false.
     */
    public static boolean hasFollowTaskForFeature(String feature) {
        try {
            List<SelfAdData> ads = getAvailableAds(AdPlacement.offerPlacement);
            List<SelfAdData> followTasks = new ArrayList<SelfAdData>();
            if (ads != null && ads.size() > 0) {
                for (SelfAdData ad : ads) {
                    if (AdPlacement.followPlacement.equals(ad.tasktype)) {
                    	followTasks.add(ad);
                    }
                }
            }
            for (SelfAdData ad : followTasks) {
                if (feature.equals(ad.feature)) {
                    return true;
                }
            }
        } catch (Exception e) {
        	Logger2.error("hasFollowTaskForFeature error", e);
        }
        return false;
    }
    
    /**
     * Only the first follow task with a matching feature is opened. A positive coins value
     * overrides ad.coins for the openAd call, and the original value is put back after openAd
     * returns. If openAd throws, the catch runs before that restore.
     */
    public static void clickFollowTaskForFeature(String feature, int coins) {
        try {
            List<SelfAdData> ads = getAvailableAds(AdPlacement.offerPlacement);
            List<SelfAdData> followTasks = new ArrayList<SelfAdData>();
            if (ads != null && ads.size() > 0) {
                for (SelfAdData ad : ads) {
                    if (AdPlacement.followPlacement.equals(ad.tasktype)) {
                    	followTasks.add(ad);
                    }
                }
            }
            for (SelfAdData ad : followTasks) {
                if (feature.equals(ad.feature)) {
                    int originalCoins = ad.coins;
                    //设置真实的积分
                    if (coins > 0) {
                        ad.coins = coins;
                    }
                    AdBoostUtil.openAd(AppContext.context, ad, AdPlacement.offerPlacement);
                    //还原缓存
                    ad.coins = originalCoins;
                    return;
                }
            }
        } catch (Exception e) {
        	Logger2.error("clickFollowTaskForFeature error", e);
        }
    }

    /**
     * Unlike the type-based paths, this runs no isAdUsable or AdFilter check and removes only host
     * packages. Removing at the current index without advancing keeps the next element from being
     * skipped.
     */
    public static SelfAdData pickRandomAd() {
        List<SelfAdData> ads = new ArrayList<SelfAdData>();
        ads.addAll(AdCache.adPool);
        int index = 0;
        while (index < ads.size()) {
            SelfAdData ad = ads.get(index);
            if (SdkConfig.hostList.contains(ad.pkgname)) {
            	ads.remove(index);
            } else {
            	index++;
            }
        }
        // Returns null when the pool is empty after removal or all remaining weights are zero.
        if (ads != null && ads.size() > 0) {
            int totalWeight = 0;
            for (SelfAdData candidate : ads) {
                totalWeight += candidate.weight;
            }
            if (totalWeight == 0) {
                return null;
            }
            int pick = (new Random()).nextInt(totalWeight);
            int count = 0;
            for (SelfAdData candidate : ads) {
                count += candidate.weight;
                if (pick < count) {
                    return candidate;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns an empty list when AdCache.responses is empty, or when a matching response exists
     * but count is not positive. Returns null when no response matches the page type or the
     * matched list is empty.
     */
    public static List<SelfAdData> takeAds(String pagetype, int count) {
        List<SelfAdResponse> responses = new ArrayList<SelfAdResponse>();
        responses.addAll(AdCache.responses);
        List<SelfAdData> picked = new ArrayList<SelfAdData>();
        if (responses != null && responses.size() > 0) {
        	//先把一些不符合条件的广告，筛选掉
        	for (int i = 0; i < responses.size(); i++) {
        		SelfAdResponse response = responses.get(i);
        		// response is the shared object from AdCache.responses, so this removal also drops
        		// filtered ads from the cache.
        		if (response.ads != null) {
        			List<SelfAdData> ads = response.ads;
            		int index = 0;
            		while (index < ads.size()) {
                		SelfAdData ad = ads.get(index);
                		if (ad != null && !AdFilter.isFiltered(ad)) {
                			index++;
                		} else {
                			ads.remove(index);
                		}
                    }
        		}
        	}
        	SelfAdResponse adResponse = null;
        	// An exact pagetype match stops the search, while a "default" response is only a
        	// fallback. A later exact match still replaces it, and without one the last "default"
        	// response wins.
        	for (SelfAdResponse response : responses) {
        		if (response.pagetype != null && response.pagetype.equals(pagetype)) {
        			adResponse = new SelfAdResponse();
            		adResponse.pagetype = response.pagetype;
            		if (response.ads != null) {
            			// The matched ads go into a new list, so the removals below leave the
            			// cached response intact.
            			adResponse.ads = new ArrayList<SelfAdData>();
            			adResponse.ads.addAll(response.ads);
            		}
            		break;
        		} else if (response.pagetype != null && response.pagetype.equals("default")) {
        			adResponse = new SelfAdResponse();
            		adResponse.pagetype = response.pagetype;
            		if (response.ads != null) {
            			adResponse.ads = new ArrayList<SelfAdData>();
            			adResponse.ads.addAll(response.ads);
            		}
            	}
        	}
        	if (adResponse == null || adResponse.ads == null || adResponse.ads.size() == 0) {
				return null;
			}
        	if (count > adResponse.ads.size()) {
        		count = adResponse.ads.size();
        	}
        	SelfAdData ad;
        	// Draws without replacement: each chosen ad is removed, so later rounds use only the
        	// remaining weight. With weights 2, 0 and 1 and a count of 3, both weighted ads are
        	// taken, the remaining total is then 0, and the method returns null, discarding both
        	// picks.
        	for (int j = 0; j < count; j++) {
    			int totalWeight = 0;
                for (SelfAdData candidate : adResponse.ads) {
                    totalWeight += candidate.weight;
                }
                if (totalWeight <= 0) {
                    return null;
                }
                int pick = (new Random()).nextInt(totalWeight);
                int weightCount = 0;
                for (int k = 0; k < adResponse.ads.size(); k++) {
                	ad = adResponse.ads.get(k);
                	weightCount += ad.weight;
                	if (pick < weightCount) {
                		picked.add(ad);
                		adResponse.ads.remove(k);
                		break;
                	}
                }
        	}
        }
        return picked;
	}
}
