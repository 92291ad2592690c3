package cn.cyronor.qianyuan.carwash.bean.orderBean;

import cn.cyronor.qianyuan.carwash.bean.BeanPublic;

/**
 * Reply of Yonghu.Tixian (deposit refund request).
 * Same shape as BeanPublic.
 */
public class DepositTxBean extends BeanPublic {
}
