/*
 * A car-details form for type, seat count, colour and plate number, sent with the user id to the
 * server. initData shows the add button and hides the change button. An add tap runs judge(); if
 * every field is filled, it posts the form behind a loading dialog and closes the screen on a
 * ret-200 reply. Other methods swap the two buttons based on a stored value, resend the same
 * fields to the same endpoint with lighter reply handling, and fetch the stored car details into
 * carDataBean.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.AddCarMsgBean;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.CarMsgShowBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class AddCarMsg extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_what_type)
    EditText etWhatType;
    @BindView(R.id.et_how_seat)
    EditText etHowSeat;
    @BindView(R.id.et_car_color)
    EditText etCarColor;
    @BindView(R.id.et_car_number)
    EditText etCarNumber;
    @BindView(R.id.ll_car_msg)
    LinearLayout llCarMsg;
    @BindView(R.id.tv_add_car_msg)
    TextView tvAddCarMsg;
    @BindView(R.id.tv_change_car_msg)
    TextView tvChangeCarMsg;
    /**
     * Holds the last parsed add reply; a fresh object is assigned on every add response.
     */
    AddCarMsgBean addCarMsgBean;
    /**
     * Holds the "data" part of the car-info reply, set only when that reply's ret is "200".
     */
    CarMsgShowBean.DataBeanX carDataBean;

    @Override
    protected int getResourceId() {
        return R.layout.activity_add_car_msg;
    }

    @Override
    protected void initData() {
        super.initData();
        // The screen starts in add mode whatever car details are stored; besides this method, only
        // initChangeCarMsg swaps the two buttons.
        tvAddCarMsg.setVisibility(View.VISIBLE);
        tvChangeCarMsg.setVisibility(View.GONE);
    }

    private void initChangeCarMsg() {
        // The change button replaces the add button whenever SPUtils.get for "etWhatType" returns
        // non-null; otherwise add mode is kept.
        if (SPUtils.get(MyApp.getInstance(), "etWhatType", "") != null) {
            tvAddCarMsg.setVisibility(View.GONE);
            tvChangeCarMsg.setVisibility(View.VISIBLE);

        } else {
            tvAddCarMsg.setVisibility(View.VISIBLE);
            tvChangeCarMsg.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_add_car_msg, R.id.tv_change_car_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_car_msg:
                // judge() shows its own toast on failure, so an incomplete form sends nothing.
                if (judge()) {
                    netWorkAddCarMsg();
                }
                break;
        }
    }

    //添加车辆信息
    private void netWorkAddCarMsg() {
        // Every branch below closes the loading dialog: a ret other than 200 shows the reply's
        // message and a network error says so.
        showDialog("sad");
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.AddCarmMsg).tag(this)
                .params("user_id", MyApp.UserId)
                .params("chexing", StringUtils.getEditTextData(etWhatType))
                .params("chezuo", StringUtils.getEditTextData(etHowSeat))
                .params("color", StringUtils.getEditTextData(etCarColor))
                .params("chepai", StringUtils.getEditTextData(etCarNumber))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                L.d("addcarMsg", response.body());
                addCarMsgBean = JSON.parseObject(response.body(), AddCarMsgBean.class);
                if (addCarMsgBean.getRet() == 200) {
                    // Both msgcode outcomes close the screen; only a non-200 ret keeps the form
                    // open for another try. A non-zero msgcode shows a fixed failure text instead
                    // of the server message.
                    if (addCarMsgBean.getData().getMsgcode() == 0) {
                        stopDialog();
                        T.showShort(MyApp.getInstance(), addCarMsgBean.getData().getMsg());
                        finish();
                    } else {
                        stopDialog();
                        T.showShort(MyApp.getInstance(), "添加失败");
                        finish();
                    }
                } else {
                    stopDialog();
                    T.showShort(MyApp.getInstance(), addCarMsgBean.getMsg());
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                stopDialog();
                T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
            }
        });
    }

    //判断空值
    private boolean judge() {
        // Checks type, seats, colour, then plate, stopping at the first empty field with its
        // toast. Only emptiness is tested, so a seat count such as "abc" passes.
        boolean flag = false;
        if (StringUtils.EditDataIsEmpty(etWhatType)) {
            T.staticShowToast("请输入您的车型");
        } else if (StringUtils.EditDataIsEmpty(etHowSeat)) {
            T.staticShowToast("请输入您的车座位数");
        } else if (StringUtils.EditDataIsEmpty(etCarColor)) {
            T.staticShowToast("请输入您的车辆的颜色");
        } else if (StringUtils.EditDataIsEmpty(etCarNumber)) {
            T.staticShowToast("请输入您的车牌号");
        } else {
            flag = true;
        }
        return flag;

    }

    private void netWorkChange() {
        // Posts the same five parameters to the same AddCarmMsg endpoint as the add request, with
        // no dialog. ret is read as a string, and only a value other than "200" produces a toast
        // with the top-level msg.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.AddCarmMsg).tag(this)
                .params("user_id", MyApp.UserId)
                .params("chexing", StringUtils.getEditTextData(etWhatType))
                .params("chezuo", StringUtils.getEditTextData(etHowSeat))
                .params("color", StringUtils.getEditTextData(etCarColor))
                .params("chepai", StringUtils.getEditTextData(etCarNumber))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                L.d("addcarMsg", response.body());
                L.d("addcarMsg2", JSONUtils.getString(response.body(), "data", ""));
                if (!"200".equals(JSONUtils.getString(response.body(), "ret", "")))
                    T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
            }
        });
    }

    private void netWordCarMsg() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.CarmMsgShow).tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                L.e("carMsg", response.body());
                // ret is compared as the string "200". On a match, "data" is parsed into
                // carDataBean and a non-zero msgcode shows its msg, while msgcode 0 stays silent.
                // For example, ret "200" with msgcode 1 shows the msg from data, while ret "500"
                // shows the top-level msg.
                if ("200".equals(JSONUtils.getString(response.body(), "ret", ""))) {
                    carDataBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), CarMsgShowBean.DataBeanX.class);
                    if (carDataBean.getMsgcode() != 0)
                        T.showShort(MyApp.getInstance(), carDataBean.getMsg());
                } else
                    T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
            }
        });
    }
}
