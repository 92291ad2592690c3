package cn.cyronor.qianyuan.carwash.bean.UserCenter;

import cn.cyronor.qianyuan.carwash.bean.LoginBean;

/**
 * Reply of Yonghu.GErenxinxi: the user's profile and balance.
 * Same shape as LoginBean.
 */
public class UserInFoBean extends LoginBean {
}
