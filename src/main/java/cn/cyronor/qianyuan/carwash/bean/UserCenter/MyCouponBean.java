package cn.cyronor.qianyuan.carwash.bean.UserCenter;

import cn.cyronor.qianyuan.carwash.bean.coupon.UserCouponBean;

/**
 * Reply of Yonghu.Youhuiquan: the user's coupons of one state (1 not used, 3 expired).
 * Same shape as UserCouponBean.
 */
public class MyCouponBean extends UserCouponBean {
}
