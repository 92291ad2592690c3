/*
 * Walks each cache directory depth first, deleting children before their parent, since a directory
 * can only be removed once empty; a null external cache directory, returned when external storage
 * is unavailable, is skipped.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存
 */
public class DataCleanManager {

    /**
     * 删除内部和外部缓存目录中的全部文件
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
