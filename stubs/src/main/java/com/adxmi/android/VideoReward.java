package com.adxmi.android;

/** Stand-in of the Adxmi SDK's video reward (the SDK is not part of this project). */
public class VideoReward {
}
