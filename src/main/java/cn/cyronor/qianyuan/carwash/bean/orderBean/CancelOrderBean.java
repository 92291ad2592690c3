package cn.cyronor.qianyuan.carwash.bean.orderBean;

import cn.cyronor.qianyuan.carwash.bean.BeanPublic;

/**
 * Reply of Order.Quxiao_order (cancel an order).
 * Same shape as BeanPublic.
 */
public class CancelOrderBean extends BeanPublic {
}
