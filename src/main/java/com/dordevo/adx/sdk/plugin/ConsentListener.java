/*
 * Callback contract that GdprManager uses to report whether the consent decision resolved to agree
 * or to disagree.
 */
package com.dordevo.adx.sdk.plugin;

public interface ConsentListener {
    void agree();

    void disagree();
}
