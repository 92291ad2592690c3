package cn.cyronor.qianyuan.carwash.bean;

/**
 * Reply of Login.ThirdUserLogin (WeChat login): the user made or found for the WeChat account.
 * Same shape as LoginBean.
 */
public class WxLogingBean extends LoginBean {
}
