/*
 * A feedback form: submit reads the content and phone fields and posts them with the current user
 * id. On a reply whose ret is 200 and whose data msgcode is 0, the screen closes. Any other
 * msgcode shows the server's message.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.fankui;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_go)
    TextView tvGo;

    @Override
    protected int getResourceId() {
        return R.layout.activity_feed_back;
    }


    @OnClick({R.id.iv_back, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_go:
                // The text is copied into fields here so that netWorkFeedBack() sends exactly what
                // was read at the time of the tap.
                content = etContent.getText().toString();
                phone = etPhone.getText().toString();
                // If either field is empty, the tap does nothing and shows no message.
                if (!content.equals("") && !phone.equals("")) {
                    netWorkFeedBack();
                }
                break;
        }
    }

    /**
     * Set on each submit tap and read when the request is built.
     */
    private String content;
    private String phone;
    /**
     * Holds the last parsed reply from the whole response body.
     */
    fankui fankuiBean;

    private void netWorkFeedBack() {
        // Sends MyApp.UserId as it is when the request is built, alongside the copied content and
        // phone.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.yijian_fankui)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("content", content)
                .params("tel", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        fankuiBean = JSON.parseObject(response.body(), fankui.class);
                        // A ret other than 200 leaves the screen as it is and shows nothing.
                        if (fankuiBean.getRet() == 200) {
                            int code = fankuiBean.getData().getMsgcode();
                            String msg = fankuiBean.getData().getMsg();
                            // A msgcode of 0 closes the form without a toast; any other value
                            // shows the server's msg and keeps the text so it can be sent again.
                            if (code == 0) {
                                finish();
                            } else {
                                T.showShort(MyApp.getInstance(), msg);
                            }
                        }
                    }
                });
    }

}
