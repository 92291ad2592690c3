/*
 * Shows one submitted evaluation as read-only text. Name, time, score, comment and a further text
 * all come from the launching Intent, and the avatar comes from the "Headimgurl" path stored
 * through SPUtils. No network request is made; the back button is the only interaction.
 */
package cn.cyronor.qianyuan.carwash.activity.ordermanagement;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;

import com.squareup.picasso.Picasso;

public class PingJiaActivity extends BaseActivity2 {
  @BindView(R.id.iv_head)
  ImageView ivHead;
  @BindView(R.id.tv_ji_h)
  TextView tvJiH;
  @BindView(R.id.tv_ji_hui)
  TextView tvJiHui;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.date_time)
  TextView dateTime;
  @BindView(R.id.data_fen)
  TextView dataFen;
  @BindView(R.id.leave_msg)
  TextView leaveMsg;
  @BindView(R.id.ll_title_bar)
  LinearLayout llTitleBar;
  @BindView(R.id.rl_custom)
  RelativeLayout rlCustom;
  @BindView(R.id.tv_user_p)
  TextView tvUserP;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_comment)
  TextView tvComment;

  /**
   * Kept as a field, but it is read only within initData.
   */
  Intent intent;

  @Override
  protected int getResourceId() {
    return R.layout.ping_jia;
  }

  @Override
  protected void initData() {
    super.initData();
    intent = getIntent();

    tvTitle.setText("评价");
    // Any exception from reading or casting the stored avatar path is caught and printed, so the
    // ImageView keeps whatever image the layout gives it.
    try {
      // An empty stored path skips the load entirely.
      if (!SPUtils.get(getApplicationContext(), "Headimgurl", "").toString().isEmpty()) {
        Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL + (String) SPUtils.get(getApplicationContext(), "Headimgurl", "")).into(ivHead);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    tvName.setText(intent.getStringExtra("name"));
    dateTime.setText(intent.getStringExtra("time"));
    // The score is shown as received with " 分" appended. For example, "4.0" becomes "4.0 分".
    dataFen.setText(intent.getStringExtra("fenshu") + " 分");
    leaveMsg.setText(intent.getStringExtra("userping"));
    tvJiHui.setText(intent.getStringExtra("jihui"));


  }

  @OnClick(R.id.iv_back)
  public void onViewClicked() {
    finish();
  }
}
