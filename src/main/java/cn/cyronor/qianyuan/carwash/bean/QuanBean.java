package cn.cyronor.qianyuan.carwash.bean;

import cn.cyronor.qianyuan.carwash.bean.coupon.UserCouponBean;

/**
 * Reply of Yonghu.Youhuiquan for the used coupons (status 2).
 * Same shape as UserCouponBean.
 */
public class QuanBean extends UserCouponBean {
}
