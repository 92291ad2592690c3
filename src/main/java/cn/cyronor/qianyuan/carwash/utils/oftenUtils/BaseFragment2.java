/*
 * Reports visibility from two places: setUserVisibleHint once the view exists, and onCreateView
 * for the page already visible when its view is built. Because of the getView check, hints that
 * arrive before the view exists are not reported then; a hint still true at creation is reported
 * by onCreateView.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 中的碎片基类：页面对用户可见或不可见时调用 onFragmentVisibleChange
 */
public abstract class BaseFragment2 extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ViewPager 先设置当前页可见，再创建它的布局
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
