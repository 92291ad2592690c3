package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import com.alibaba.fastjson.JSON;

/**
 * 从 JSON 文本中取字段
 */
public class JSONUtils {

    /**
     * 取 json 中 key 的值（对象和数组取其 JSON 文本）；json 为空、不是对象或没有该值时返回 defaultValue
     */
    public static String getString(String json, String key, String defaultValue) {
        // Every exception, whatever its cause, becomes defaultValue; nothing is logged or
        // rethrown.
        try {
            String value = JSON.parseObject(json).getString(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
