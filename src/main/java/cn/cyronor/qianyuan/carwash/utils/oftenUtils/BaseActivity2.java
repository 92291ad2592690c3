/*
 * Extends BaseActivity by running its system bar setup first and then applying the blue2 color
 * through SystemBarTintUtils, so every subclass gets that tint.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.SystemBarTintUtils;

/**
 * 功    能：顶部通知栏颜色修改
 */
public abstract class BaseActivity2 extends BaseActivity {

    @Override
    protected void initSystemBar() {
        super.initSystemBar();
        SystemBarTintUtils.initSystemBarColor(this, R.color.blue2);
    }
}
