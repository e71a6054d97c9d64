/*
 * Account flows driven through the real screens: first start, sign-up, login, password and phone
 * changes, profile edits, settings and logout. Each test registers a fresh number with newMobile,
 * so tests do not share server rows. Codes are read from the server's store after a code button is
 * tapped and waitNetwork has returned, and each outcome is checked by the top activity's class
 * name, the last toast, or rows in the server's tables.
 */
package com.velvolix.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velvolix.mobileoa.oa.activity.launch.LaunchActivity;
import com.velvolix.mobileoa.oa.activity.setting.MySettingActivity;
import com.velvolix.mobileoa.oa.activity.user.ChangePhoneActivity;
import com.velvolix.mobileoa.oa.activity.user.ChangeRasswordActivity;
import com.velvolix.mobileoa.oa.activity.user.LoginActivity;
import com.velvolix.mobileoa.oa.activity.user.MyInfoEditAllActivity;
import com.velvolix.mobileoa.oa.utils.DeviceIdUtil;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountJobsTest extends AppTest {

    /**
     * The simple class name of the activity on top, compared with string literals in the asserts.
     */
    private String screen() {
        return phone.top().getClass().getSimpleName();
    }

    /**
     * Unlike the inherited logIn(mobile), this takes any password, so wrong or empty passwords can
     * be tried.
     */
    private void logIn(String mobile, String password) {
        phone.open(LoginActivity.class, new Intent());
        phone.type("sign_in_phone_et", mobile);
        phone.type("sign_in_password_et", password);
        phone.tap("sign_in_btn");
        phone.waitNetwork();
    }

    @Test
    public void firstStartShowsTheGuideThenLoginAndASavedLoginGoesToTheMainScreen() {
        phone.open(LaunchActivity.class, new Intent());
        phone.waitNetwork();
        assertEquals("GuidePageActivity", screen());
        // Swipes the guide pager to page 3, where the join button is tapped.
        phone.page("guide_page", 3);
        phone.tap("join");
        assertEquals("LoginActivity", screen());

        // After sign-up the login is saved, so the next launch skips both guide and login.
        signUp("王五", newMobile(), "pw1234");
        phone.open(LaunchActivity.class, new Intent());
        phone.waitNetwork();
        assertEquals("MainActivity", screen());
        // A saved login the server refuses goes on to the login screen.
        PreferencesUtils.putValue(RuntimeEnvironment.getApplication(), "UserID", 999999);
        phone.open(LaunchActivity.class, new Intent());
        phone.waitNetwork();
        assertEquals("LoginActivity", screen());
    }

    @Test
    public void signUpWithTheTextedCodeLeadsToCreatingACompanyAndShowsTheTerms() {
        String mobile = newMobile();
        // A new account without a company lands on the screen for creating one.
        signUp("张三", mobile, "secret1");
        assertEquals("BuildCompanyActivity", screen());

        phone.open(LoginActivity.class, new Intent());
        // Opens the sign-up screen, whose terms link leads to the terms text.
        phone.tap("free_sign_up_tv");
        phone.tap("terms_of_service");
        assertEquals("ServiceTipsActivity", screen());
        assertTrue(phone.describe().contains("注册即表示您同意以上条款"));
    }

    @Test
    public void signUpRulesRefuseAnEmptyOrBadPhoneAndAWrongCode() {
        phone.open(LoginActivity.class, new Intent());
        phone.tap("free_sign_up_tv");
        // The checks run in a fixed order, name, then empty phone, then phone format, and each tap
        // reports only the first that fails, which is why every field is filled one step at a
        // time.
        phone.tap("sign_up_code_btn");
        assertEquals("昵称不能为空", phone.toast());
        phone.type("sign_up_name_et", "赵六");
        phone.tap("sign_up_code_btn");
        assertEquals("电话号码不能为空", phone.toast());
        phone.type("sign_up_phone_et", "12345");
        phone.tap("sign_up_code_btn");
        assertEquals("电话号码格式不正确", phone.toast());

        String mobile = newMobile();
        phone.type("sign_up_phone_et", mobile);
        phone.tap("sign_up_code_btn");
        phone.waitNetwork();
        // Chooses a code that cannot match what the server sent: "111111" if the sent code happens
        // to be "000000", otherwise "000000".
        phone.type("sign_up_code_et", "000000".equals(server.store.sentCode(mobile)) ? "111111" : "000000");
        phone.type("sign_up_password_et", "pw");
        phone.tap("sign_up_btn");
        phone.waitNetwork();
        // The wrong code is reported by the server, and the user stays on the sign-up screen.
        assertEquals("验证码错误", phone.toast());
        assertEquals("SignUpActivity", screen());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAsksToMoveToANewDevice() {
        String mobile = newMobile();
        signUp("钱七", mobile, "right1");
        // An empty password is refused with a toast before any login happens.
        logIn(mobile, "");
        assertEquals("密码不能为空", phone.toast());
        logIn(mobile, "wrong1");
        assertEquals("密码错误", phone.toast());
        assertEquals("LoginActivity", screen());
        logIn(mobile, "right1");
        assertEquals("MainActivity", screen());

        // A different stored device id makes the same correct login look like it comes from
        // another phone, which the server answers by asking to change devices.
        PreferencesUtils.putValue(RuntimeEnvironment.getApplication(), "DeviceId", "another-phone");
        logIn(mobile, "right1");
        assertEquals("LoginActivity", screen());
        // Confirms the change-device dialog, which sends the application.
        phone.tap("确定");
        phone.waitNetwork();
        assertEquals("更换设备申请已提交", phone.toast());
        // Exactly one application row must carry the new device code, so the request is sent once.
        assertEquals(1, server.store.where("equipmentApplies", a -> "another-phone".equals(a.getString("equipmentCode"))).size());
        // The id the app reports is the one stored in preferences above.
        assertTrue(DeviceIdUtil.getDeviceId(RuntimeEnvironment.getApplication()).equals("another-phone"));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheTextedCode() {
        String mobile = newMobile();
        signUp("孙八", mobile, "old111");
        phone.open(LoginActivity.class, new Intent());
        phone.tap("sign_in_forgot_password");
        phone.type("forgot_phone_et", mobile);
        phone.tap("forgot_code_btn");
        phone.waitNetwork();
        // The code is read from the server's store after waitNetwork, so the request for it has
        // already been handled.
        phone.type("forgot_code_et", server.store.sentCode(mobile));
        phone.tap("forgot_next_btn");
        phone.waitNetwork();
        assertEquals("ResetRasswordActivity", screen());
        phone.type("new_password", "new222");
        phone.type("again_password", "new222");
        phone.tap("sub_btn");
        phone.waitNetwork();
        logIn(mobile, "new222");
        assertEquals("MainActivity", screen());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        String mobile = newMobile();
        signUp("周九", mobile, "old333");
        // Opened directly; this relies on the login saved by signUp.
        phone.open(ChangeRasswordActivity.class, new Intent());
        phone.type("old_password", "nope");
        phone.type("new_password", "new444");
        phone.type("again_password", "new444");
        phone.tap("确定");
        phone.waitNetwork();
        assertEquals("原密码错误", phone.toast());
        // Only the old password is typed again; the new-password fields keep their earlier values.
        phone.type("old_password", "old333");
        phone.tap("确定");
        phone.waitNetwork();
        logIn(mobile, "new444");
        assertEquals("MainActivity", screen());
    }

    @Test
    public void changePhoneChecksThePasswordThenTheNewNumbersCode() {
        String mobile = newMobile();
        String newMobile = newMobile();
        signUp("吴十", mobile, "pw5555");
        phone.open(ChangePhoneActivity.class, new Intent());
        phone.type("password_el", "pw5555");
        phone.tap("下一步");
        phone.waitNetwork();
        assertEquals("NewPhoneActivity", screen());
        phone.type("new_phone_el", newMobile);
        phone.tap("new_phone_code_btn");
        phone.waitNetwork();
        phone.type("new_phone_code_et", server.store.sentCode(newMobile));
        phone.type("new_password_el", "pw6666");
        phone.type("new_password_again_el", "pw6666");
        phone.tap("确定");
        phone.waitNetwork();
        // Logging in with the new number and password proves that both changed.
        logIn(newMobile, "pw6666");
        assertEquals("MainActivity", screen());
    }

    @Test
    public void myInfoEditsTheNameAndSettingsSendFeedbackAndShowAbout() throws Exception {
        String mobile = newMobile();
        signUp("旧名", mobile, "pw7777");
        phone.open(MyInfoEditAllActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("my_info_name");
        phone.type("edit_content", "新名");
        phone.tap("sure");
        phone.waitNetwork();
        assertEquals("新名", member(mobile).getString("nickName"));
        // A second wait lets the profile reload after the save before its text is checked.
        phone.waitNetwork();
        assertTrue(phone.describe().contains("my_info_name=新名"));
        phone.tap("my_info_img");
        phone.tap("album");
        phone.photo(android.graphics.Color.BLUE);
        // The picture in the gallery, as the user's own bytes.
        java.nio.file.Path picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg").toPath();
        java.nio.file.Files.write(picked, new byte[] {1, 2, 3});
        phone.photo(android.graphics.Color.RED);
        phone.waitNetwork();
        assertEquals("修改成功", phone.toast());
        // The crop leaves the picked picture as it was.
        org.junit.Assert.assertArrayEquals(new byte[] {1, 2, 3}, java.nio.file.Files.readAllBytes(picked));
        String avatar = member(mobile).getString("picturePath");
        // The stored avatar path must end in ".jpg", whatever name the server gave the upload.
        assertTrue(avatar, avatar.endsWith(".jpg"));

        phone.open(MySettingActivity.class, new Intent());
        phone.tap("feedback");
        phone.type("content", "希望增加夜间模式");
        phone.tap("submit");
        phone.waitNetwork();
        // The newest opinions row holds the submitted text.
        assertEquals("希望增加夜间模式", last("opinions").getString("content"));
        phone.open(MySettingActivity.class, new Intent());
        phone.tap("about");
        phone.waitNetwork();
        assertTrue(phone.describe().contains("OA 服务器替身"));
    }

    @Test
    public void logoutReturnsToLogin() {
        signUp("郑一", newMobile(), "pw6666");
        phone.open(MySettingActivity.class, new Intent());
        phone.tap("out_login");
        assertEquals("LoginActivity", screen());
        // The default passed is true, so the check fails unless logout stored false.
        assertEquals(false, PreferencesUtils.getValue(RuntimeEnvironment.getApplication(), "IsLogin", true));
    }
}
