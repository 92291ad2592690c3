package cn.cyronor.qianyuan.carwash;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.cyronor.qianyuan.carwash.activity.MainActivity;
import cn.cyronor.qianyuan.carwash.activity.splash.LoginActivity;
import cn.cyronor.qianyuan.carwash.activity.splash.SplashActivity;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash waits 2 s, then opens the login or, with a stored UserId, the main screen. */
public class SplashTest extends AppTest {

    private Intent afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1900);
        assertFalse(splash.isFinishing());
        idleFor(200);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void routesByStoredUserId() {
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
        SPUtils.put(RuntimeEnvironment.getApplication(), "UserId", "7");
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
