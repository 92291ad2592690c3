/*
 * Shows a server web page in a WebView, chosen by the integer "tag" extra. The tag selects both
 * the page path under UrlRes.HOME_URL and the title text, and the page is loaded once from
 * initData.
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

public class ServiceXieyiActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_not_order)
    TextView tvNotOrder;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_text)
    TextView tvText;
    private int tag;

    @Override
    protected int getResourceId() {
        return R.layout.activity_service_xieyi;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        //tag：1 服务条款 2 充值协议 3、4 广告
        tag = getIntent().getIntExtra("tag", 0);
        getData();
    }

    private String url = null;

    /**
     * Example: RechargeActivity passes tag 2, so the recharge agreement path is loaded and the
     * title reads 充值协议. Tags 3 and 4 share the 广告 title and differ only in the id at the end of
     * the path.
     */
    private void getData() {
        if (tag == 1) {

            url = UrlRes.HOME_URL + "wenzhang.php/index/tiaokuan";// 服务条款
            tvTitle.setText("服务条款");
        } else if (tag == 2) {

            url = UrlRes.HOME_URL + "wenzhang.php/index/xieyi";
            tvTitle.setText("充值协议");
        } else if (tag == 3) {

            url = UrlRes.HOME_URL + "wenzhang.php/index/guang/id/1";
            tvTitle.setText("广告");
        } else if (tag == 4) {

            url = UrlRes.HOME_URL + "wenzhang.php/index/guang/id/2";
            tvTitle.setText("广告");
        }
        webView.loadUrl(url);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    ServiceXieyiBean myServiceBean;
}
