/*
 * Robolectric tests that drive the personal centre's form screens against the test server and
 * check which toast each bad input gets and what the server records once a form goes through. Most
 * tests log in as PersonalCentreTest.MOBILE, open a screen, type into fields and click buttons.
 * They then check the latest toast, whether the screen is finishing, or the server's recorded
 * lists. refusesEachEmpty holds the shared pattern of empty-field checks. The field order in its
 * arrays must match the order in which each form checks its fields, because a click reports only
 * the first empty field it finds.
 */
package cn.cyronor.qianyuan.carwash;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.cyronor.qianyuan.carwash.activity.homepage.CarCheckActivity;
import cn.cyronor.qianyuan.carwash.activity.homepage.CarMsgActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AddBankCard;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AddCarMsg;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AddNewAddressActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.FeedBackActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.MyAddressActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.MyBankCard;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.MyCarBinding;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.RechargeActivity;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.ServiceXieyiActivity;

import static cn.cyronor.qianyuan.carwash.PersonalCentreTest.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's forms (feedback, bank card, car binding, addresses, car screens) and their rules. */
public class PersonalCentreFormsTest extends AppTest {

    /** Clicks the button with each field left empty in turn, checking the refusal shown, then fills it. */
    private static void refusesEachEmpty(Activity form, int button, int[] fields, String[] values, String[] refusals) {
        // On round i, field i and every later field are still empty, so the click must show the
        // refusal for field i. Filling field i then moves the next click on to the next check. The
        // values and refusals arrays must be at least as long as fields, or indexing throws.
        for (int i = 0; i < fields.length; i++) {
            click(form, button);
            assertEquals(refusals[i], toast());
            type(form, fields[i], values[i]);
        }
    }

    @Test
    public void feedbackSentAndClosesEmptyFieldSendsNothing() throws Exception {
        String id = login(MOBILE);
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
        // Only the content is typed. With the phone field empty, the click must send nothing: the
        // server's feedback list stays empty and the screen stays open.
        type(feedback, R.id.et_content, "洗得很干净");
        click(feedback, R.id.tv_go);
        settle();
        assertTrue(server.feedback().isEmpty());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_phone, "13900000000");
        click(feedback, R.id.tv_go);
        // The submission is asynchronous, so the test polls until the screen finishes rather than
        // checking at once.
        waitFor(feedback::isFinishing);
        // The server stores feedback as "userId phone content", so this shows the logged-in user's
        // id is sent along with both fields.
        assertEquals(List.of(id + " 13900000000 洗得很干净"), server.feedback());
    }

    @Test
    public void bankCardAddedWithSmsCodeShownAndDeleted() throws Exception {
        login(MOBILE);
        // The screen is built through a controller rather than open so that it can later be paused
        // and resumed to reload the card.
        ActivityController<MyBankCard> c = Robolectric.buildActivity(MyBankCard.class, new Intent()).setup();
        MyBankCard cards = c.get();
        settle();
        // With no card yet, the empty-state view is shown and the card panel is hidden.
        assertTrue(shown(cards, R.id.no_data) && !shown(cards, R.id.card_msg));
        AddBankCard add = follow(cards, R.id.tv_add, AddBankCard.class);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_person_id, "110101199001011234");
        type(add, R.id.et_bank_number, "6222020200001234");
        type(add, R.id.et_bank_name, "工商银行");
        type(add, R.id.et_phone, "13900000000");
        click(add, R.id.tv_send_sms);
        settle();
        assertEquals("验证码已发送", toast());
        // After a code is sent, the send button is disabled.
        assertFalse(add.findViewById(R.id.tv_send_sms).isEnabled());
        // The code typed is the one the server issued for this phone, so the save is accepted.
        type(add, R.id.et_sms_code, server.lastSmsCode("13900000000"));
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());

        // Pausing and resuming makes the list screen load again and pick up the newly added card.
        c.pause().resume();
        settle();
        assertTrue(shown(cards, R.id.card_msg) && shown(cards, R.id.tv_del));
        assertEquals("工商银行", text(cards, R.id.bank_name));
        // Only the last four digits of the card number are shown: 6222020200001234 gives "尾号1234".
        assertEquals("尾号1234", text(cards, R.id.bank_last_number));
        click(cards, R.id.tv_del);
        settle();
        assertEquals("成功删除", toast());
        // Once the card is deleted, the screen goes back to its empty state.
        assertTrue(shown(cards, R.id.no_data) && !shown(cards, R.id.card_msg));
    }

    @Test
    public void bankCardFormChecksFieldsPhoneAndCode() throws Exception {
        login(MOBILE);
        AddBankCard add = open(AddBankCard.class, new Intent());
        // The SMS button checks the phone first: an empty phone asks for one, and a 7-digit
        // "1390000" is refused as malformed.
        click(add, R.id.tv_send_sms);
        assertEquals("请先输入手机号再获取验证码", toast());
        type(add, R.id.et_phone, "1390000");
        click(add, R.id.tv_send_sms);
        assertEquals("请输入正确的手机号", toast());
        // The phone is cleared so that all four checked fields start empty. The name and bank-name
        // fields are never filled in this test, yet the save still reaches the code check, so the
        // form does not require them before that check.
        type(add, R.id.et_phone, "");
        // The short phone "1390000" passes the empty check, which sets up the format refusal on
        // the next click.
        refusesEachEmpty(add, R.id.tv_save, new int[]{R.id.et_phone, R.id.et_person_id, R.id.et_bank_number, R.id.et_sms_code},
                new String[]{"1390000", "110101199001011234", "6222020200001234", "123456"},
                new String[]{"手机号码不能为空", "身份证号不能为空", "卡号不能为空", "验证码不能为空"});
        click(add, R.id.tv_save);
        assertEquals("请输入正确的手机号", toast());
        type(add, R.id.et_phone, "13900000000");
        // No code was requested in this test, so the typed "123456" is refused by the server and
        // the screen stays open.
        click(add, R.id.tv_save);
        settle();
        assertEquals("验证码错误", toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void carBindingChecksFieldsAndIsKeptWithAGoodSmsCode() throws Exception {
        String id = login(MOBILE);
        MyCarBinding binding = open(MyCarBinding.class, new Intent());
        click(binding, R.id.tv_send_sms);
        assertEquals("请先输入手机号再获取验证码", toast());
        type(binding, R.id.et_phone, "139");
        click(binding, R.id.tv_send_sms);
        assertEquals("请输入正确的手机号", toast());
        type(binding, R.id.et_phone, "13900000000");
        click(binding, R.id.tv_send_sms);
        settle();
        assertEquals("验证码已发送", toast());
        assertNotNull(server.lastSmsCode("13900000000"));
        // Advancing the clock one second shows that the send button now counts down with a label
        // that starts "已发送(".
        idleFor(1000);
        assertTrue(text(binding, R.id.tv_send_sms).startsWith("已发送("));

        // The same empty-field sequence runs for car binding; the code typed last is the one the
        // server really issued.
        type(binding, R.id.et_phone, "");
        refusesEachEmpty(binding, R.id.tv_save, new int[]{R.id.et_phone, R.id.et_car_number, R.id.et_car_type, R.id.et_sms_code},
                new String[]{"139", "京A12345", "小型汽车", server.lastSmsCode("13900000000")},
                new String[]{"手机号码不能为空", "车牌号不能为空", "号牌种类不能为空", "验证码不能为空"});
        click(binding, R.id.tv_save);
        assertEquals("请输入正确的手机号", toast());
        String code = server.lastSmsCode("13900000000");
        // type takes id and value pairs. Adding "0" to the issued code makes it wrong while
        // keeping it non-empty.
        type(binding, R.id.et_phone, "13900000000", R.id.et_belong_to, "李四", R.id.et_sms_code, code + "0");
        // press clicks and returns the toast that results. A wrong code keeps the screen open.
        assertEquals("验证码错误", press(binding, R.id.tv_save));
        assertFalse(binding.isFinishing());
        type(binding, R.id.et_sms_code, code);
        assertEquals("提交成功", press(binding, R.id.tv_save));
        assertTrue(binding.isFinishing());
        // The server stores a binding as "userId plateType plate owner phone", built from the
        // fields typed above.
        assertEquals(List.of(id + " 小型汽车 京A12345 李四 13900000000"), server.carBindings());
        // A fresh binding screen closes from its back button without any input.
        MyCarBinding back = open(MyCarBinding.class, new Intent());
        click(back, R.id.iv_back);
        assertTrue(back.isFinishing());
    }

    @Test
    public void addressAddedFromMyAddressesAfterFieldChecks() throws Exception {
        String id = login(MOBILE);
        MyAddressActivity addresses = open(MyAddressActivity.class, new Intent());
        AddNewAddressActivity add = follow(addresses, R.id.ll_add_address, AddNewAddressActivity.class);
        // Contact name and phone are checked first. The phone is filled short so that the next
        // click hits the format check.
        refusesEachEmpty(add, R.id.tv_go, new int[]{R.id.et_name, R.id.et_phone}, new String[]{"张三", "1390000"},
                new String[]{"联系人不能为空", "手机号码不能为空"});
        click(add, R.id.tv_go);
        assertEquals("请输入正确的手机号", toast());
        type(add, R.id.et_phone, "13900000000");
        click(add, R.id.tv_go);
        // The address is checked only after the phone format passes, and nothing has reached the
        // server yet.
        assertEquals("详细地址不能为空", toast());
        assertTrue(server.addresses().isEmpty());
        type(add, R.id.et_address, "北京市东城区长安街1号");
        click(add, R.id.tv_go);
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        // The server stores an address as "userId name phone address".
        assertEquals(List.of(id + " 张三 13900000000 北京市东城区长安街1号"), server.addresses());
    }

    @Test
    public void carCheckAndCarInfoButtons() throws Exception {
        // The car-check screen is opened before any login. Its tv_go only shows a "确定" toast and
        // keeps the screen open.
        CarCheckActivity check = open(CarCheckActivity.class, new Intent());
        click(check, R.id.tv_go);
        assertEquals("确定", toast());
        assertFalse(check.isFinishing());
        click(check, R.id.iv_back);
        assertTrue(check.isFinishing());

        String user = login(MOBILE);
        CarMsgActivity info = open(CarMsgActivity.class, new Intent());
        settle();
        // The logged-in user has no car yet, so the screen shows a toast and tv_sure does nothing.
        assertEquals("暂无车辆信息", toast());
        click(info, R.id.tv_sure);
        assertFalse(info.isFinishing());
        click(info, R.id.hint);
        // The hint leads to the add-car screen.
        next(info, AddCarMsg.class);
        click(info, R.id.iv_back);
        assertTrue(info.isFinishing());

        // The car is added straight through the server method; call takes the method name and then
        // name and value pairs.
        call("Yonghu.Cheliangadd", "user_id", user, "chexing", "大众朗逸", "chezuo", "5", "color", "白色", "chepai", "京A12345");
        CarMsgActivity withCar = open(CarMsgActivity.class, new Intent());
        settle();
        assertEquals("京A12345 大众朗逸 白色 5", text(withCar, R.id.et_car_number) + " " + text(withCar, R.id.et_what_type)
                + " " + text(withCar, R.id.et_car_color) + " " + text(withCar, R.id.et_how_seat));
        click(withCar, R.id.tv_sure);
        // With a car on file, tv_sure sets result code 106 and returns the car id. It also returns
        // a display string that joins model, seats, colour and plate with two spaces, which is a
        // different order from the on-screen fields.
        assertEquals(106, shadowOf(withCar).getResultCode());
        assertEquals(carId(user), shadowOf(withCar).getResultIntent().getStringExtra("carMsgId"));
        assertEquals("大众朗逸  5  白色  京A12345", shadowOf(withCar).getResultIntent().getStringExtra("carMsgShow"));
    }

    @Test
    public void rechargeNeedsAmountAndMethodAndAValidAmount() throws Exception {
        login(MOBILE);
        RechargeActivity recharge = open(RechargeActivity.class, new Intent());
        settle();
        // Picking a pay method before any amount is refused.
        click(recharge, R.id.ll_wx_pay);
        assertEquals("请选择要充值的金额", toast());
        // tv_tv2 picks a preset amount. Submitting with no pay method is then refused.
        click(recharge, R.id.tv_tv2);
        click(recharge, R.id.tv_go);
        assertEquals("请选择充值方式", toast());
        // tv_tv4 takes a typed custom amount; 66 with WeChat passes the local checks.
        click(recharge, R.id.tv_tv4);
        type(recharge, R.id.tv_tv4, "66");
        click(recharge, R.id.ll_wx_pay);
        settle();
        // An amount of "0" is refused as invalid once a pay method is picked.
        type(recharge, R.id.tv_tv4, "0");
        click(recharge, R.id.ll_zfb_pay);
        settle();
        assertEquals("请输入正确的充值金额", toast());
        press(recharge, R.id.ll_wx_pay);
        // Here tv_go gets the server's answer that the order does not exist or is already paid,
        // which the screen shows as a toast.
        assertEquals("订单不存在或已支付", press(recharge, R.id.tv_go));
        click(recharge, R.id.hint);
        // The hint opens the agreement page with tag 2.
        assertEquals(2, next(recharge, ServiceXieyiActivity.class).getIntExtra("tag", 0));
    }
}
