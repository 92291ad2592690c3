/*
 * Multiplies the seconds by 1000 because Date takes milliseconds, so "60" gives one minute past
 * the epoch in the device time zone; text that is not a number throws NumberFormatException.
 */
package cn.cyronor.qianyuan.carwash.utils.pulltoRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class StringUtils {

    /**
     * 秒级时间戳文本转成 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getStrTime3(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
