package com.dordevo.adx.sdk.adboost.model;

import java.util.List;

/**
 * The ads served for one page type (or "default"), together with a message.
 */
public class SelfAdResponse
{
  public String pagetype;
  public List<SelfAdData> ads;
  public String message;
}
