package cn.cyronor.qianyuan.carwash.bean.UserCenter;

import cn.cyronor.qianyuan.carwash.bean.BeanPublic;

/**
 * Reply of Zaxiang.Fankui1 (send feedback).
 * Same shape as BeanPublic.
 */
public class fankui extends BeanPublic {
}
