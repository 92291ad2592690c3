package cn.cyronor.qianyuan.carwash.bean;

/**
 * Item type of the service screen's local list (the picks are kept in CarSvBean).
 */
public class SelectSv {
}
