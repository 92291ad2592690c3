/*
 * matches needs the whole text to fit, so 12345678901 passes while 123456789012 fails.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

/**
 * 格式校验
 */
public class RegUtils {

    /**
     * 大陆手机号：以 1 开头的 11 位数字
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile.matches("1\\d{10}");
    }
}
