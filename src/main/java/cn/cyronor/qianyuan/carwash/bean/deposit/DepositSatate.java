package cn.cyronor.qianyuan.carwash.bean.deposit;

import cn.cyronor.qianyuan.carwash.bean.BeanPublic;

/**
 * Reply of Yonghu.Yajin_yn: msgcode 0 when the deposit is paid.
 * Same shape as BeanPublic.
 */
public class DepositSatate extends BeanPublic {
}
