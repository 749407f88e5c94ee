package com.vungle.warren;

/**
 * Stand-in of the Vungle SDK (an ad service, not rebuilt here): the init result.
 */
public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
