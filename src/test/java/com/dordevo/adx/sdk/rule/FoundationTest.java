/*
 * Tests of RuleMatcher's page control over platform rules, and of ImageLoader when two loads for
 * one view finish out of order. The setup clears AppContext and inits it again with the
 * Robolectric application, so each test starts from a fresh context.
 */
package com.dordevo.adx.sdk.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.PlatformConfig;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.plugin.ServerStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    @Rule
    public ServerStandIn server = new ServerStandIn();

    @Before
    public void start() {
        AppContext.context = null;
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageControlAnswersFromPlatformRules() {
        PlatformConfig rule = new PlatformConfig();
        // "||" separates alternatives and "$$" joins the conditions inside one. The checks below
        // show that banners are allowed on home or shop, video on any page but home, and icons
        // only on a page named 4G.
        rule.channel = "adtype_in:banner$$page_in:home,shop||adtype_in:video$$page_out:home||adtype_in:icon$$page_in:4G";
        rule.weight = 1;
        SdkConfig.platforms = new ArrayList<>(Arrays.asList(rule));

        assertTrue(RuleMatcher.isPageCtrl("banner", "shop", null));
        assertFalse(RuleMatcher.isPageCtrl("banner", "menu", null));
        assertTrue(RuleMatcher.isPageCtrl("video", "menu", null));
        assertFalse(RuleMatcher.isPageCtrl("video", "home", null));
        assertFalse(RuleMatcher.isPageCtrl("icon", "home", null));
        // With no platform rules, no page is controlled.
        SdkConfig.platforms = new ArrayList<>();
        assertFalse(RuleMatcher.isPageCtrl("banner", "shop", null));
    }

    /**
     * Encodes a black PNG that is width pixels wide and 1 pixel high. The width tells which image
     * ended up in the view.
     */
    private static byte[] png(int width) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void aViewShowsTheLastImageItWasGivenThoughAnEarlierOneArrivesLater() throws Exception {
        // The cache directory is set with a trailing separator.
        SdkConfig.cacheDir = AppContext.context.getCacheDir().getPath() + File.separator;
        ImageLoader loader = ImageLoader.getInstance();
        String images = "http://img." + SdkConfig.imgDomain + "/res/";
        // new.png is already in the disk cache. old.png is only on the server and has to be
        // downloaded, so the older request finishes last.
        loader.diskCache.save(images + "1/new.png", png(2));
        File old = new File(server.folder.getRoot(), "res/1/old.png");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), png(1));
        ImageView view = new ImageView(AppContext.context);
        loader.display(images + "1/old.png", view);
        loader.display(images + "1/new.png", view);
        // Waits until no ImageLoadTask thread is alive, then runs what the loads posted to the
        // main looper.
        ServerStandIn.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ImageLoader.ImageLoadTask));
        shadowOf(Looper.getMainLooper()).idle();
        // The downloaded image is still cached even though the view must not show it.
        assertTrue(loader.isCached(images + "1/old.png"));
        // A width of 2 means the view kept new.png, the last one requested.
        assertEquals(2, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
