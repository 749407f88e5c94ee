/*
 * Serializable data record holding a condition, priority, type and video URL.
 */
package com.dordevo.adx.sdk.adboost.model;

import java.io.Serializable;

public class SelfAdData2
  implements Serializable
{
  public String condition; 
  public Integer priority;
  public String type;
  public String videourl; 
}
