package com.tapjoy;

/**
 * Stand-in of the Tapjoy SDK (an ad service, not rebuilt here): a purchase or reward request
 * of a placement's content.
 */
public interface TJActionRequest {
}
