/*
 * The file name starts with tmp and gets a generated unique part; with the empty suffix it has no
 * extension.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 临时文件
 */
public class FileUtil {

    /**
     * 在缓存目录中新建一个空的临时文件
     */
    public static File createTmpFile(Context context) throws IOException {
        return File.createTempFile("tmp", "", context.getCacheDir());
    }
}
