/*
 * Signs a user in either with phone and password or through WeChat authorization, and skips itself
 * when a user id is already stored. Password login validates the fields, posts them, and on
 * success saves the user id, mobile and nickname to preferences before opening MainActivity.
 * WeChat login sends an auth request to the WeChat app. Whenever a non-empty "code" preference is
 * present on resume, that code is exchanged for an access token and openid, which are posted to
 * the app's own login endpoint, and a binding check then chooses between MainActivity and
 * BindingPhoneActivity. The "UserId" preference written by both paths is what initView reads to
 * bypass this screen.
 */
package cn.cyronor.qianyuan.carwash.activity.splash;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.MainActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ServiceXieyiActivity;
import cn.cyronor.qianyuan.carwash.bean.BeanPublic;
import cn.cyronor.qianyuan.carwash.bean.LoginBean;
import cn.cyronor.qianyuan.carwash.bean.WxLogingBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.ActivityUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.RegUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;
import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.ViewUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.qq_login)
    ImageView qqLogin;
    @BindView(R.id.wx_login)
    ImageView wxLogin;
    /**
     * Last parsed replies of the password login, WeChat login and binding-check requests, each
     * overwritten by its own callback.
     */
    LoginBean loginBean;
    WxLogingBean wxLogingBean;
    BeanPublic beanPublic;
    /**
     * User id read from preferences in initView; the empty string means nobody is signed in.
     */
    private String uid = "";
    @Override
    protected int getResourceId() {
        return R.layout.activity_login;
    }


    /**
     * String.valueOf turns whatever SPUtils returns into text before the empty check. A non-empty
     * stored id opens MainActivity and finishes this screen at once, so a signed-in user never
     * sees the form; the lines after the check still run on the finishing activity.
     */
    @Override
    protected void initView() {
        super.initView();
        uid=String.valueOf(SPUtils.get(LoginActivity.this,"UserId",""));



        if (!uid.equals("")){
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }


        // Html.fromHtml renders the font tag so the terms title appears in red; tapping this view
        // opens the terms screen through onViewClicked.
        tvHint.setText(Html.fromHtml("\u672c\u4eba\u5df2\u9ed8\u8ba4\u540c\u610f\u672c <font color=red> \u300a\u670d\u52a1\u6761\u6b3e\u300b </font>"));
    }

    @Override
    protected void initData() {
        super.initData();



    }


    /**
     * Each resume with a non-empty "code" preference starts the token exchange; nothing here
     * clears that value, so while it stays set every later resume repeats the exchange.
     */
    @Override
    protected void onResume() {
        if (!SPUtils.get(MyApp.getInstance(), "code", "").toString().isEmpty()) {
            netWorkWxToken();
        }
        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.tv_go, R.id.tv_hint, R.id.tv_register, R.id.tv_forget_pwd, R.id.qq_login,R.id.wx_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                T.showShort(getApplicationContext(), "\u8fd4\u56de");
                break;
            case R.id.tv_go:
                if (judge()) {
                    netWorkLogin();
                }
                break;
            case R.id.tv_hint:
                Intent intent = new Intent(getApplicationContext(), ServiceXieyiActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
                break;
            case R.id.tv_register:
                Intent intent1 = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_forget_pwd:
                Intent intent2 = new Intent(getApplicationContext(), ForgetPwdActivity.class);
                startActivity(intent2);
                break;
            case R.id.wx_login:
                WxLogin();
                break;

        }
    }


    /**
     * Guards on the WeChat app being installed, since sendReq hands the request to that app; no
     * result comes back to this method.
     */
    private void WxLogin() {
        if (!MyApp.api.isWXAppInstalled()) {
            T.showShort(MyApp.getInstance(), "\u60a8\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            //授权读取用户信息
            req.scope = "snsapi_userinfo";
            //自定义信息
            req.state = "wx_login";
            //向微信发送请求
            MyApp.api.sendReq(req);
        }
    }


    /**
     * 登录部分
     */
    private void netWorkLogin() {
        // The progress dialog opened here is closed by stopDialog on every success and error path
        // below.
        showDialog("sda");
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.Login)
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .params("password", StringUtils.getEditTextData(etPwd))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopDialog();
                        L.e("\u767b\u5f55", JSONUtils.getString(response.body(), "data", ""));
                        // The whole body is parsed: ret is the outer status checked first,
                        // data.msgcode the inner result, and data.data the user record.
                        loginBean = JSON.parseObject(response.body(), LoginBean.class);
                        if (loginBean.getRet() == 200) {

                            if (loginBean.getData().getMsgcode()==0) {

                                // Any exception inside this block is printed and control continues
                                // below; a null or empty nickname is stored as an empty string.
                                try{
                                    if (TextUtils.isEmpty(loginBean.getData().getData().getNickname())){
                                        SPUtils.put(MyApp.getInstance(), "nickname", "");
                                    }else {
                                        SPUtils.put(MyApp.getInstance(), "nickname", loginBean.getData().getData().getNickname());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                L.e("user_money",loginBean.getData().getData().getUser_money());
                                // UserId is the key initView checks, so saving it makes later
                                // launches of this screen skip straight to MainActivity.
                                SPUtils.put(MyApp.getInstance(), "UserId", loginBean.getData().getData().getId());
                                SPUtils.put(MyApp.getInstance(), "mobile", loginBean.getData().getData().getMobile());
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                stopDialog();
                                T.showShort(MyApp.getInstance(),loginBean.getData().getMsg());
                            }

                        } else {
                         stopDialog();
                            T.showShort(MyApp.getInstance(),loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        // On failure the message shown comes from the error body's "msg" field.
                        T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                    }


                });
    }


    /**
     * OAuth authorization-code exchange: the stored code, app id, secret and grant_type go to the
     * token URL as GET parameters. access_token and openid are pulled from the JSON reply, with
     * empty-string defaults, and passed straight to netWorkWxLogin. No error callback is
     * overridden, so a failed exchange never reaches netWorkWxLogin.
     */
    private void netWorkWxToken() {
        L.i("WXTest1", "code = " + SPUtils.get(MyApp.getInstance(), "code", ""));
        OkGo.<String>get(UrlRes.WX_TOKEN_URL)
                .tag(this)
                .params("appid", "YOUR_WX_APP_ID")
                .params("secret", "YOUR_WX_APP_SECRET")
                .params("code", (String) SPUtils.get(MyApp.getInstance(), "code", ""))
                .params("grant_type", "authorization_code")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String token = JSONUtils.getString(response.body(), "access_token", "");
                        String openid = JSONUtils.getString(response.body(), "openid", "");
                        netWorkWxLogin(token, openid);
                    }
                });
    }


    /**
     * Routes a WeChat-signed-in user by the binding check's msgcode. 0 opens MainActivity and
     * finishes this screen, 1 opens BindingPhoneActivity while this screen stays open, and 2, 3
     * and 4 only show the server's message. Any other msgcode, or a ret other than 200, leaves the
     * screen unchanged.
     */
    private void netWordIsBinding(String usdid) {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.is_binding_phone)
                .tag(this)
                .params("user_id", usdid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        beanPublic = JSON.parseObject(response.body(), BeanPublic.class);
                        if (beanPublic.getRet() == 200) {
                            if (beanPublic.getData().getMsgcode() == 0) {
                                Intent intent = new Intent(MyApp.getInstance(),MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (beanPublic.getData().getMsgcode() == 2) {
                                T.showShort(MyApp.getInstance(), beanPublic.getData().getMsg());
                            } else if (beanPublic.getData().getMsgcode() == 3) {
                                T.showShort(MyApp.getInstance(), beanPublic.getData().getMsg());
                            } else if (beanPublic.getData().getMsgcode() == 4) {
                                T.showShort(MyApp.getInstance(), beanPublic.getData().getMsg());
                            } else if (beanPublic.getData().getMsgcode() == 1) {
                                Intent intent = new Intent(MyApp.getInstance(), BindingPhoneActivity.class);
                                startActivity(intent);
                                T.showShort(MyApp.getInstance(), beanPublic.getData().getMsg());
                            }
                        }


                    }


                });
    }

    /**
     * 微信登录部分
     */
    private void netWorkWxLogin(String access_token, String openid) {


        // The loading dialog shown here is cancelled on every branch of both callbacks below.
        ViewUtils.createLoadingDialog(LoginActivity.this);//显示进度dialog

        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.wx_Login)
                .tag(this)
                .params("access_token", access_token)
                .params("openid", openid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("Login", response.body());
                        wxLogingBean = JSON.parseObject(response.body(), WxLogingBean.class);


                        if (wxLogingBean.getRet() == 200) {
                            ViewUtils.cancelLoadingDialog();
                            if (wxLogingBean.getData().getMsgcode() == 0) {
                                // UserId is saved before the binding check runs, so a later start
                                // of this activity goes straight to MainActivity whatever that
                                // check returns.
                                SPUtils.put(MyApp.getInstance(), "UserId", wxLogingBean.getData().getData().getId());
                                SPUtils.put(MyApp.getInstance(), "Headimgurl", wxLogingBean.getData().getData().getHeadimgurl());
                                SPUtils.put(MyApp.getInstance(), "username", wxLogingBean.getData().getData().getUsername());

                                String user_id = wxLogingBean.getData().getData().getId();
                                //是否绑定后跳转界面
                                netWordIsBinding(user_id);
                            } else {
                                ViewUtils.cancelLoadingDialog();
                                T.showShort(MyApp.getInstance(), wxLogingBean.getData().getMsg());
                            }
                        } else {
                            ViewUtils.cancelLoadingDialog();
                            T.showShort(MyApp.getInstance(), wxLogingBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ViewUtils.cancelLoadingDialog();
                        T.showShort(MyApp.getInstance(), "\u8fde\u63a5\u4e0d\u4e0a\u7f51\u7edc");
                    }
                });
    }


    /**
     * Checks run in order and only the first failure is reported. The phone format is tested last,
     * so an empty password is reported before a malformed number; returns true only when all
     * checks pass.
     */
    private boolean judge() {
        boolean flag = false;
        if (StringUtils.EditDataIsEmpty(etPhone)) {
            T.staticShowToast("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (StringUtils.EditDataIsEmpty(etPwd)) {
            T.staticShowToast("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
            T.staticShowToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
        } else {
            flag = true;
        }

        return flag;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * After the default back handling, finishAllActivity is also called on the shared
     * ActivityUtils manager.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityUtils.getActivityManager().finishAllActivity();
    }
}
