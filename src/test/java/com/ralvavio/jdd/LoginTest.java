/*
 * Exercises login, registration and password reset, reached from the me tab, against the test
 * server's user U1001, whose phone is 13800138000 and password abc123. Each test fills fields with
 * type, taps, and then checks toasts, GlobalConfig's login flag and user, and whether the screen
 * finishes. Verification codes are read from the server's codes map, keyed by phone and purpose.
 * After each success the test checks that the stored password does not contain the typed one.
 */
package com.ralvavio.jdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.views.activity.login.LoginActivity;
import com.ralvavio.jdd.views.activity.login.LoginForgetActivity;
import com.ralvavio.jdd.views.activity.login.RegisterActivity;
import com.ralvavio.jdd.views.activity.main.MainActivity;

import org.junit.Test;

import java.time.Duration;

public class LoginTest extends AppTestBase {

    /**
     * Reaches login the way a user does: the me tab, then the login entry, then the screen built
     * from the intent the tab started.
     */
    private LoginActivity openLogin() {
        MainActivity main = startMain();
        click(main, R.id.rl_tab2);
        click(main, R.id.login);
        return next(main, LoginActivity.class);
    }

    private static void login(LoginActivity login, String phone, String password) {
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_finish);
    }

    /** The last password is kept only as a salted hash. */
    private static void assertPasswordNotKeptPlain(Context context, String password) {
        // Reads the app's preferences file directly; if the key is missing, the test fails on null
        // before the content check.
        String kept = context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE).getString("login_pw", null);
        assertNotNull(kept);
        assertFalse(kept.contains(password));
    }

    @Test
    public void loginFromMeTab() {
        LoginActivity login = openLogin();
        // The finish button stays disabled until both fields hold text; a phone alone shows
        // tv_phone but leaves the button off.
        assertFalse(login.findViewById(R.id.btn_finish).isEnabled());
        type(login, R.id.et_phone_number, "13800138000");
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_phone).getVisibility());
        assertFalse(login.findViewById(R.id.btn_finish).isEnabled());
        type(login, R.id.et_password, "abc123");
        assertTrue(login.findViewById(R.id.btn_finish).isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_switch_text).getVisibility());
        EditText password = login.findViewById(R.id.et_password);
        // Each tap on the switch toggles the password field between shown and masked.
        click(login, R.id.iv_switch_text);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.iv_switch_text);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(login, R.id.btn_finish);
        waitForToast("登录成功");
        assertTrue(GlobalConfig.isLogin());
        assertEquals("U1001", GlobalConfig.getUser().getUserId());
        assertPasswordNotKeptPlain(login, "abc123");
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRulesAndRefusals() {
        LoginActivity login = openLogin();
        // The app's own checks answer at once: a 10-digit phone, a blank password, and passwords
        // of 5 and 17 characters, just outside the 6 to 16 range. The server's refusals below need
        // waitForToast.
        login(login, "1380013800", "abc123");
        assertEquals("请输入正确的手机号码", latestToast());
        login(login, "13800138000", "   ");
        assertEquals("请输入密码", latestToast());
        login(login, "13800138000", "abc12");
        assertEquals("密码长度为6-16位，数字、字母皆可", latestToast());
        login(login, "13800138000", "abcdefghij1234567");
        assertEquals("密码长度为6-16位，数字、字母皆可", latestToast());
        login(login, "13800138000", "wrong1");
        waitForToast("手机号或密码错误");
        // 13700137000 is not registered in the data, which is why the registration test uses it.
        login(login, "13700137000", "abc123");
        waitForToast("该手机号未注册");
        assertFalse(GlobalConfig.isLogin());
        assertFalse(login.isFinishing());

        clickText(login.getWindow().getDecorView(), "注册");
        next(login, RegisterActivity.class);
    }

    @Test
    public void knownPhoneIsFilledIn() {
        logIn("U1001");
        // The login flag is cleared but the stored user stays, so the login screen prefills that
        // user's phone.
        GlobalConfig.setLogin(false);
        assertEquals("13800138000", text(openLogin(), R.id.et_phone_number));
    }

    @Test
    public void registerWithPrintedCode() {
        LoginActivity login = openLogin();
        clickText(login.getWindow().getDecorView(), "注册");
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_phone_number, "13700137000");
        click(register, R.id.btn_get_vc);
        // Waits for the server to record the code, then for the button to become a disabled
        // countdown whose text ends in s.
        waitFor(() -> server.codes.containsKey("13700137000|register"));
        waitFor(() -> !register.findViewById(R.id.btn_get_vc).isEnabled());
        assertTrue(text(register, R.id.btn_get_vc).endsWith("s"));
        // Advancing the looper clock by 61 seconds runs the countdown out and leaves the button's
        // final text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", text(register, R.id.btn_get_vc));

        type(register, R.id.et_password, "pass1234");
        // The code is read from the server's record for this phone and purpose.
        type(register, R.id.et_vc, server.codes.get("13700137000|register"));
        click(register, R.id.btn_finish);
        waitForToast("注册成功");
        assertTrue(GlobalConfig.isLogin());
        assertEquals("13700137000", GlobalConfig.getUser().getPhone());
        assertPasswordNotKeptPlain(register, "pass1234");
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerRulesAndRefusals() {
        RegisterActivity register = startRegister();
        type(register, R.id.et_phone_number, "13700137000");
        type(register, R.id.et_password, "pass1234");
        // A 3-digit code is refused by the app itself. 000000 passes that check but needs the
        // agreement ticked, and the server then rejects it.
        type(register, R.id.et_vc, "123");
        click(register, R.id.btn_finish);
        assertEquals("请输入正确的验证码", latestToast());
        type(register, R.id.et_vc, "000000");
        click(register, R.id.iv_select);
        assertFalse(register.findViewById(R.id.iv_select).isSelected());
        click(register, R.id.btn_finish);
        assertEquals("请勾选同意协议", latestToast());
        click(register, R.id.tv_agree);
        assertTrue(register.findViewById(R.id.iv_select).isSelected());
        click(register, R.id.btn_finish);
        waitForToast("验证码错误");
        assertFalse(GlobalConfig.isLogin());

        // Asking for a code for an already registered phone is refused by the server.
        type(register, R.id.et_phone_number, "13800138000");
        click(register, R.id.btn_get_vc);
        waitForToast("该手机号已注册");

        // Once the protocol is known, the agreement link opens the user-server page, but only with
        // a valid phone; with 123 it shows the phone toast instead.
        waitFor(() -> GlobalConfig.getProtocol() != null);
        click(register, R.id.tv_agreement_name);
        WebViewActivity web = next(register, WebViewActivity.class);
        assertEquals("http://127.0.0.1:8089/h5/user-server", web.getIntent().getStringExtra("WEBVIEW_URL"));
        type(register, R.id.et_phone_number, "123");
        click(register, R.id.tv_agreement_name);
        assertEquals("请输入正确的手机号码", latestToast());

        clickText(register.getWindow().getDecorView(), "登录");
        next(register, LoginActivity.class);
    }

    private RegisterActivity startRegister() {
        LoginActivity login = openLogin();
        clickText(login.getWindow().getDecorView(), "注册");
        return next(login, RegisterActivity.class);
    }

    @Test
    public void resetPasswordThenLogin() {
        logIn("U1001");
        GlobalConfig.setLogin(false);
        LoginActivity login = openLogin();
        // The forget screen prefills the stored phone. After the reset the user is logged out and
        // the old password no longer works.
        click(login, R.id.tv_login_forget);
        LoginForgetActivity forget = next(login, LoginForgetActivity.class);
        assertEquals("13800138000", text(forget, R.id.et_phone_number));
        click(forget, R.id.btn_get_vc);
        waitFor(() -> server.codes.containsKey("13800138000|forgetpwd"));
        type(forget, R.id.et_password, "newpass1");
        type(forget, R.id.et_vc, server.codes.get("13800138000|forgetpwd"));
        click(forget, R.id.btn_finish);
        waitForToast("重置成功,请重新登录");
        assertFalse(GlobalConfig.isLogin());
        assertPasswordNotKeptPlain(forget, "newpass1");
        assertTrue(forget.isFinishing());

        // The original login screen is still open and is reused for both attempts.
        login(login, "13800138000", "abc123");
        waitForToast("手机号或密码错误");
        login(login, "13800138000", "newpass1");
        waitForToast("登录成功");
    }
}
