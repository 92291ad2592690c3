/*
 * Drives the account screens under Robolectric against the in-process test server that AppTest
 * starts before each test. Each test types into fields and presses buttons through press, which
 * clicks, waits until every pending request is answered and returns the latest toast. It then
 * checks that toast, whether the screen finishes, what SPUtils holds and what the server recorded.
 * sendCode, register and login build on one another so that later tests can start from a
 * registered user. WeChat sign-in is played by opening WXEntryActivity with an intent from
 * weChatAnswer and then reopening LoginActivity. Tests that repoint static UrlRes fields put them
 * back in finally blocks, because the @Before step resets only HOME_URL and WX_TOKEN_URL.
 */
package cn.cyronor.qianyuan.carwash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.cyronor.qianyuan.carwash.activity.MainActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AddBankCard;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AddCarMsg;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ChangePwdActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.MyCarBinding;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.RechargeActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.UserMsgActivity;
import cn.cyronor.qianyuan.carwash.activity.splash.BindingPhoneActivity;
import cn.cyronor.qianyuan.carwash.activity.splash.ForgetPwdActivity;
import cn.cyronor.qianyuan.carwash.activity.splash.LoginActivity;
import cn.cyronor.qianyuan.carwash.activity.splash.RegisterActivity;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import cn.cyronor.qianyuan.carwash.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens: register, log in, WeChat login, forgotten password, bind phone, change password. */
public class AccountTest extends AppTest {

    /**
     * A well-formed eleven-digit mobile. Every test gets a new server, so registering it again in
     * each test does not clash with an earlier one.
     */
    private static final String PHONE = "13912345678";
    /** A service the backend lacks: it answers ret 400 and a message, with no data. */
    private static final String GONE = "jiekou/Public/xiche/index.php?service=Gone";
    /**
     * The two toasts a screen shows when its request cannot reach the backend. Which one a screen
     * uses depends on the screen, as the forms table in
     * smsFormsSayWhyNoCodeCameAndStopCountingWhenLeft lists.
     */
    private static final String OFFLINE = "\u8fde\u63a5\u4e0d\u4e0a\u7f51\u7edc", NET_ERROR = "\u7f51\u7edc\u9519\u8bef,\u8bf7\u68c0\u67e5\u7f51\u7edc";

    /**
     * Reads the key from the app's preferences with "" as the default, so an unset or cleared key
     * reads as "". Tests compare against "" to show that nothing was saved.
     */
    private static String stored(String key) {
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), key, "");
    }

    /**
     * press settles before the code is looked up, so the server has already answered the send
     * request. The result is null if the server issued no code for that mobile.
     */
    private String sendCode(Activity a, String mobile) throws InterruptedException {
        type(a, R.id.et_phone, mobile);
        press(a, R.id.tv_send_sms);
        return server.lastSmsCode(mobile);
    }

    /**
     * The code is sent before the password and code are typed: Java evaluates the arguments left
     * to right, so sendCode types the phone and fetches the code first. Returns the server's id
     * for the mobile, or null if registration was refused.
     */
    private String register(String mobile, String pwd) throws InterruptedException {
        RegisterActivity reg = open(RegisterActivity.class, null);
        type(reg, R.id.et_pwd, pwd, R.id.et_sms_code, sendCode(reg, mobile));
        press(reg, R.id.tv_go);
        return server.userId(mobile);
    }

    /**
     * Returns the screen rather than a result, so callers read success from isFinishing and the
     * reason from the toast. A new LoginActivity is opened on each call.
     */
    private LoginActivity login(String mobile, String pwd) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone, mobile, R.id.et_pwd, pwd);
        press(login, R.id.tv_go);
        return login;
    }

    /**
     * Covers the send-code countdown and a refused code followed by an accepted one on the same
     * screen.
     */
    @Test
    public void registerWithSmsCode() throws InterruptedException {
        // Reaches the register screen through the login screen's link, which also checks that the
        // link starts RegisterActivity.
        RegisterActivity reg = follow(open(LoginActivity.class, null), R.id.tv_register, RegisterActivity.class);
        TextView send = (TextView) reg.findViewById(R.id.tv_send_sms);
        String code = sendCode(reg, PHONE);
        assertNotNull(code);
        assertEquals("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001", toast());
        // One second of looper time lets the countdown tick once. After that tick the button is
        // disabled and its text begins with the prefix and "(5".
        idleFor(1000);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().startsWith("\u5df2\u53d1\u9001(5"));
        // Picks a code that surely differs from the real one: if the server sent "000000" it types
        // "111111", and otherwise it types "000000".
        type(reg, R.id.et_pwd, "pw1234", R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("\u9a8c\u8bc1\u7801\u9519\u8bef", press(reg, R.id.tv_go));
        assertFalse(reg.isFinishing());
        // A refused code leaves the screen open and creates no user on the server.
        assertNull(server.userId(PHONE));
        type(reg, R.id.et_sms_code, code);
        assertEquals("\u6ce8\u518c\u6210\u529f", press(reg, R.id.tv_go));
        assertTrue(reg.isFinishing());
        assertNotNull(server.userId(PHONE));
        // Sixty more seconds run the countdown out, so the button is enabled again and shows its
        // retry text.
        idleFor(60000);
        assertTrue(send.isEnabled());
        assertEquals("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801", send.getText().toString());
    }

    @Test
    public void registerFieldChecks() throws InterruptedException {
        RegisterActivity reg = open(RegisterActivity.class, null);
        assertEquals("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(reg, R.id.tv_send_sms));
        type(reg, R.id.et_phone, "1391234567");
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", press(reg, R.id.tv_send_sms));
        type(reg, R.id.et_phone, "");
        assertEquals("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(reg, R.id.tv_go));
        type(reg, R.id.et_phone, "1391234567");
        assertEquals("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(reg, R.id.tv_go));
        type(reg, R.id.et_pwd, "pw1234");
        assertEquals("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(reg, R.id.tv_go));
        type(reg, R.id.et_sms_code, "123456");
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", press(reg, R.id.tv_go));
        assertFalse(reg.isFinishing());
    }

    /**
     * A successful login stores the user id and mobile and starts MainActivity. Opening the login
     * screen again with an id stored makes it finish at once and go straight to MainActivity.
     */
    @Test
    public void logInByPassword() throws InterruptedException {
        String id = register(PHONE, "pw1234");
        LoginActivity login = login(PHONE, "pw1234");
        assertTrue(login.isFinishing());
        assertEquals(id, stored("UserId"));
        assertEquals(PHONE, stored("mobile"));
        next(login, MainActivity.class);
        LoginActivity again = open(LoginActivity.class, null);
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }

    /**
     * Each login call opens a new screen, so each toast read belongs to that attempt. "2391234567"
     * is refused on format before anything is sent.
     */
    @Test
    public void logInFieldChecksAndWrongPassword() throws InterruptedException {
        register(PHONE, "pw1234");
        login("", "pw1234");
        assertEquals("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", toast());
        login(PHONE, "");
        assertEquals("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", toast());
        login("2391234567", "pw1234");
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", toast());
        LoginActivity wrong = login(PHONE, "pw9999");
        assertEquals("\u5bc6\u7801\u9519\u8bef", toast());
        assertFalse(wrong.isFinishing());
        // A wrong password leaves the screen open and stores no user id.
        assertEquals("", stored("UserId"));
    }

    /** What WeChat sends back to the app after a sign-in request, as the SDK checks it. */
    private static Intent weChatAnswer(int errCode, String code) {
        // The response is serialised through its own toBundle, so the extras carry the errCode and
        // code in the SDK's keys. The command type comes from resp.getType(), so the entry screen
        // handles the intent as the answer to a SendAuth request.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
    }

    /** WeChat answers the app with the code, and the login screen resumes as it comes back to the front. */
    private static LoginActivity weChatAnswered(String code) throws InterruptedException {
        // The entry screen finishes as soon as it has handled the answer. The login screen opened
        // afterwards acts on it, and settle waits for the requests that sends.
        assertTrue(open(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, code)).isFinishing());
        LoginActivity login = open(LoginActivity.class, null);
        settle();
        return login;
    }

    @Test
    public void weChatLogin() throws InterruptedException {
        // WeChat is not installed in the test environment, so the WeChat button only toasts.
        assertEquals("\u60a8\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", press(open(LoginActivity.class, null), R.id.wx_login));
        // An intent with no answer in it still closes the entry screen.
        assertTrue(open(WXEntryActivity.class, new Intent()).isFinishing());
        // A cancelled answer closes the screen and stores no code in the preferences.
        assertTrue(open(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, "c1")).isFinishing());
        assertEquals("", stored("code"));

        // The first sign-in with a WeChat account unknown to the server creates a user without a
        // phone. The login screen stays open and asks for a phone binding, and the new id is
        // already stored.
        String code = server.weChatCode("wx-li");
        LoginActivity first = weChatAnswered(code);
        assertEquals("\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a\u53f7", toast());
        assertFalse(first.isFinishing());
        String id = stored("UserId");
        // The binding screen is opened with the very intent the login screen started.
        BindingPhoneActivity bind = open(BindingPhoneActivity.class, next(first, BindingPhoneActivity.class));
        type(bind, R.id.et_sms_code, sendCode(bind, PHONE));
        assertEquals("\u7ed1\u5b9a\u6210\u529f", press(bind, R.id.tv_save));
        // Binding attaches the phone to the same user the WeChat sign-in created.
        assertEquals(id, server.userId(PHONE));
        next(bind, MainActivity.class);

        // Clearing the preferences logs the user out. Reusing the same code is then refused: no
        // user is stored and no screen is started.
        SPUtils.clear(RuntimeEnvironment.getApplication());
        LoginActivity used = weChatAnswered(code);
        assertEquals("\u5fae\u4fe1\u6388\u6743\u5931\u8d25", toast());
        assertFalse(used.isFinishing());
        assertEquals("", stored("UserId"));
        assertNull(shadowOf(used).getNextStartedActivity());

        // A new code for the same account, now bound to a phone, logs straight in to MainActivity
        // as the same user.
        LoginActivity again = weChatAnswered(server.weChatCode("wx-li"));
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
        assertEquals(id, stored("UserId"));
    }

    /**
     * After the reset the old password is refused and the new one accepted. login() reports each
     * outcome through isFinishing.
     */
    @Test
    public void forgottenPassword() throws InterruptedException {
        register(PHONE, "pw1234");
        ForgetPwdActivity forget = follow(open(LoginActivity.class, null), R.id.tv_forget_pwd, ForgetPwdActivity.class);
        String code = sendCode(forget, PHONE);
        idleFor(1000);
        assertFalse(forget.findViewById(R.id.tv_send_sms).isEnabled());
        type(forget, R.id.et_new_pwd, "new999", R.id.et_again_new_pwd, "new999", R.id.et_sms_code, code);
        assertEquals("\u5bc6\u7801\u91cd\u7f6e\u6210\u529f", press(forget, R.id.tv_go));
        assertTrue(forget.isFinishing());
        assertFalse(login(PHONE, "pw1234").isFinishing());
        assertTrue(login(PHONE, "new999").isFinishing());
    }

    /**
     * Checks the forgotten-password screen's order of checks. Sending with no phone has its own
     * message. The go button tests the phone, the new password and the repeat for emptiness, then
     * that the two passwords match, then the code, and the phone's format last.
     */
    @Test
    public void forgottenPasswordChecksAndRefusal() throws InterruptedException {
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        assertEquals("\u8bf7\u5148\u8f93\u5165\u624b\u673a\u53f7\u518d\u83b7\u53d6\u9a8c\u8bc1\u7801", press(forget, R.id.tv_send_sms));
        type(forget, R.id.et_phone, "139123456789");
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", press(forget, R.id.tv_send_sms));
        type(forget, R.id.et_phone, "");
        assertEquals("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(forget, R.id.tv_go));
        type(forget, R.id.et_phone, "139123456789");
        assertEquals("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(forget, R.id.tv_go));
        type(forget, R.id.et_new_pwd, "new999");
        assertEquals("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(forget, R.id.tv_go));
        type(forget, R.id.et_again_new_pwd, "new998");
        assertEquals("\u65b0\u5bc6\u7801\u4e0e\u91cd\u590d\u5bc6\u7801\u4e0d\u540c", press(forget, R.id.tv_go));
        type(forget, R.id.et_again_new_pwd, "new999");
        assertEquals("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(forget, R.id.tv_go));
        type(forget, R.id.et_sms_code, "123456");
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", press(forget, R.id.tv_go));
        type(forget, R.id.et_phone, PHONE);
        // The server is new, so a well-formed phone here is unregistered. The refusal comes from
        // the server, and the screen stays open.
        assertEquals("\u8be5\u624b\u673a\u53f7\u672a\u6ce8\u518c", press(forget, R.id.tv_go));
        assertFalse(forget.isFinishing());
    }

    /** A user made by a WeChat sign-in, as LoginActivity does through WeChat's token step; returns its id. */
    private String weChatUser() throws Exception {
        // Makes the user through the two backend calls a WeChat sign-in makes. The token page
        // comes from WX_TOKEN_URL, which AppTest points at the test server. Its access_token and
        // openid are then posted to wx_Login. The new id sits at data.data.id.
        JSONObject token = JSON.parseObject(page(UrlRes.WX_TOKEN_URL + "?appid=a&secret=s&grant_type=authorization_code&code="
                + server.weChatCode("wx-wang")));
        return post(UrlRes.wx_Login, "access_token", token.getString("access_token"), "openid", token.getString("openid"))
                .getJSONObject("data").getJSONObject("data").getString("id");
    }

    @Test
    public void bindPhone() throws Exception {
        String id = weChatUser();
        // Stores the id as a WeChat sign-in would, because the binding screen works on the stored
        // user.
        SPUtils.put(RuntimeEnvironment.getApplication(), "UserId", id);
        BindingPhoneActivity bind = open(BindingPhoneActivity.class, null);
        type(bind, R.id.et_sms_code, sendCode(bind, PHONE));
        assertEquals("\u7ed1\u5b9a\u6210\u529f", press(bind, R.id.tv_save));
        assertTrue(bind.isFinishing());
        assertEquals(PHONE, stored("mobile"));
        assertEquals(id, server.userId(PHONE));
        next(bind, MainActivity.class);
        // Leaving the binding screen, by its back icon or by the system back key, clears the
        // stored id and goes to the login screen. A user without a phone is not kept logged in.
        BindingPhoneActivity leave = open(BindingPhoneActivity.class, null);
        press(leave, R.id.iv_back);
        assertTrue(leave.isFinishing());
        assertEquals("", stored("UserId"));
        next(leave, LoginActivity.class);
        // The id is stored again so that the second way out starts from a logged-in state.
        SPUtils.put(RuntimeEnvironment.getApplication(), "UserId", id);
        BindingPhoneActivity back = open(BindingPhoneActivity.class, null);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals("", stored("UserId"));
        next(back, LoginActivity.class);
    }

    /**
     * Uses the same order of checks as the other forms. Sending with no phone has its own message.
     * Save tests the phone and the code for emptiness before the ten-digit phone's format.
     */
    @Test
    public void bindPhoneChecksAndRefusal() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "UserId", weChatUser());
        BindingPhoneActivity bind = open(BindingPhoneActivity.class, null);
        assertEquals("\u8bf7\u5148\u8f93\u5165\u624b\u673a\u53f7\u518d\u83b7\u53d6\u9a8c\u8bc1\u7801", press(bind, R.id.tv_send_sms));
        type(bind, R.id.et_phone, "1391234567");
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", press(bind, R.id.tv_send_sms));
        type(bind, R.id.et_phone, "");
        assertEquals("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(bind, R.id.tv_save));
        type(bind, R.id.et_phone, "1391234567");
        assertEquals("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(bind, R.id.tv_save));
        type(bind, R.id.et_sms_code, "123456");
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", press(bind, R.id.tv_save));
        assertFalse(bind.isFinishing());
        type(bind, R.id.et_phone, PHONE);
        // No code was sent for PHONE, so "123456" is refused by the server. Unlike the register
        // screen, the binding screen then closes, clears the stored id and goes to login.
        assertEquals("\u9a8c\u8bc1\u7801\u9519\u8bef", press(bind, R.id.tv_save));
        assertTrue(bind.isFinishing());
        assertEquals("", stored("UserId"));
        assertNull(server.userId(PHONE));
        next(bind, LoginActivity.class);
    }

    /**
     * The same SMS code is used for both presses, so a refusal of the old password leaves the code
     * usable for the next attempt.
     */
    @Test
    public void changePassword() throws InterruptedException {
        register(PHONE, "pw1234");
        ChangePwdActivity change = open(ChangePwdActivity.class, null);
        String code = sendCode(change, PHONE);
        type(change, R.id.et_old_pwd, "pw0000", R.id.et_new_pwd, "new999", R.id.et_sms_code, code);
        assertEquals("\u65e7\u5bc6\u7801\u9519\u8bef", press(change, R.id.tv_go));
        assertFalse(change.isFinishing());
        type(change, R.id.et_old_pwd, "pw1234");
        assertEquals("\u5bc6\u7801\u4fee\u6539\u6210\u529f", press(change, R.id.tv_go));
        assertTrue(change.isFinishing());
        assertFalse(login(PHONE, "pw1234").isFinishing());
        assertTrue(login(PHONE, "new999").isFinishing());
    }

    /**
     * The change-password screen's order: sending with no phone, then go with no phone, then the
     * send button's format check. Go tests the new password, then the old password, then that they
     * differ, then the code, and the phone's format last.
     */
    @Test
    public void changePasswordChecks() throws InterruptedException {
        ChangePwdActivity change = open(ChangePwdActivity.class, null);
        assertEquals("\u8bf7\u5148\u8f93\u5165\u624b\u673a\u53f7\u518d\u83b7\u53d6\u9a8c\u8bc1\u7801", press(change, R.id.tv_send_sms));
        assertEquals("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(change, R.id.tv_go));
        type(change, R.id.et_phone, "1391234567");
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", press(change, R.id.tv_send_sms));
        assertEquals("\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(change, R.id.tv_go));
        type(change, R.id.et_new_pwd, "pw1234");
        assertEquals("\u65e7\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(change, R.id.tv_go));
        type(change, R.id.et_old_pwd, "pw1234");
        assertEquals("\u65b0\u5bc6\u7801\u4e0e\u65e7\u5bc6\u7801\u76f8\u540c", press(change, R.id.tv_go));
        type(change, R.id.et_old_pwd, "pw0000");
        assertEquals("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", press(change, R.id.tv_go));
        type(change, R.id.et_sms_code, "123456");
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", press(change, R.id.tv_go));
    }

    /**
     * For each form, checks three things: the server's message when the send service is missing,
     * the form's own offline toast, and that a running countdown stops changing once the screen is
     * destroyed.
     */
    @Test
    public void smsFormsSayWhyNoCodeCameAndStopCountingWhenLeft() throws Exception {
        // gone is the message the server returns for a service it does not have. sms and home keep
        // the real values so they can be put back.
        String gone = call("Gone").getString("msg"), sms = UrlRes.SendSms, home = UrlRes.HOME_URL;
        Object[][] forms = {{RegisterActivity.class, OFFLINE}, {BindingPhoneActivity.class, OFFLINE}, {ForgetPwdActivity.class, OFFLINE},
                {ChangePwdActivity.class, NET_ERROR}, {AddBankCard.class, NET_ERROR}, {MyCarBinding.class, NET_ERROR}};
        for (Object[] form : forms) {
            // Each form is built through a controller so that it can be paused, stopped and
            // destroyed later in the loop.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(((Class<?>) form[0]).asSubclass(Activity.class)).setup();
            type(c.get(), R.id.et_phone, PHONE);
            UrlRes.SendSms = GONE;
            try {
                assertEquals(gone, press(c.get(), R.id.tv_send_sms));
            } finally {
                // SendSms is not reset between tests, so it is restored even when the assertion
                // fails.
                UrlRes.SendSms = sms;
            }
            offline();
            assertEquals(form[1], press(c.get(), R.id.tv_send_sms));
            // The real backend is restored so that the next press succeeds and starts the
            // countdown whose text is then recorded.
            UrlRes.HOME_URL = home;
            press(c.get(), R.id.tv_send_sms);
            String left = text(c.get(), R.id.tv_send_sms);
            c.pause().stop().destroy();
            // Two seconds after the screen is gone, the text still equals what it was when the
            // screen left, so no tick ran on the destroyed screen.
            idleFor(2000);
            assertEquals(left, text(c.get(), R.id.tv_send_sms));
        }
    }

    /**
     * Checks both the toast and that the latest dialog, the loading dialog, is no longer showing
     * after the request ended.
     */
    private static void saysAndStopsLoading(Activity a, int button, String said) throws InterruptedException {
        assertEquals(said, press(a, button));
        assertFalse(loading());
    }

    /**
     * First repoints five services at the missing one and checks each screen's refusal. Then it
     * takes the whole backend offline and checks the failure toasts. The screens opened before the
     * try keep their typed fields into the offline half, so their second presses get past the
     * field checks.
     */
    @Test
    public void refusalsWithoutDataAndNetworkErrorsCloseTheDialogAndSayWhy() throws Exception {
        String gone = call("Gone").getString("msg");
        String[] kept = {UrlRes.Register, UrlRes.ChangePwd, UrlRes.binding_phone, UrlRes.wx_Login, UrlRes.AddCarmMsg};
        // All five fields are static and none is reset by the per-test setup, so the finally block
        // below must restore each one.
        UrlRes.Register = UrlRes.ChangePwd = UrlRes.binding_phone = UrlRes.wx_Login = UrlRes.AddCarmMsg = GONE;
        RegisterActivity reg = open(RegisterActivity.class, null);
        BindingPhoneActivity bind = open(BindingPhoneActivity.class, null);
        AddCarMsg car = open(AddCarMsg.class, null);
        try {
            type(reg, R.id.et_phone, PHONE, R.id.et_pwd, "pw1234", R.id.et_sms_code, "123456");
            saysAndStopsLoading(reg, R.id.tv_go, gone);
            ChangePwdActivity change = open(ChangePwdActivity.class, null);
            type(change, R.id.et_phone, PHONE, R.id.et_old_pwd, "pw1234", R.id.et_new_pwd, "new999", R.id.et_sms_code, "123456");
            // Only the toast is checked for the change-password screen.
            assertEquals(gone, press(change, R.id.tv_go));
            type(bind, R.id.et_phone, PHONE, R.id.et_sms_code, "123456");
            saysAndStopsLoading(bind, R.id.tv_save, gone);
            // wx_Login is the missing service here, so the login screen's WeChat request gets the
            // server's refusal message.
            weChatAnswered(server.weChatCode("wx-li"));
            assertEquals(gone, toast());
            assertFalse(loading());
            type(car, R.id.et_what_type, "\u8f7f\u8f66", R.id.et_how_seat, "5", R.id.et_car_color, "\u767d\u8272", R.id.et_car_number, "\u4eacA12345");
            saysAndStopsLoading(car, R.id.tv_add_car_msg, gone);
        } finally {
            UrlRes.Register = kept[0];
            UrlRes.ChangePwd = kept[1];
            UrlRes.binding_phone = kept[2];
            UrlRes.wx_Login = kept[3];
            UrlRes.AddCarmMsg = kept[4];
        }

        // The recharge screen is opened and settled while the backend is still up, so that it has
        // loaded before its buttons are pressed offline.
        RechargeActivity recharge = open(RechargeActivity.class, null);
        settle();
        click(recharge, R.id.tv_tv);
        offline();
        saysAndStopsLoading(reg, R.id.tv_go, OFFLINE);
        saysAndStopsLoading(bind, R.id.tv_save, OFFLINE);
        weChatAnswered(server.weChatCode("wx-li"));
        assertEquals(OFFLINE, toast());
        assertFalse(loading());
        // The add-car, profile and recharge screens use NET_ERROR, while register, binding and
        // WeChat login use OFFLINE.
        saysAndStopsLoading(car, R.id.tv_add_car_msg, NET_ERROR);
        UserMsgActivity profile = open(UserMsgActivity.class, null);
        type(profile, R.id.et_user_name, "\u5c0f\u660e");
        saysAndStopsLoading(profile, R.id.tv_go, NET_ERROR);
        saysAndStopsLoading(recharge, R.id.ll_zfb_pay, NET_ERROR);
        saysAndStopsLoading(recharge, R.id.tv_go, NET_ERROR);
    }
}
