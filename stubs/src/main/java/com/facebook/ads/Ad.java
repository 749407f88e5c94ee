package com.facebook.ads;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): an ad, as named in the
 * listeners' events.
 */
public interface Ad {
}
