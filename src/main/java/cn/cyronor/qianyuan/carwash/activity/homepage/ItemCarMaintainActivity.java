/*
 * Shows a maintenance detail page in a WebView. initView reads the `id` and `title` intent extras
 * and sets the title. initData then loads a page URL built from the base URL, the Yanghu_Msg path
 * and that id. The back button finishes the activity.
 */
package cn.cyronor.qianyuan.carwash.activity.homepage;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.BeanPublic;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class ItemCarMaintainActivity extends BaseActivity2 {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;

    private String id;
    BeanPublic bean;
    @Override
    protected int getResourceId() {
        return R.layout.activity_item_car_maintain;
    }

    @Override
    protected void initView() {
        super.initView();
        // Reading the extra here matters because initData builds the URL from `id`. If the extra
        // is absent, string concatenation turns the null into the literal text "null" in the URL.
        id =getIntent().getStringExtra("id");
        tvTitle.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        super.initData();
        // The id is appended as a path segment rather than as a parameter. For example, an id of
        // "12" gives HOME_URL + Yanghu_Msg + "/id/12".
        webView.loadUrl(UrlRes.HOME_URL + UrlRes.Yanghu_Msg + "/id/" + id);
    }

    private void netWordData(){
        showDialog("a");
        OkGo.<String>post(UrlRes.HOME_URL+UrlRes.Yanghu_Msg)
                .tag(this)

                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopDialog();
                        L.e("Yanghu_Msg",response.body());
                        bean = JSON.parseObject(response.body(), BeanPublic.class);
                        if (bean.getRet() == 200) {
                            if (bean.getData().getMsgcode() == 0) {
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), bean.getData().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        T.showShort(MyApp.getInstance(), "网络连接错误,请检查您的网络");
                    }
                });
    }

    /**
     * Only iv_back is bound, so this switch has a single case.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }
}
