/*
 * Robolectric tests that follow the real launch path (launcher intent, LaunchActivity, then the
 * MainActivity it starts) and then check what the UMeng and Bugly bridges pass to the SDKs. Each
 * test gets a fresh MainActivity from launch(), which first clears static state that would
 * otherwise leak between tests. SDK calls are checked by replacing the SDK's static methods with
 * mockStatic inside try-with-resources blocks. Log output is checked through ShadowLog, looking
 * only at the "Unity" tag.
 */
package com.milanor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import com.milanor.bugly.BuglyBridge;
import com.milanor.umeng.UMengBridge;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import java.lang.reflect.Field;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The package's launch intent, kept so a test can start a second LaunchActivity with it.
     */
    private Intent launcher;
    /**
     * The intent LaunchActivity fired; MainActivity is built from it rather than from a hand-made
     * intent.
     */
    private Intent started;
    private MainActivity main;
    private UMengBridge umeng;

    /** Starts the app afresh as the launcher does. */
    @Before
    public void launch() throws Exception {
        // The static singleton and the UMeng app key outlive each test's activity, so both are
        // cleared here; otherwise GetInstance could return an earlier test's activity and a key
        // set earlier would hide a missing preInit.
        Field instance = MainActivity.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UMConfigure.sAppkey = null;
        Context context = RuntimeEnvironment.getApplication();
        launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the activity through create, start and resume; getNextStartedActivity
        // removes and returns the intent LaunchActivity started, or null if it started none.
        started = shadowOf(Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        umeng = main.GetUMengBridge();
    }

    /**
     * Substring match, so a line only has to contain the text.
     */
    private boolean logged(String text) {
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void launcherStartsMainActivityOnce() {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A second launch with the same intent must finish at once and start nothing.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void startUpPreInitialisesUMengAndStartsBugly() {
        assertEquals(main, MainActivity.GetInstance());
        // These are the same values printsManifestMetaData expects in the manifest meta-data.
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.sAppkey);
        assertEquals("YOUR_CHANNEL", UMConfigure.sChannel);
        assertTrue(UMConfigure.isDebugLog());
        assertEquals("YOUR_BUGLY_APPID", CrashReport.getAppID());
    }

    @Test
    public void umengInitialises() {
        main.InitUMeng();
        assertTrue(UMConfigure.getInitStatus());
        // Inside this block every static UMConfigure method is replaced and returns a default
        // unless stubbed, so calls are only recorded.
        try (MockedStatic<UMConfigure> sdk = mockStatic(UMConfigure.class)) {
            sdk.when(() -> UMConfigure.getTestDeviceInfo(main)).thenReturn(new String[] {"device-1"});
            // With false, a fresh bridge turns UMeng logging off and uses the short init overload:
            // phone device type and a null push secret.
            new UMengBridge().Init(main, false);
            sdk.verify(() -> UMConfigure.setLogEnabled(false));
            sdk.verify(() -> UMConfigure.init(main, UMConfigure.DEVICE_TYPE_PHONE, null));

            // With debug false the device-info query is skipped. With true, the first element of
            // the array is logged after "DeviceInfo----". Both calls reach the full init, hence
            // times(2).
            umeng.InitUMengSdk(main, "key", "channel", false);
            sdk.verify(() -> UMConfigure.getTestDeviceInfo(any()), never());
            umeng.InitUMengSdk(main, "key", "channel", true);
            assertTrue(logged("DeviceInfo----device-1"));
            sdk.verify(() -> UMConfigure.init(main, "key", "channel", UMConfigure.DEVICE_TYPE_PHONE, null), times(2));
        }
    }

    @Test
    public void printsManifestMetaData() {
        main.PrintAndroidMetaData();
        assertTrue(logged("package name is ====com.milanor.crazysheep"));
        assertTrue(logged("UMENG_APPKEY====>YOUR_UMENG_APPKEY"));
        assertTrue(logged("BUGLY_APPID====>YOUR_BUGLY_APPID"));
    }

    @Test
    public void sendsEventWithLabelOrWithout() {
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class)) {
            umeng.SendEventWithLabel("win", "level1");
            agent.verify(() -> MobclickAgent.onEvent(main, "win", "level1"));
            // A null label and an empty label both fall back to the two-argument onEvent.
            umeng.SendEventWithLabel("win", null);
            umeng.SendEventWithLabel("win", "");
            agent.verify(() -> MobclickAgent.onEvent(main, "win"), times(2));
        }
    }

    @Test
    public void startsAndEndsPages() {
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class)) {
            // 0 starts a page and 1 ends it.
            umeng.SendPageEvent("shop", 0);
            agent.verify(() -> MobclickAgent.onPageStart("shop"));
            umeng.SendPageEvent("shop", 1);
            agent.verify(() -> MobclickAgent.onPageEnd("shop"));
        }
    }

    @Test
    public void sendsStringAttributesOnlyAndNeverCarriesThemOver() {
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class)) {
            umeng.SendEventWithAttr("buy", "{\"item\":\"sword\"}");
            agent.verify(() -> MobclickAgent.onEvent(main, "buy", Collections.singletonMap("item", "sword")));
            // Forget the first call so the check below sees only later ones.
            agent.clearInvocations();

            // The last call must send a map holding coin alone. That proves the numeric count
            // value and the broken JSON (which only logs an error) add nothing, and that no
            // attribute carries over between calls.
            umeng.SendEventWithAttr("buy", "{\"count\":3}");
            umeng.SendEventWithAttr("buy", "{bad");
            assertTrue(logged("SendEventWithAttr json error"));
            umeng.SendEventWithAttr("buy", "{\"coin\":\"gold\"}");
            agent.verify(() -> MobclickAgent.onEvent(main, "buy", Collections.singletonMap("coin", "gold")));
        }
    }

    @Test
    public void reportsCaughtExceptionToBugly() {
        try (MockedStatic<CrashReport> bugly = mockStatic(CrashReport.class)) {
            // The fourth bridge argument becomes the SDK's error type, the message and stack keep
            // their order, and the extra info is null.
            main.GetBuglyBridge().TestReportEvent(4, "NullReferenceException", "at Game.Update()", "Exception");
            bugly.verify(() -> CrashReport.postException(4, "Exception", "NullReferenceException", "at Game.Update()", null));
        }
    }

    @Test
    public void buglyTestCrashes() {
        BuglyBridge bugly = main.GetBuglyBridge();
        assertThrows(RuntimeException.class, bugly::TestJavaCrash);
        // Here it only has to return without throwing.
        bugly.TestNativeCrash();
        // The real ANR test sleeps the calling thread for 150 s, so only its call is watched.
        try (MockedStatic<CrashReport> sdk = mockStatic(CrashReport.class)) {
            bugly.TestANRCrash();
            sdk.verify(CrashReport::testANRCrash);
        }
    }
}
