/*
 * Memberless marker type that ad classes pass to listeners to identify themselves.
 */
package com.dordevo.adx.sdk.adboost.ads;

public interface AdUnit {

}
