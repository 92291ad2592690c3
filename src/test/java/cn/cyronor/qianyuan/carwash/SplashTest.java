/*
 * Checks SplashActivity's routing and timing by advancing Robolectric's clock by hand. afterSplash
 * brackets the delay and checks which screen follows, once without and once with a stored UserId.
 * The second test presses back at once and checks that no started intent names a component.
 */
package cn.cyronor.qianyuan.carwash;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.cyronor.qianyuan.carwash.activity.MainActivity;
import cn.cyronor.qianyuan.carwash.activity.splash.LoginActivity;
import cn.cyronor.qianyuan.carwash.activity.splash.SplashActivity;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash waits 2 s, then opens the login or, with a stored UserId, the main screen. */
public class SplashTest extends AppTest {

    private static void afterSplash(Class<?> opened) {
        SplashActivity splash = open(SplashActivity.class, null);
        // 1900 ms and then 200 more bracket the 2 s delay, so a delay that is too short fails the
        // first check and one that is too long fails the second.
        idleFor(1900);
        assertFalse(splash.isFinishing());
        idleFor(200);
        assertTrue(splash.isFinishing());
        next(splash, opened);
    }

    @Test
    public void routesByStoredUserId() {
        afterSplash(LoginActivity.class);
        SPUtils.put(RuntimeEnvironment.getApplication(), "UserId", "7");
        afterSplash(MainActivity.class);
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        idleFor(2100);
        // Reads every started intent until none is left; any intent with a component fails, so
        // pressing back or destroying the splash must cancel the delayed route.
        for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }
}
