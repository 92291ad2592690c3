package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.ServiceXieyiBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 公告：显示 use_notes 返回的文字（data.data）
 */
public class NoticeActivity extends BaseActivity2 {

    @BindView(R.id.tv_content)
    TextView tvContent;
    ServiceXieyiBean noticeBean;

    @Override
    protected int getResourceId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initData() {
        super.initData();
        netWorkNotice();
    }

    private void netWorkNotice() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.use_notes)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        noticeBean = JSON.parseObject(response.body(), ServiceXieyiBean.class);
                        if (noticeBean.getRet() == 200) {
                            if (noticeBean.getData().getMsgcode() == 0) {
                                tvContent.setText(noticeBean.getData().getData());
                            } else {
                                T.showShort(MyApp.getInstance(), noticeBean.getData().getMsg());
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), noticeBean.getMsg());
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
