/*
 * Keeps one shared list of live activities in open order, filled by BaseActivity.onCreate and
 * trimmed by its onDestroy, so the last entry is the most recently created page still alive.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的页面栈，用来一次关闭所有页面
 */
public class ActivityUtils {

    private static final ActivityUtils INSTANCE = new ActivityUtils();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getActivityManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 最上面的页面，没有时为 null
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivity() {
        // Iterates over a copy so that any removeActivity call made while finishing cannot change
        // the list under the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
