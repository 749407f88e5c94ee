/*
 * Runnable asking IconManager to hide its icon; exceptions are logged, not thrown.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.rule.Logger2;

final class IconHider implements Runnable {
	@Override
	public void run() {
		try {
			IconManager.getInstance().hideIcon();
		} catch (Exception e) {
			Logger2.error("hideIcon error", e);
		}
	}
}
