package com.dordevo.adx.sdk.adboost.model;

import java.io.Serializable;

/**
 * One creative image of a self ad: imgurl is relative to the image domain, type is its kind
 * ("l" is the large image of native ads).
 */
public class SelfImageInfo implements Serializable {
    public String imgurl;
    public String type;
}
