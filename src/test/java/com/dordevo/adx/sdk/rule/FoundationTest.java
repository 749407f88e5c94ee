package com.dordevo.adx.sdk.rule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.PlatformConfig;
import com.dordevo.adx.sdk.plugin.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Before
    public void start() {
        AppContext.context = null;
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageControlAnswersFromPlatformRules() {
        PlatformConfig rule = new PlatformConfig();
        rule.channel = "adtype_in:banner$$page_in:home,shop||adtype_in:video$$page_out:home";
        rule.weight = 1;
        SdkConfig.platforms = new ArrayList<>(Arrays.asList(rule));

        assertTrue(RuleMatcher.isPageCtrl("banner", "shop", null));
        assertFalse(RuleMatcher.isPageCtrl("banner", "menu", null));
        assertTrue(RuleMatcher.isPageCtrl("video", "menu", null));
        assertFalse(RuleMatcher.isPageCtrl("video", "home", null));
        SdkConfig.platforms = new ArrayList<>();
        assertFalse(RuleMatcher.isPageCtrl("banner", "shop", null));
    }
}
