package cn.cyronor.qianyuan.carwash.bean.home;

import cn.cyronor.qianyuan.carwash.bean.GuangBean;

/**
 * Reply of Zaxiang.Lunbotu: the carousel pictures of the home page.
 * Same shape as GuangBean.
 */
public class HomeLunBoBean extends GuangBean {
}
