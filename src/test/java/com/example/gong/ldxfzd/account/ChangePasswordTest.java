/*
 * Robolectric tests of the change-password screen against the test server: each opens the screen
 * as a user would, from the profile screen of a seeded login, fills the three fields, presses
 * modify and checks the toast. One test shows that the server keeps the new password; the other
 * runs through the local checks and the server's refusals.
 */
package com.example.gong.ldxfzd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.ChangePasswordActivity;
import com.example.gong.ldxfzd.activity.LoginActivity;
import com.example.gong.ldxfzd.activity.UserInfoActivity;
import com.example.gong.news.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    /**
     * One server serves both tests, and a password change persists in it, so each test uses its
     * own user id.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    private static ChangePasswordActivity openFromProfile(String userId, String phone) {
        UiTest.logIn(userId, phone, "李华");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The click only records the started intent; the next screen is built from that intent
        // with its extras.
        profile.findViewById(R.id.change_pwd).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        return Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
    }

    /** Fills the three fields, submits, and when expected, waits for that toast. */
    private static void submit(ChangePasswordActivity activity, String old, String pwd, String confirm, String expected)
            throws Exception {
        // Resetting first makes the wait below see only this submit's toast.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_mk_new_pwd)).setText(confirm);
        activity.findViewById(R.id.btn_modify).performClick();
        // Waits for the toast rather than a fixed time, since server answers arrive from
        // background work.
        UiTest.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static String logIn(String phone, String password) throws Exception {
        ShadowToast.reset();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_id)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        UiTest.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changedPasswordClosesTheScreenAndOnlyTheNewOneLogsIn() throws Exception {
        ChangePasswordActivity activity = openFromProfile("u1002", "13800000002");
        submit(activity, "abc123", "xyz7890", "xyz7890", "修改密码成功!");
        assertTrue(activity.isFinishing());

        // Granted before the login screens are built, so the shadow application reports the
        // permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The old password abc123 now fails and xyz7890 works, so the change reached the server.
        assertEquals("登录失败", logIn("13800000002", "abc123"));
        assertEquals("登录成功！", logIn("13800000002", "xyz7890"));
    }

    @Test
    public void fieldsAreCheckedAndServerRefusalsAreToldApart() throws Exception {
        ChangePasswordActivity activity = openFromProfile("u1001", "13800000001");
        submit(activity, "", "", "", "输入密码不能为空！");
        // A five-character new password is refused locally for its format.
        submit(activity, "123456", "12345", "12345", "请输入正确的密码格式!");
        submit(activity, "123456", "654321", "6543210", "两次密码输入不一致！");
        // A wrong old password is refused by the server; the screen clears the new-password field
        // and stays open.
        submit(activity, "1234567", "654321", "654321", "旧密码错误");
        assertEquals("", ((EditText) activity.findViewById(R.id.et_new_pwd)).getText().toString());
        assertFalse(activity.isFinishing());

        // u9999 is a user the server does not know.
        activity = openFromProfile("u9999", "13800000009");
        submit(activity, "123456", "654321", "654321", "用户不存在！");
        assertFalse(activity.isFinishing());
    }
}
