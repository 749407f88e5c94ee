/*
 * Plain holder for two SelfAdData lists, a page type and a message.
 */
package com.dordevo.adx.sdk.adboost.model;

import java.util.List;

public class SelfAdResponse
{
  public List<SelfAdData> list; 
  public String pagetype;
  public List<SelfAdData> ads;
  public String message;
}
