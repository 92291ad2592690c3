package cn.cyronor.qianyuan.carwash.bean.UserCenter;

import cn.cyronor.qianyuan.carwash.bean.BeanPublic;

/**
 * Reply of Yonghu.Cheliangadd (add a car).
 * Same shape as BeanPublic.
 */
public class AddCarMsgBean extends BeanPublic {
}
