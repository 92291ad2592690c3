/*
 * A bank-card screen that asks the server whether the user has a card and switches between the
 * card details and an empty state. The query runs in initData and again in onResume, so returning
 * from AddBankCard refreshes the view. The loaded card's id is kept in cardId, and tapping delete
 * posts it; a successful delete switches the screen to the empty state.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.BeanPublic;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.BankCardBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 我的银行卡
 */
public class MyBankCard extends BaseActivity2 {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.bank_last_number)
    TextView bankLastNumber;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.card_msg)
    LinearLayout cardMsg;
    @BindView(R.id.no_data)
    TextView noData;
    @BindView(R.id.tv_del)
    TextView tvDel;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_card;
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load of the card state when the screen is set up.
        netWord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the query on each resume, for example after adding a card on AddBankCard.
        netWord();
    }

    /**
     * Holds the last parsed reply of the card query.
     */
    BankCardBean bankCardBean;

    /**
     * Posts the user id. A ret of 200 with msgcode 0 shows the card, msgcode 1 shows the empty
     * state, and any other msgcode leaves the views as they were.
     */
    private void netWord() {


        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.is_add_card)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        bankCardBean = JSON.parseObject(response.body(), BankCardBean.class);
                        // The outer ret is checked first; only a ret other than 200 shows the
                        // top-level msg.
                        if (bankCardBean.getRet() == 200) {
                            if (bankCardBean.getData().getMsgcode() == 0) {
                                L.e("netWord", response.body());
                                cardMsg.setVisibility(View.VISIBLE);
                                tvDel.setVisibility(View.VISIBLE);
                                noData.setVisibility(View.GONE);
                                // tv_add stays clickable in both states, so the user can always
                                // reach AddBankCard.
                                tvAdd.setClickable(true);
                                bankName.setText(bankCardBean.getData().getData().getKaname());
                                String kaNumber = bankCardBean.getData().getData().getKahao();
                                // Shows only the last four digits: for a card number
                                // "6222020200112233", substring(length - 4) gives "2233" and the
                                // label reads "尾号2233".
                                bankLastNumber.setText("尾号" + kaNumber.substring(kaNumber.length() - 4));
                                // Kept so that tv_del can send it as ka_id.
                                cardId = bankCardBean.getData().getData().getId();
                            } else if (bankCardBean.getData().getMsgcode() == 1) {
                                cardMsg.setVisibility(View.GONE);
                                tvDel.setVisibility(View.GONE);
                                tvAdd.setClickable(true);
                                noData.setVisibility(View.VISIBLE);
                            }

                        } else {
                            T.showShort(MyApp.getInstance(), bankCardBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Starts empty; the delete tap does nothing until a card query with msgcode 0 has stored an
     * id.
     */
    String cardId = "";

    @OnClick({R.id.iv_back, R.id.tv_add, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(MyApp.getInstance(), AddBankCard.class);
                startActivity(intent);
                break;
            case R.id.tv_del:
                // Guards against deleting before any card has loaded.
                if (!cardId.isEmpty()) {
                    netWordDelCard();
                }
                break;
        }
    }

    /**
     * Holds the last parsed reply of the delete request.
     */
    BeanPublic beanPublic;

    private void netWordDelCard() {

        // Posts the stored cardId as ka_id. The reply uses the same ret and data.msgcode layout as
        // the card query.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.del_card)
                .tag(this)
                .params("ka_id", cardId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        beanPublic = JSON.parseObject(response.body(), BeanPublic.class);
                        if (beanPublic.getRet() == 200) {
                            if (beanPublic.getData().getMsgcode() == 0) {
                                L.e("DelCard", response.body());
                                T.showShort(MyApp.getInstance(), "成功删除");
                                // After a successful delete, the card row and delete button are
                                // hidden and the empty text is shown, without asking the server
                                // again.
                                cardMsg.setVisibility(View.GONE);
                                tvDel.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                T.showShort(MyApp.getInstance(), beanPublic.getData().getMsg());
                            }
                        } else {
                            // A ret other than 200 shows the top-level msg instead of the nested
                            // one.
                            T.showShort(MyApp.getInstance(), beanPublic.getMsg());
                        }
                    }
                });
    }
}
