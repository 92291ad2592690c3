/*
 * Decodes the whole source image into a bitmap, writes it as JPEG at the given quality, then frees
 * the bitmap's pixels. A file that cannot be decoded raises IOException instead of producing an
 * output file.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class PictureUtil {

    /**
     * 把 srcPath 的图片按 quality（0-100）压成 JPEG 写到 destPath
     */
    public static void compressImage(String srcPath, String destPath, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
    }
}
