/*
 * Serializable holder for one main string and an array of other strings.
 */
package com.dordevo.adx.sdk.adboost.model;

import java.io.Serializable;

public class LocalizedText implements Serializable {
    public String main;
    public String[] other;
}
