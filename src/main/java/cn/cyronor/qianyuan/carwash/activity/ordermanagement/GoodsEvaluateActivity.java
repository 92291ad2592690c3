/*
 * Shows the service-evaluation screen for one order: the order id and two image paths come in
 * through the launching Intent, the images load from the server, and a rating bar keeps the score
 * string up to date. Tapping the image row opens ImgShowActivity with the same two paths.
 * Submitting checks for a comment and a score, then posts order id, comment text and score to the
 * evaluation endpoint. The screen closes only when the server reports success.
 */
package cn.cyronor.qianyuan.carwash.activity.ordermanagement;

import android.content.Intent;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.BeanPublic;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

public class GoodsEvaluateActivity extends BaseActivity2 {

    /**
     * Holds the most recently parsed submit response; it is reassigned on every successful network
     * callback.
     */
    BeanPublic beanPublic;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_submit)
    TextView ivSubmit;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.iv_show2)
    ImageView ivShow2;
    /**
     * Filled in initData from the "orderId" Intent extra and sent as "order_id" when submitting.
     */
    private String orderId;
    /**
     * end1 and end2 are server-relative image paths, so they are appended to UrlRes.HOME_URL for
     * loading and forwarded unchanged to ImgShowActivity.
     */
    private String end1;
    private String end2;
    /**
     * Score as text, built with String.valueOf on the bar's float rating.
     */
    private String fenshu;
    @BindView(R.id.rtbProductRating)
    AppCompatRatingBar rtbProductRating;
    @BindView(R.id.ed_fenshu)
    EditText edFenshu;

    @Override
    protected int getResourceId() {
        return R.layout.activity_goods_evaluate;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        end1 = intent.getStringExtra("end1");
        end2 = intent.getStringExtra("end2");
        // Picasso loads each image asynchronously into its ImageView; the two loads do not depend
        // on each other.
        Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL + end1).into(ivShow);
        Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL + end2).into(ivShow2);
        // Runs after the Intent extras are read, so the listener is attached once the views are
        // already bound.
        init();
    }

    private void init() {
        // Seeds the score from the bar's starting rating, so submitting without touching the bar
        // still sends a value.
        fenshu = String.valueOf(rtbProductRating.getRating());
        rtbProductRating.setOnRatingBarChangeListener(new AppCompatRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The fromUser flag is ignored, so changes set from code also update the score.
                // For example, four stars gives "4.0".
                fenshu = String.valueOf(ratingBar.getRating());
                L.e("评分", ratingBar.getRating() + "");
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_submit, R.id.ll_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_submit:
                // Both the comment and the score must be non-empty; otherwise a toast is shown and
                // nothing is sent.
                if (StringUtils.getEditTextData(etContent).isEmpty() || fenshu.isEmpty()) {
                    T.showShort(MyApp.getInstance(), "请点评技师的服务并打分");
                } else {
                    netWordPinFen();
                }

                break;
            case R.id.ll_img:
                initimg();
                break;

        }
    }

    /**
     * Passes the paths under the keys "end" and "end2", which are the keys ImgShowActivity reads.
     */
    private void initimg() {
        Intent intent = new Intent(MyApp.getInstance(), ImgShowActivity.class);
        intent.putExtra("end", end1);
        intent.putExtra("end2", end2);
        startActivity(intent);
    }

    private void netWordPinFen() {
        // The dialog is stopped in each branch of onSuccess and in onError.
        showDialog("正在提交评论..");
        // The request is tagged with this activity, so OkGo can find or cancel it by that tag.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.UserEvaluate)
                .tag(this)
                .params("order_id", orderId)
                .params("user_pinglun", StringUtils.getEditTextData(etContent))
                .params("fenshu", fenshu)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        beanPublic = JSON.parseObject(response.body(), BeanPublic.class);
                        // Success needs two checks: an outer ret of 200 and an inner msgcode of 0.
                        // Either failure shows the server's own message from that level.
                        if (beanPublic.getRet() == 200) {
                            if (beanPublic.getData().getMsgcode() == 0) {
                                T.showShort(MyApp.getInstance(), beanPublic.getData().getMsg());
                                stopDialog();
                                L.e("netWordPinFen",response.body());
                                // The activity finishes only on full success, so after any failure
                                // the user stays on the form with their text intact.
                                finish();
                            } else {
                                stopDialog();
                                T.showShort(MyApp.getInstance(), beanPublic.getData().getMsg());
                            }
                        } else {
                            stopDialog();
                            T.showShort(MyApp.getInstance(), beanPublic.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure the dialog is closed and a fixed connection-error
                        // toast is shown.
                        stopDialog();
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络是否连接");
                    }
                });

    }
}
