package com.dordevo.adx.sdk.rule.module;

/**
 * A group of Java methods that a web page calls through a bridge (see rule.bridge.BridgeManager),
 * reached in the page as bridge.&lt;module name&gt;.&lt;method&gt;(args...).
 */
public interface Module {
    String getModuleName();
}
