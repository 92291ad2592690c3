/*
 * Collects a contact name and phone number and checks them. On success it broadcasts them through
 * EventBus as one ContactMethodEvent and closes the screen; invalid input shows a toast and keeps
 * the screen open.
 */
package cn.cyronor.qianyuan.carwash.activity.homepage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.ContactMethodEvent;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.RegUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import org.greenrobot.eventbus.EventBus;

public class ContactMethodActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Override
    protected int getResourceId() {
        return R.layout.activity_contact_method;
    }

    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                if (judge()){
                    // The event carries a single string: the name and the number separated by a
                    // spaced hyphen. For example, the name Alex becomes "Alex  -  " followed by
                    // the number.
                    String contactMethod = StringUtils.getEditTextData(etUserName)+"  -  "+StringUtils.getEditTextData(etPhoneNumber);
                    EventBus.getDefault().post(new ContactMethodEvent(contactMethod));
                    finish();
                }
                break;
        }
    }

    /**
     * Checks in order that the name is present, the phone is present and the phone format is
     * valid, and shows only the first failing message. Returns true only when all three checks
     * pass.
     */
    private boolean judge() {
        boolean isSuccess = false;
        if (StringUtils.EditDataIsEmpty(etUserName)){
            T.staticShowToast("姓名不能为空");
        }else if (StringUtils.EditDataIsEmpty(etPhoneNumber)){
            T.staticShowToast("手机号不能为空");
        }else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhoneNumber))){
            T.staticShowToast("请输入正确的手机号");
        }else {
            isSuccess = true;
        }
        return  isSuccess;
    }
}
