/*
 * Fetches a text page once the screen's data is initialised and puts it into tvContent. The
 * endpoint comes from notesPath(), which subclasses override to show another text with the same
 * request and parsing. The reply is read as ServiceXieyiBean. The text is shown only when ret is
 * 200 and msgcode is 0; otherwise the outer or inner message is passed to T.showShort.
 */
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
 * 使用须知（帮助中心）：显示 use_notes2 返回的文字（data.data）
 */
public class ShiYongNotesActivity extends BaseActivity2 {

    @BindView(R.id.tv_content)
    TextView tvContent;
    ServiceXieyiBean notesBean;

    @Override
    protected int getResourceId() {
        return R.layout.activity_shiyong_notes;
    }

    @Override
    protected void initData() {
        // The base setup runs before the request, and the fetch repeats on every initData call.
        super.initData();
        netWorkNotes();
    }

    /** 文字所在的接口 */
    protected String notesPath() {
        // Called each time a request is built; an override changes only the path, so its endpoint
        // must answer in the ServiceXieyiBean shape.
        return UrlRes.use_notes2;
    }

    private void netWorkNotes() {
        // No parameters are sent, and only onSuccess is overridden here.
        OkGo.<String>post(UrlRes.HOME_URL + notesPath())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        notesBean = JSON.parseObject(response.body(), ServiceXieyiBean.class);
                        if (notesBean.getRet() == 200) {
                            if (notesBean.getData().getMsgcode() == 0) {
                                tvContent.setText(notesBean.getData().getData());
                            } else {
                                T.showShort(MyApp.getInstance(), notesBean.getData().getMsg());
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), notesBean.getMsg());
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
