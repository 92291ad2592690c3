/*
 * Collects a contact name, phone number and address, checks them on the device, then posts them
 * with MyApp.UserId to the AddressAdd endpoint. A tap on tv_go calls judge() first and sends the
 * request only when it returns true, while iv_back just closes the screen. The reply is parsed
 * into beanPublic, and the screen closes only when ret is 200 and the inner msgcode is 0; any
 * other reply shows a server message and leaves the form open for correction. showDialog runs
 * before the request, and stopDialog runs in both the success and error callbacks.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.BeanPublic;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.RegUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 添加新地址：填写联系人、手机号和详细地址后提交到 AddressAdd，成功后关闭
 */
public class AddNewAddressActivity extends BaseActivity2 {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    /**
     * Holds the last parsed reply; it is replaced on each success callback and is not read
     * anywhere else in this class.
     */
    BeanPublic beanPublic;

    @Override
    protected int getResourceId() {
        return R.layout.activity_add_new_address;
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
                if (judge()) {
                    netWorkAddAddress();
                }
                break;
        }
    }

    private void netWorkAddAddress() {
        showDialog("正在保存地址...");
        // The fields are read when the request is built, so edits made after the tap do not change
        // a request already in flight; tag(this) ties the request to this activity so OkGo can
        // cancel it by that tag.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.AddressAdd)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("name", StringUtils.getEditTextData(etName))
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .params("address", StringUtils.getEditTextData(etAddress))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopDialog();
                        beanPublic = JSON.parseObject(response.body(), BeanPublic.class);
                        // With ret 200 the inner message is shown whatever msgcode is, so a
                        // refused save still tells the user why; getData() is assumed non-null at
                        // this point.
                        if (beanPublic.getRet() == 200) {
                            T.showShort(MyApp.getInstance(), beanPublic.getData().getMsg());
                            if (beanPublic.getData().getMsgcode() == 0) {
                                finish();
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), beanPublic.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // stopDialog is called here too, so a failed request does not leave the
                        // dialog up; every failure cause gets the same fixed message.
                        super.onError(response);
                        stopDialog();
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                    }
                });
    }

    /**
     * Checks name, empty phone, phone format and address in that order and stops at the first
     * failure, so only one message is shown, e.g. an empty name with a bad phone reports only the
     * name; the result is true only when every check passes.
     */
    private boolean judge() {
        boolean flag = false;
        if (StringUtils.EditDataIsEmpty(etName)) {
            T.staticShowToast("联系人不能为空");
        } else if (StringUtils.EditDataIsEmpty(etPhone)) {
            T.staticShowToast("手机号码不能为空");
        } else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
            T.staticShowToast("请输入正确的手机号");
        } else if (StringUtils.EditDataIsEmpty(etAddress)) {
            T.staticShowToast("详细地址不能为空");
        } else {
            flag = true;
        }
        return flag;
    }
}
