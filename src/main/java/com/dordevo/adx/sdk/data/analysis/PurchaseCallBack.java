package com.dordevo.adx.sdk.data.analysis;

/**
 * Called once per verification, before any Adjust event is sent.
 */
public interface PurchaseCallBack {
    /**
     * verify purchase finish callBack,will call when has verification result.
     * @param status  0 :passed; 1:failed; 2:unknown; 3:not verified.
     * @param message  verifyMessage.
     */
    void onVerificationFinished(int status,String message);
}
