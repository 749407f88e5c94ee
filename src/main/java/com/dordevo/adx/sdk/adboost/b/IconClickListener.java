/*
 * Single-method callback for reacting to an icon click.
 */
package com.dordevo.adx.sdk.adboost.b;

public interface IconClickListener {
    void onIconClick();
}
