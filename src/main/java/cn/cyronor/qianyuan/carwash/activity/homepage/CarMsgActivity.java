/*
 * Loads the current user's saved car from the server and shows its plate, model, color and seat
 * count, so the user can confirm it as the selected car. netWordCarMsg fills carMsgId and
 * carMsgShow from the first car in the reply. The confirm button returns them to the caller with
 * result code 106 and does nothing until that load has succeeded. The hint view opens AddCarMsg so
 * the user can add a car.
 */
package cn.cyronor.qianyuan.carwash.activity.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AddCarMsg;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.CarMsgShowBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class CarMsgActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_car_msg)
    LinearLayout llCarMsg;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.et_car_number)
    TextView etCarNumber;
    @BindView(R.id.et_what_type)
    TextView etWhatType;
    @BindView(R.id.et_car_color)
    TextView etCarColor;
    @BindView(R.id.et_how_seat)
    TextView etHowSeat;
    @BindView(R.id.hint)
    TextView hint;
    CarMsgShowBean.DataBeanX carDataBean;
    /**
     * Both start empty and stay empty until a successful load; the confirm button checks them to
     * tell whether a car was loaded.
     */
    private String carMsgId = "";
    private String carMsgShow = "";


    @Override
    protected int getResourceId() {
        return R.layout.activity_car_msg;
    }

    @Override
    protected void initData() {
        super.initData();
        netWordCarMsg();
    }

    private void netWordCarMsg() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.CarmMsgShow)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        L.e("carMsg", response.body());
                        // The ret field is compared as text against "200"; any other value shows
                        // the reply's msg field instead.
                        if ("200".equals(JSONUtils.getString(response.body(), "ret", ""))) {
                            carDataBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), CarMsgShowBean.DataBeanX.class);
                            // A non-zero msgcode shows the server's message and returns before any
                            // field is filled.
                            if (carDataBean.getMsgcode() != 0) {

                                T.showShort(MyApp.getInstance(), carDataBean.getMsg());
                                return;
                            }
                            // Only the first car in the list is used, whatever the list's length.
                            CarMsgShowBean.DataBeanX.DataBean car = carDataBean.getData().get(0);
                            etCarNumber.setText(car.getChepai());
                            etWhatType.setText(car.getChexing());
                            etCarColor.setText(car.getColor());
                            etHowSeat.setText(car.getChezuo());
                            carMsgId = car.getCar_id();
                            // The summary joins model, seats, color and plate with two spaces. For
                            // example, model SUV, seats 5, color white and plate A1234 give "SUV
                            // 5  white  A1234".
                            carMsgShow = car.getChexing() + "  " + car.getChezuo() + "  " + car.getColor() + "  " + car.getChepai();

                        }else {
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_sure, R.id.hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                try {
                    // With no loaded car there is nothing to return, so the tap is ignored and the
                    // screen stays open.
                    if (carMsgId.isEmpty()||carMsgShow.isEmpty()){
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("carMsgId", carMsgId);
                    intent.putExtra("carMsgShow", carMsgShow);
                    // The caller tells this result apart by code 106 and reads the two extras
                    // under the keys set above.
                    setResult(106, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.hint:
                // Opens the add car screen on top of this one without closing it.
                Intent intent = new Intent(MyApp.getInstance(), AddCarMsg.class);
                startActivity(intent);
                break;

        }
    }
}
