package cn.cyronor.qianyuan.carwash.bean;

/**
 * The "data" object of the reset and change password replies; msgcode is read as text, "0" on success.
 * Same shape as RegisterBean.
 */
public class ForGetBean extends RegisterBean {
}
