/*
 * Shows a dialog about one missing permission, with a button that opens this app's page in the
 * system settings so the user can grant it there.
 */
package cn.cyronor.qianyuan.carwash.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.cyronor.qianyuan.carwash.utils.oftenUtils.ActivityUtils;

/**
 * 缺少权限时的提示
 */
public class PermissionsUtils {

    /**
     * 提示缺少 name 权限，"设置" 打开本应用的系统设置页。
     * 对话框要挂在页面上，传入的不是页面时用最上面的页面。
     */
    public static void showMissingPermissionDialog(Context context, String name) {
        // The top entry of ActivityUtils is only filled by pages that extend BaseActivity, since
        // they register themselves in onCreate.
        final Context host = context instanceof Activity ? context : ActivityUtils.getActivityManager().currentActivity();
        new AlertDialog.Builder(host)
                .setTitle("提示")
                .setMessage("当前应用缺少" + name + "，请点击\"设置\"-\"权限\"打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI names this app, so the settings screen opens on its own
                        // detail page rather than a list of all apps.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + host.getPackageName()));
                        host.startActivity(intent);
                    }
                })
                .show();
    }
}
