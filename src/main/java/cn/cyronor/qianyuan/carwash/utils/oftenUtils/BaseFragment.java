/*
 * Each time the fragment's view is created, the layout is inflated without attaching it to
 * container, since the fragment manager adds it, and controls are bound before the init steps so
 * those steps can use them.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 碎片基类：加载 getLayoutResID 的布局、绑定控件，再依次调用 initView、initData、initListener
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResID(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        initListener();
        return view;
    }

    public abstract int getLayoutResID();

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initListener() {
    }
}
