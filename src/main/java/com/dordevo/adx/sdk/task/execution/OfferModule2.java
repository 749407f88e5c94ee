package com.dordevo.adx.sdk.task.execution;

import com.dordevo.adx.sdk.rule.module.Module;

/**
 * Module registered under the name "offer"
 */
public class OfferModule2 implements Module {

	@Override
	public String getModuleName() {
		// Name this module reports through the Module interface.
		return "offer";
	}
	
}
