/*
 * An about-us page that sets its title and loads a server-hosted web page into a WebView that
 * shares the service-agreement layout. The back arrow closes it.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.ServiceXieyiBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;

/**
 * 关于我们
 */
public class GuanYuUsActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_not_order)
    TextView tvNotOrder;


    @Override
    protected int getResourceId() {
        // Reuses the service-agreement layout, so the web_view, tv_text and tv_not_order ids come
        // from there.
        return R.layout.activity_service_xieyi;
    }


    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // The title is set in code because the shared layout is used by more than one screen.
        tvTitle.setText("关于我们");
        getData();
    }

    private void getData() {

        // The page address is built from UrlRes.HOME_URL plus a fixed path, so a change to the
        // base URL also moves this page.
        webView.loadUrl(UrlRes.HOME_URL + "wenzhang.php/index/guanyu");
    }

    ServiceXieyiBean myUseNotes;

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
