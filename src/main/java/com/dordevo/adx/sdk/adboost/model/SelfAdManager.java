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

/**
 * Decides and supplies the SDK's own ads, choosing among candidates by weight. Lists handed out
 * are filtered clones built fresh on every call.
 */
public final class SelfAdManager {

	public static boolean canShowSelfAd(String adtype, String pagetype) {
        // These global gates return false without logging. Only the config and data checks below
        // write a log line.
        if (!SdkConfig.enabled || AppContext.isAdBlocked() || RuleMatcher.isPageCtrl(adtype, pagetype, null)) {
            return false;
        }
        if (!AdBoostConfig.getInstance().canShow(adtype, pagetype)) {
        	Logger2.logAd(AdPlacement.adboostPlacement, adtype, pagetype, "can't show self Ad");
            return false;
        } else {
        	// This runs the full filterAds pass, so it costs as much as actually fetching the
        	// list.
        	if (!hasSelfAd(adtype)) {
        		Logger2.logAd(AdPlacement.adboostPlacement, adtype, pagetype, "has no selfAd data by type!");
        		return false;
        	} else {
        		Logger2.logAd(AdPlacement.adboostPlacement, adtype, pagetype, "hasSelfAd=true");
            	return true;
        	}
        }
    }
	
	public static boolean hasSelfAd(String adtype) {
        List<SelfAdData> adList = getAvailableAds(adtype);
        if (adList != null && adList.size() > 0) {
            return true;
        } else {
        	return false;
        }
    }
	
	/**
	 * A type-specific list replaces the "default" list entirely; the two are never merged. A type
	 * with no entry and no "default" gives an empty list, never null.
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

    public static SelfAdData pickSelfAd(String adtype) {
    	SelfAdData ad = null;
    	// Image types are served from a one-slot cache per type. If the cache holds no key for the
    	// type yet, the result is null and nothing is cached.
    	if (AdPlacement.interstitialPlacement.equals(adtype) || AdPlacement.nativePlacement.equals(adtype)) {
    		if (AdCache.cachedAds.containsKey(adtype)) {
    			ad = AdCache.cachedAds.get(adtype);
    			// a cached ad that is no longer usable or lost its image is replaced
    			if (ad != null && (!isAdUsable(ad, adtype, false) || (AdPlacement.interstitialPlacement.equals(adtype) && !ad.hasImageExists()) || (AdPlacement.nativePlacement.equals(adtype) && !ad.hasImageExists("l")))) {
    				// If no candidate has its image on disk, the cached ad is returned unchanged.
    				SelfAdData tmpAd = pickWeightedAd(filterByImage(getAvailableAds(adtype), adtype), adtype);
    				if (tmpAd != null) {
    					ad = tmpAd;
    				}
    			}
    			// A fresh pick is always cached after serving, so the next call gets an ad whose
    			// image caching has already started.
    			cacheSelfAd(adtype);
    		}
    	} else {
    		ad = pickWeightedAd(getAvailableAds(adtype), adtype);
    	}
        return  ad;
    }
    
    /**
     * Ad types other than the two image types yield an empty list.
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
    
    public static SelfAdData cacheSelfAd(String adtype) {
    	SelfAdData ad = pickWeightedAd(getAvailableAds(adtype), adtype);
		if (ad != null) {
			ad.cacheImage();
		}
		// A null pick is also stored, so the key exists and the next pickSelfAd for this type
		// returns null and then retries caching.
		AdCache.cachedAds.put(adtype, ad);
		return ad;
    }

    /**
     * Each ad's chance is its weight over the total. For weights 3 and 1, pick is 0..3: values 0-2
     * choose the first ad and 3 chooses the second. Zero-weight ads are never chosen, and an
     * all-zero total gives null. The pagetype parameter is not read.
     */
    public static SelfAdData pickWeightedAd(List<SelfAdData> ads, String pagetype) {
        if (ads == null || ads.size() == 0) {
            return null;
        }
        SelfAdData ad = null;
        final int totalWeight;
        int total = 0;
        for (SelfAdData candidate : ads) {
            total += candidate.weight;
        }
        totalWeight = total;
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
    
    public static List<SelfAdData> filterAds(List<SelfAdData> ads, String adtype) {
    	List<SelfAdData> tempList = new ArrayList<SelfAdData>();
        if (ads == null || ads.size() == 0) {
            return tempList;
        }
        // Computed once for the whole list and passed into every isAdUsable call.
        boolean hasMfilter = RuleMatcher.hasCrossFilter(adtype);
        tempList.addAll(ads);
        //针对积分广告，过滤重复的内容和次数保护
        Map<String, Integer> featureCount = new HashMap<String, Integer>();
		List<String> limitFeature = new ArrayList<String>();
		// Seconds, to match the last-click time read from prefs below.
		long currentTime = System.currentTimeMillis() / 1000;
        if (tempList != null && tempList.size() > 0) {
            List<SelfAdData> ls = new ArrayList<SelfAdData>();
    		for (int i = 0; i < tempList.size(); i++) {
                SelfAdData sad = tempList.get(i);
                boolean hitUsable = isAdUsable(sad, adtype, hasMfilter);
                if (hitUsable) {
                	//去除重复的任务
                	if (AdPlacement.followPlacement.equals(sad.tasktype)) {
                		boolean hasDuplicate = false;
                		for (SelfAdData ssad : ls) {
                			// Only ads already kept are compared, so the first of a duplicate pair
                			// survives. Both socialid and feature must be non-empty and equal.
                			if (AdPlacement.followPlacement.equals(ssad.tasktype) && !TextUtils.isEmpty(ssad.socialid) && ssad.socialid.equals(sad.socialid)
                					&& !TextUtils.isEmpty(ssad.feature) && ssad.feature.equals(sad.feature)) {
                				hasDuplicate = true;
                				break;
                			}
                		}
                		//仅在offerAdType下保留带feature及socialid或pageid的任务
                		if (hasDuplicate || !AdPlacement.offerPlacement.equals(adtype) || TextUtils.isEmpty(sad.feature)
                				|| (TextUtils.isEmpty(sad.socialid) && TextUtils.isEmpty(sad.pageid))) {
                			continue;
                		}
                		String openTime = "last_click_time_" + sad.feature;
                		long lastPushTime = AppContext.KeyValueStore.getLong(openTime);
                		int timeVal;
                		// Interval lookup order: the feature's own entry, then the "default" key,
                		// then defaultClickInterval.
                		if (AdBoostConfig.getInstance().clickIntervals.containsKey(sad.feature)) {
                			timeVal = AdBoostConfig.getInstance().clickIntervals.get(sad.feature);
                		} else if (AdBoostConfig.getInstance().clickIntervals.containsKey("default")) {
                			timeVal = AdBoostConfig.getInstance().clickIntervals.get("default");
                		} else {
                			timeVal = AdBoostConfig.getInstance().defaultClickInterval;
                		}
                		int pn = 0;
                		// pn stays 0, meaning no cap, when there is no entry or the entry is not
                		// positive. A non-positive feature entry does not fall back to "default".
                		if (AdBoostConfig.getInstance().featureMaxCounts.containsKey(sad.feature)) {
                			if (AdBoostConfig.getInstance().featureMaxCounts.get(sad.feature) > 0) {
                				pn = AdBoostConfig.getInstance().featureMaxCounts.get(sad.feature);
                			} 
                		} else if (AdBoostConfig.getInstance().featureMaxCounts.containsKey("default")) {
                			if ( AdBoostConfig.getInstance().featureMaxCounts.get("default") > 0) {
                				pn = AdBoostConfig.getInstance().featureMaxCounts.get("default");
                			} 
                		}
                		int f_count = 0;
                		if (!featureCount.containsKey(sad.feature)) {
                			f_count = 1;
                		} else {
                			f_count = featureCount.get(sad.feature) + 1;
                		}
                		// A recent click on a feature costs one slot, charged once per feature.
                		// With pn = 2 and a recent click, the first task counts 2 and is kept, and
                		// the second counts 3 and is dropped. Without a recent click, two tasks
                		// are kept.
                		if ((currentTime - lastPushTime) < timeVal) {
                			if (!limitFeature.contains(sad.feature)) {
                				f_count++;
                				limitFeature.add(sad.feature);
                			}
                		}
                		featureCount.put(sad.feature, f_count);
                		if (pn > 0 && f_count > pn) {
                			continue;
                		}
                	}
                	SelfAdData tmp;
        			try {
        				// The caller receives clones, so changes to returned ads stay off the
        				// AdCache lists. An ad whose clone fails is dropped.
        				tmp = (SelfAdData) sad.clone();
        				ls.add(tmp);
        			} catch (CloneNotSupportedException e) {
        				e.printStackTrace();
        			}
                }
            }
            tempList = ls;
        }
        return tempList;
    }
    
    public static boolean isAdUsable(SelfAdData ad, String adtype, boolean hasMfilter) {
        if (RuleMatcher.hitsControl(ad.condition, adtype, null, null)
        		&& !AdFilter.isFiltered(ad)) {
        	//避免其他渠道的任务在此投放
        	if (hasMfilter) {
        		// The account check applies only when both logTag and pub_account are non-empty.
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
    
    public static List<SelfAdData> getOffersByType(int type) {
        String fType = "all";
        // 0 means all, 1 install, 2 follow. Any other value falls back to all.
        switch (type) {
            case 0:
                fType = "all";
                break;
            case 1:
                fType = "install";
                break;
            case 2:
                fType = "follow";
                break;
        }
        List<SelfAdData> list = new ArrayList<SelfAdData>();
        List<SelfAdData> adsList = getAvailableAds(AdPlacement.offerPlacement);
        if (adsList != null && adsList.size() > 0) {
            String t;
            for (SelfAdData ad : adsList) {
                t = ad.tasktype;
                if (fType.equals("all")) {
                    list.add(ad);
                } else if (fType.equals(t)) {
                    list.add(ad);
                }
            }
        }
        return list;
    }
    
    public static SelfAdData pickFollowOffer(int fType) {
        try {
            List<SelfAdData> ads = getOffersByType(fType);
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
    
    public static boolean hasFollowTask() {
        try {
            List<SelfAdData> ads = getAvailableAds(AdPlacement.offerPlacement);
            List<SelfAdData> tempAds = new ArrayList<SelfAdData>();
            if (ads != null && ads.size() > 0) {
                for (SelfAdData ad : ads) {
                    if (AdPlacement.followPlacement.equals(ad.tasktype)) {
                    	tempAds.add(ad);
                    }
                }
            }
            if (tempAds.size() > 0) {
                return true;
            }
        } catch (Exception e) {
        	Logger2.error("hasFollowTask error", e);
        }
        return false;
    }
    
    public static boolean hasFollowTaskForFeature(String feature) {
        try {
            List<SelfAdData> ads = getAvailableAds(AdPlacement.offerPlacement);
            List<SelfAdData> tempAds = new ArrayList<SelfAdData>();
            if (ads != null && ads.size() > 0) {
                for (SelfAdData ad : ads) {
                    if (AdPlacement.followPlacement.equals(ad.tasktype)) {
                    	tempAds.add(ad);
                    }
                }
            }
            for (SelfAdData ad : tempAds) {
                if (feature.equals(ad.feature)) {
                    return true;
                }
            }
        } catch (Exception e) {
        	Logger2.error("hasFollowTaskForFeature error", e);
        }
        return false;
    }
    
    public static void clickFollowTaskForFeature(String feature, int points) {
        try {
            List<SelfAdData> ads = getAvailableAds(AdPlacement.offerPlacement);
            List<SelfAdData> tempAds = new ArrayList<SelfAdData>();
            if (ads != null && ads.size() > 0) {
                for (SelfAdData ad : ads) {
                    if (AdPlacement.followPlacement.equals(ad.tasktype)) {
                    	tempAds.add(ad);
                    }
                }
            }
            for (SelfAdData ad : tempAds) {
                if (feature.equals(ad.feature)) {
                    // coins is overridden only for the handleClick call and then restored. This is
                    // skipped if handleClick throws.
                    int originalValue = ad.coins;
                    //设置真实的积分
                    if (points > 0) {
                        ad.coins = points;
                    }
                    AdBoostUtil.openAd(AppContext.context, ad, AdPlacement.offerPlacement);
                    //还原缓存
                    ad.coins = originalValue;
                    return;
                }
            }
        } catch (Exception e) {
        	Logger2.error("clickFollowTaskForFeature error", e);
        }
    }

    public static SelfAdData pickRandomAd() {
        List<SelfAdData> ls = new ArrayList<SelfAdData>();
        ls.addAll(AdCache.adPool);
        int index = 0;
        // The index advances only when an ad is kept, so removing an ad does not skip the one
        // after it.
        while (index < ls.size()) {
            SelfAdData ad = ls.get(index);
            if (SdkConfig.hostList.contains(ad.pkgname)) {
            	ls.remove(index);
            } else {
            	index++;
            }
        }
        if (ls != null && ls.size() > 0) {
            int totalWeight = 0;
            for (SelfAdData candidate : ls) {
                totalWeight += candidate.weight;
            }
            if (totalWeight == 0) {
                return null;
            }
            int pick = (new Random()).nextInt(totalWeight);
            int count = 0;
            for (SelfAdData candidate : ls) {
                count += candidate.weight;
                if (pick < count) {
                    return candidate;
                }
            }
        }
        return null;
    }
    
    public static List<SelfAdData> takeAds(String pagetype, int count) {
        List<SelfAdResponse> tmpList = new ArrayList<SelfAdResponse>();
        tmpList.addAll(AdCache.responses);
        List<SelfAdData> finalList = new ArrayList<SelfAdData>();
        if (tmpList != null && tmpList.size() > 0) {
        	//先把一些不符合条件的广告，筛选掉
        	for (int i = 0; i < tmpList.size(); i++) {
        		SelfAdResponse reponse = tmpList.get(i);
        		// reponse is the shared object from AdCache.responses, so this removal also drops
        		// filtered ads from the cache.
        		if (reponse.ads != null) {
        			List<SelfAdData> ads = reponse.ads;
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
        	for (SelfAdResponse reponse : tmpList) {
        		// An exact pagetype match ends the search. A "default" response is only held, so a
        		// later exact match still replaces it; without one, the last "default" wins.
        		if (reponse.pagetype != null && reponse.pagetype.equals(pagetype)) {
        			adResponse = new SelfAdResponse();
            		adResponse.pagetype = reponse.pagetype;
            		if (reponse.ads != null) {
            			adResponse.ads = new ArrayList<SelfAdData>();
            			adResponse.ads.addAll(reponse.ads);
            		}
            		break;
        		} else if (reponse.pagetype != null && reponse.pagetype.equals("default")) {
        			adResponse = new SelfAdResponse();
            		adResponse.pagetype = reponse.pagetype;
            		if (reponse.ads != null) {
            			adResponse.ads = new ArrayList<SelfAdData>();
            			adResponse.ads.addAll(reponse.ads);
            		}
            	}
        	}
        	if (adResponse == null || adResponse.ads == null || adResponse.ads.size() == 0) {
				return null;
			}
        	if (count > adResponse.ads.size()) {
        		count = adResponse.ads.size();
        	}
        	SelfAdData tmpAd;
        	// Drawing without replacement: each chosen ad is removed from the copy, so the
        	// returned ads are distinct. count was capped to the list size above.
        	for (int j = 0; j < count; j++) {
    			int totalWeight = 0;
                for (SelfAdData candidate : adResponse.ads) {
                    totalWeight += candidate.weight;
                }
                // If the remaining weights are all zero, the method returns null, not the ads
                // picked so far.
                if (totalWeight <= 0) {
                    return null;
                }
                int pick = (new Random()).nextInt(totalWeight);
                int countTmp = 0;
                for (int k = 0; k < adResponse.ads.size(); k++) {
                	tmpAd = adResponse.ads.get(k);
                	countTmp += tmpAd.weight;
                	if (pick < countTmp) {
                		finalList.add(tmpAd);
                		adResponse.ads.remove(k);
                		break;
                	}
                }
        	}
        }
        return finalList;
	}
}
