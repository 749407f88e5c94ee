package com.dordevo.adx.sdk.plugin;

public interface InitCallback2 {
    void onCall();
}
