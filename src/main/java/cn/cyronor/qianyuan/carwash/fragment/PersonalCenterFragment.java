/*
 * Shows the user's profile screen and routes taps to the account screens. initData first fills the
 * name, mobile and balance views from values stored through SPUtils. Each resume, and each report
 * that the fragment became visible, then posts the user id to the user-info endpoint. A success
 * reply refreshes those views and writes the fresh values back under the same SPUtils keys, so the
 * next initData can show them before any reply arrives. onViewClicked opens the matching activity,
 * clears the cache, or logs out by wiping SPUtils and returning to LoginActivity.
 */
package cn.cyronor.qianyuan.carwash.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.homepage.MyCarActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AccountBalanceActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ContactUsActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.FeedBackActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.MyCouponActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.MyDepositActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ServiceXieyiActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ShiYongNotesActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.UserMsgActivity;
import cn.cyronor.qianyuan.carwash.activity.splash.LoginActivity;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.UserInFoBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseFragment2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.DataCleanManager;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

public class PersonalCenterFragment extends BaseFragment2 {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_go_settings)
    ImageView ivGoSettings;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_account)
    TextView tvUserAccount;
    @BindView(R.id.tv_money_num)
    TextView tvMoneyNum;
    @BindView(R.id.iv_car_msg)
    ImageView ivCarMsg;
    @BindView(R.id.tv_car_msg)
    TextView tvCarMsg;
    @BindView(R.id.rl_car_msg)
    RelativeLayout rlCarMsg;
    @BindView(R.id.rl_user_msg)
    RelativeLayout rlUserMsg;
    @BindView(R.id.rl_how_money)
    RelativeLayout rlHowMoney;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.ll_deposit_manage)
    LinearLayout llDepositManage;
    @BindView(R.id.ll_add_card)
    LinearLayout llAddCard;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.ll_help_center)
    LinearLayout llHelpCenter;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_how_money)
    TextView tvHowMoney;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    /**
     * Holds the last parsed user-info reply; it is replaced on every reply and read only inside
     * the response callback.
     */
    UserInFoBean userInFoBean;

    /**
     * Called by the base class when visibility changes; a fetch starts only while isVisible()
     * reports the fragment as shown, using the same request as onResume.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible()) {
            netWordUserMsg();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch runs on every resume, so changes made in the activities opened from
        // onViewClicked show up once the user returns here.
        netWordUserMsg();
    }

    /**
     * Posts MyApp.UserId as user_id to HOME_URL + UserInfo, tagged with this fragment so OkGo can
     * cancel it by tag. The reply body is parsed by fastjson into UserInFoBean, and only the views
     * and SPUtils entries handled in the success branch are changed.
     */
    private void netWordUserMsg() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.UserInfo)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("netWordUserMsg", response.body());
                        userInFoBean = JSON.parseObject(response.body(), UserInFoBean.class);
                        // There are two status levels: ret must be 200, then data.msgcode must be
                        // 0. A failure at either level shows a short toast with the msg from that
                        // same level.
                        if (userInFoBean.getRet() == 200) {
                            if (userInFoBean.getData().getMsgcode() == 0) {
                                tvUserName.setText(userInFoBean.getData().getData().getUsername());
                                // The returned head image path is appended to HOME_URL before
                                // Picasso loads it, so the server must send a path under that base
                                // address.
                                Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL + userInFoBean.getData().getData().getHeadimgurl()).into(ivUserHead);
                                tvUserAccount.setText(userInFoBean.getData().getData().getMobile());
                                tvMoneyNum.setText(userInFoBean.getData().getData().getUser_money());

                                // Each value is cached under a fixed key. initData reads mobile,
                                // username, user_money and Headimgurl back, so these key strings
                                // must stay identical in both places; nickname is stored but not
                                // shown by this fragment.
                                SPUtils.put(MyApp.getInstance(), "mobile", userInFoBean.getData().getData().getMobile());
                                SPUtils.put(MyApp.getInstance(), "username", userInFoBean.getData().getData().getUsername());
                                SPUtils.put(MyApp.getInstance(), "user_money", userInFoBean.getData().getData().getUser_money());
                                SPUtils.put(MyApp.getInstance(), "Headimgurl", userInFoBean.getData().getData().getHeadimgurl());
                                SPUtils.put(MyApp.getInstance(), "nickname", userInFoBean.getData().getData().getNickname());
                            } else {
                                T.showShort(MyApp.getInstance(), userInFoBean.getData().getMsg());
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), userInFoBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Fills the views from the SPUtils cache, with an empty string as the default for every key,
     * for example on first launch or after logout has cleared the cache.
     */
    @Override
    public void initData() {
        super.initData();
        tvUserName.setText((String) SPUtils.get(getContext(), "username", ""));
        tvUserAccount.setText((String) SPUtils.get(getContext(), "mobile", ""));
        tvMoneyNum.setText((String) SPUtils.get(getContext(), "user_money", ""));

        // The avatar is loaded only when a head URL is cached; when the value is empty, the image
        // view keeps whatever the layout gives it.
        if (!SPUtils.get(getContext(), "Headimgurl", "").toString().isEmpty()) {
            Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL + ((String) SPUtils.get(getContext(), "Headimgurl", "")))
                    .into(ivUserHead);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_personalcenter;
    }

    /**
     * One handler dispatches on the clicked view's id. Most cases only start an activity with no
     * extras; the agreement and help rows add a "tag" extra.
     */
    @OnClick({R.id.iv_back, R.id.rl_car_msg, R.id.rl_user_msg, R.id.rl_how_money, R.id.ll_deposit_manage, R.id.ll_add_card, R.id.ll_contact,
            R.id.ll_agreement, R.id.ll_help_center, R.id.ll_version, R.id.ll_feedback, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_car_msg:
                Intent intent = new Intent(getContext(), MyCarActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_user_msg:
                Intent intent1 = new Intent(getContext(), UserMsgActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_how_money:
                Intent intent2 = new Intent(getContext(), AccountBalanceActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_deposit_manage:
                Intent intent3 = new Intent(getContext(), MyDepositActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_add_card:
                Intent intent4 = new Intent(getContext(), MyCouponActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_contact:
                Intent intent5 = new Intent(getContext(), ContactUsActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_agreement:
                Intent intent6 = new Intent(getContext(), ServiceXieyiActivity.class);
                // The "tag" extra tells the target screen which page to show: 1 is the agreement.
                intent6.putExtra("tag", 1);
                startActivity(intent6);
                break;
            case R.id.ll_help_center:
                Intent intent7 = new Intent(getContext(), ShiYongNotesActivity.class);
                intent7.putExtra("tag", 2);
                startActivity(intent7);
                break;
            case R.id.ll_version:
                // Deletes cached data through DataCleanManager with the host activity, then sets
                // tvCash back to its fixed label text.
                DataCleanManager.clearAllCache(getActivity());
                tvCash.setText("缓存管理");
                break;
            case R.id.ll_feedback:
                Intent intent8 = new Intent(getContext(), FeedBackActivity.class);
                startActivity(intent8);
                break;
            case R.id.tv_logout:
                // Logout removes every SPUtils entry, including the cached profile that initData
                // reads. It then starts LoginActivity and finishes the host activity, so pressing
                // back does not return to this screen.
                SPUtils.clear(getActivity());
                Intent intent9 = new Intent(getContext(), LoginActivity.class);
                startActivity(intent9);
                getActivity().finish();
                break;
        }
    }


}
