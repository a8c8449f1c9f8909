/*
 * Drives the login and register screens in Robolectric while ServerRule answers the app's
 * requests. Small helpers type into fields, tap views, read the latest toast and pop the next
 * started intent. Each test chains these steps: enter a phone, request a code (read back from
 * LoginEndpoints.codes), tick the agreement, submit, then assert a toast or the opened screen.
 * next() removes the intent it returns, so consecutive assertOpened and next() calls consume
 * started screens in launch order. Robolectric records started activities without creating them,
 * so every follow-on screen is built by hand from its class.
 */
package com.dalretec.rabbitapp.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretec.rabbitapp.module.MainActivity;
import com.dalretec.rabbitapp.ui.login.RegisterActivity;
import com.dalretec.rabbitapp.ui.login.SetInfoActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.data.ApiRepository;
import appserver.LoginEndpoints;
import appserver.ServerRule;
import cn.chat.muliao.R;
import cn.chat.muliao.wxapi.WXEntryActivity;
import permission.FastClickUtil;

/** The login and register jobs through the real screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own
     * ServerRule; handler removals and user changes made through it are not shared between tests.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void tap(View root, int id) {
        FastClickUtil.lastClickTime = 0; // each tap is a separate, slow one
        root.findViewById(id).performClick();
        // Drains the main looper so callbacks posted by the click, such as server responses,
        // toasts and activity starts, have run before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    static Intent next() {
        // Returns null once no started activity is left; the failed-settings and empty-code cases
        // rely on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpened(Class<? extends Activity> screen) {
        Intent intent = next();
        // Only suits explicit intents: an intent with no component makes getComponent() return
        // null here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static LoginActivity login() {
        // setup() runs the activity through create, start and resume, so codeView and pwdView are
        // inflated and attached.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Gets a code for the phone in the code view and returns it as the server issued it. */
    static String getCode(View view, String phone) {
        type(view, R.id.et_phone, phone);
        tap(view, R.id.tv_get_code);
        // Reads the code the endpoints stored under this phone, so the test never needs to know
        // how codes are generated.
        return LoginEndpoints.codes.get(phone);
    }

    @Test
    public void codeLoginReachesMainAndACodeIsGoodOnce() {
        LoginActivity activity = login();
        View view = activity.codeView;
        // Ten digits, one short of the 11-digit numbers used everywhere else, so the view rejects
        // the number locally and the verifycode path count stays 0.
        type(view, R.id.et_phone, "1380000000");
        tap(view, R.id.tv_get_code);
        assertEquals(string(R.string.input_correct_phone_please), toast());
        assertEquals(0, rule.count("/user/verifycode.php"));

        String code = getCode(view, "13800000001");
        assertEquals(string(R.string.send_success), toast());
        // The agreement must be ticked before submitting; the register test shows that submitting
        // unticked is refused without any request.
        tap(view, R.id.tv_agreement_check);
        type(view, R.id.et_verify, code);
        tap(view, R.id.btn_login);
        assertOpened(MainActivity.class);
        assertTrue(activity.isFinishing());
        // Phone 13800000001 maps to user 10001 on the server, and a successful code login caches
        // that login info.
        assertEquals("10001", ApiRepository.getCachedLoginInfo().realmGet$userid());
        // the next start stays on the main screen
        assertTrue(!Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());

        // the same code again, then a wrong one
        view = login().codeView;
        tap(view, R.id.tv_agreement_check);
        type(view, R.id.et_phone, "13800000001");
        type(view, R.id.et_verify, code);
        tap(view, R.id.btn_login);
        // Reusing a code that already logged in is refused, which shows that each code works only
        // once.
        assertEquals("验证码错误或已失效", toast());
        String fresh = getCode(view, "13800000001");
        // Picks a value guaranteed to differ from the fresh code: 111111 if the code happens to be
        // 000000, otherwise 000000.
        type(view, R.id.et_verify, fresh.equals("000000") ? "111111" : "000000");
        tap(view, R.id.btn_login);
        assertEquals("验证码错误或已失效", toast());
    }

    @Test
    public void passwordLoginAfterSwitchingViews() {
        LoginActivity activity = login();
        // tv_change_login swaps the code view for the password view; tapping it again in the
        // password view, as at the end of this test, brings the code view back.
        tap(activity.codeView, R.id.tv_change_login);
        assertEquals(View.GONE, activity.codeView.getVisibility());
        assertEquals(View.VISIBLE, activity.pwdView.getVisibility());

        View view = activity.pwdView;
        tap(view, R.id.tv_agreement_check);
        type(view, R.id.et_phone, "13800000002");
        // One character longer than the correct password 123456, so the server answers with its
        // wrong-credentials message.
        type(view, R.id.et_verify, "1234567");
        tap(view, R.id.btn_login);
        assertEquals("手机号或密码错误", toast());
        type(view, R.id.et_verify, "123456");
        tap(view, R.id.btn_login);
        assertOpened(MainActivity.class);

        tap(view, R.id.tv_change_login);
        assertEquals(View.VISIBLE, activity.codeView.getVisibility());
    }

    @Test
    public void failedSettingsAfterLoginShowTheErrorAndKeepTheLoginScreen() {
        // Removing the settings handler lets login itself succeed but makes the settings request
        // that follows it fail.
        rule.server.handlers.remove("/setting/get.php");
        LoginActivity activity = login();
        View view = activity.codeView;
        String code = getCode(view, "13800000001");
        tap(view, R.id.tv_agreement_check);
        type(view, R.id.et_verify, code);
        tap(view, R.id.btn_login);
        assertEquals("no such endpoint: /setting/get.php", toast());
        // The loading dialog must be dismissed on the failure path too, not only on success.
        assertTrue(!activity.codeView.loadingDialog.isShowing());

        tap(view, R.id.tv_change_login);
        view = activity.pwdView;
        tap(view, R.id.tv_agreement_check);
        type(view, R.id.et_phone, "13800000002");
        type(view, R.id.et_verify, "123456");
        // Clears earlier toasts so the second assertion cannot pass on the toast from the
        // code-login attempt.
        ShadowToast.reset();
        tap(view, R.id.btn_login);
        assertEquals("no such endpoint: /setting/get.php", toast());
        assertTrue(!activity.pwdView.loadingDialog.isShowing());
        // Neither login path started a screen, and the login activity stays open.
        assertEquals(null, next());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void agreementTickAndPages() {
        LoginPhoneCodeView view = login().codeView;
        TextView agreement = view.tv_agreement;
        assertTrue(agreement.getText().toString().startsWith("请阅读并同意"));
        tap(view, R.id.tv_agreement_check);
        assertTrue(agreement.getText().toString().startsWith("我已阅读并同意"));
        // The first span opens the policy page and the second the privacy page, as the URIs
        // asserted below show.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertTrue(next().toUri(0).contains("policy.html"));
        links[1].onClick(agreement);
        assertTrue(next().toUri(0).contains("privacy.php"));
    }

    @Test
    public void registerSetsUpProfileThenLogsInWithPassword() {
        tap(login().codeView, R.id.tv_click_register);
        assertOpened(RegisterActivity.class);
        // Built by hand because the intent recorded above is not launched by Robolectric.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View root = register.getWindow().getDecorView();
        type(root, R.id.et_phone, "13900000009");
        type(root, R.id.et_password, "secret1");
        tap(root, R.id.btn_register);
        // Without the agreement tick, registering is refused with a toast and no register request
        // is sent.
        assertEquals("请勾选同意再进行登录", toast());
        assertEquals(0, rule.count("/user/register.php"));

        tap(root, R.id.tv_agreement_check);
        tap(root, R.id.tv_send_code);
        type(root, R.id.et_vert_code, LoginEndpoints.codes.get("13900000009"));
        tap(root, R.id.btn_register);
        assertOpened(SetInfoActivity.class);

        SetInfoActivity setInfo = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
        root = setInfo.getWindow().getDecorView();
        type(root, R.id.et_nickname, "新人");
        tap(root, R.id.btn_save);
        assertOpened(MainActivity.class);

        // The phone and password just registered now work in password login.
        View view = login().pwdView;
        tap(view, R.id.tv_agreement_check);
        type(view, R.id.et_phone, "13900000009");
        type(view, R.id.et_verify, "secret1");
        tap(view, R.id.btn_login);
        assertOpened(MainActivity.class);

        // back from register reopens login
        Robolectric.buildActivity(RegisterActivity.class).setup().get().onBackPressed();
        assertOpened(LoginActivity.class);
    }

    @Test
    public void weChatLoginCompletesThroughTheOAuthCode() {
        // The controller is kept so that intents emitted by WXEntryActivity can later be delivered
        // to this same login instance through newIntent.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        tap(controller.get().codeView, R.id.tv_agreement_check);
        tap(controller.get().getWindow().getDecorView(), R.id.btn_wechat_login);
        // Tapping the WeChat button sends exactly one init request before any authorization reply
        // arrives.
        assertEquals(1, rule.count("/sys/init/abc.php"));

        // an empty code: WeChat's OAuth answers an error, the server refuses a login without openid
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "";
        // onResp starts an intent back to login; next() takes it and newIntent delivers it to the
        // waiting activity.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        controller.newIntent(next());
        assertEquals("缺少参数 openid", toast());
        assertEquals(null, next());
        assertTrue(!controller.get().isFinishing());

        // the WeChat app answers with an authorization code
        resp.code = "wx42";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        controller.newIntent(next());
        assertOpened(SetInfoActivity.class);
        // The server created the user with a nickname that contains the authorization code wx42.
        assertEquals("微信用户wx42", rule.server.currentUser.get("nickname").getAsString());
    }

    @Test
    public void fastLoginWithTheSimNumber() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the number Robolectric's TelephonyManager reports; fast login uses it and resolves
        // to user 10002, the same account as the password login for this phone.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000002");
        LoginActivity activity = login();
        tap(activity.codeView, R.id.tv_agreement_check);
        tap(activity.getWindow().getDecorView(), R.id.btn_fast_login);
        assertOpened(MainActivity.class);
        assertEquals("10002", ApiRepository.getCachedLoginInfo().realmGet$userid());
    }
}
