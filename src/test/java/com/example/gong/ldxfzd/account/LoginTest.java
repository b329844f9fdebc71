/*
 * Drives LoginActivity under Robolectric against the stub server that TestServer runs around the
 * whole class. Each test builds a fresh screen through logIn, which only types and clicks, then
 * steps the main looper with UiTest helpers until the activity finishes, a toast appears or a
 * field error is set. A successful login is checked from three sides: the result intent, the
 * "user_info" SharedPreferences, and the avatar file written under AppConstants.DOWNLOAD_DIR_PATH.
 * The other tests cover refusals made on screen, a refusal from the server, the storage-permission
 * request, and logins whose avatar is missing or cannot be saved.
 */
package com.example.gong.ldxfzd.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.LoginActivity;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.news.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.net.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * As a ClassRule, the server wraps every test in the class, so one stub instance serves all of
     * them.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * fields are filled. The method returns right after the click and waits for nothing; the
     * request runs asynchronously, so each caller idles on whatever outcome it expects.
     */
    private static LoginActivity logIn(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_id)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.email_sign_in_button).performClick();
        return activity;
    }

    @Test
    public void rightCredentialsStoreUserDownloadAvatarAndReturnIt() throws Exception {
        // The permission is granted before the screen exists, so the activity never stops to ask
        // for it; the third test covers the asking path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final LoginActivity activity = logIn("13800000001", "123456");
        // isFinishing turning true is the signal that the result has been set, so the result-code
        // and extra checks only run once the login has completed.
        UiTest.idleUntil(activity::isFinishing);

        assertEquals(102, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("张明", result.getStringExtra("name"));
        // The avatar is always saved as head.jpg, even though the source is a png, and the byte
        // comparison below shows the stub photo of u1001 is written unchanged.
        File head = new File(AppConstants.DOWNLOAD_DIR_PATH, "head.jpg");
        assertEquals(head.getPath(), result.getStringExtra("img"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/uploadFiles/photos/u1001.png").toPath()),
                Files.readAllBytes(head.toPath()));
        // The activity itself stores every one of these preference keys; the same path goes into
        // both head_icon and the "img" extra.
        SharedPreferences user = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        assertTrue(user.getBoolean("isLogin", false));
        assertEquals("13800000001", user.getString("phone", null));
        assertEquals("u1001", user.getString("USER_ID", null));
        assertEquals("张明", user.getString("name", null));
        assertEquals("内蒙古消防总队呼和浩特支队", user.getString("local", null));
        assertEquals(head.getPath(), user.getString("head_icon", null));
    }

    @Test
    public void badFormIsRefusedOnScreenAndWrongCredentialsSaySo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty user id is refused synchronously by the click handler, so the error can be read
        // without idling.
        LoginActivity empty = logIn("", "123456");
        assertEquals("用户名不能为空！", ((EditText) empty.findViewById(R.id.user_id)).getError());
        // A five-character password is refused, while "123456" in the first test is accepted.
        LoginActivity shortPassword = logIn("13800000001", "12345");
        assertEquals("密码格式不对！", ((EditText) shortPassword.findViewById(R.id.password)).getError());
        // After a second of simulated time, no toast, no showing dialog and no finishing activity
        // together show that neither refused form reached the server.
        UiTest.idleFor(1000);
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(empty.isFinishing() || shortPassword.isFinishing());

        // A well-formed but wrong password does reach the server; the wait is for exactly one
        // toast because nothing earlier in this test shows one.
        final LoginActivity wrong = logIn("13800000001", "654321");
        UiTest.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // After the failure the dialog is hidden and the screen stays open, so the user can try
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(wrong.isFinishing());
    }

    /**
     * Seeds head_icon with an existing picture so that, after a login for an account with no
     * avatar, MainActivity's default header image proves the old value was replaced.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void permissionIsAskedFirstAndLoginWithoutAvatarOrWithFailedDownloadStillReturns() throws Exception {
        // The account before had a head.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("head_icon", new File("stubs/server/data/files/uploadFiles/bbs/pic1.png").getAbsolutePath()).commit();
        // No permission is granted yet, so the activity asks for it with request code 103 before
        // any request and shows no dialog.
        final LoginActivity noAvatar = logIn("13800000002", "abc123");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(103, shadowOf(noAvatar).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests on its own, so the test grants the
        // permission and then delivers the result by hand with the same code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        noAvatar.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        UiTest.idleUntil(noAvatar::isFinishing);
        assertEquals(102, shadowOf(noAvatar).getResultCode());
        // An account without an avatar still returns code 102, with an empty "img" extra.
        assertEquals("", shadowOf(noAvatar).getResultIntent().getStringExtra("img"));
        assertEquals("李华", shadowOf(noAvatar).getResultIntent().getStringExtra("name"));
        // MainActivity is built after the login, so it reads the preferences the login left
        // behind.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View head = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.iv_header);
        // Half a second lets the asynchronous image load finish before the pixels are compared.
        UiTest.idleFor(500);
        assertTrue(UiTest.shows(head, BitmapFactory.decodeResource(main.getResources(), R.mipmap.txiang)));

        // head.jpg is deleted first because File.delete fails on a non-empty directory. The
        // download directory is then replaced by an ordinary file, and createNewFile returning
        // true confirms the swap, so saving the avatar must fail.
        File downloads = new File(AppConstants.DOWNLOAD_DIR_PATH);
        new File(downloads, "head.jpg").delete();
        downloads.delete();
        assertTrue(downloads.createNewFile());
        // The permission is already granted from above, so this login goes straight to the server;
        // u1001 has an avatar, yet the failed save still ends in code 102 with an empty "img" and
        // the name.
        final LoginActivity failedAvatar = logIn("13800000001", "123456");
        UiTest.idleUntil(failedAvatar::isFinishing);
        assertEquals(102, shadowOf(failedAvatar).getResultCode());
        assertEquals("", shadowOf(failedAvatar).getResultIntent().getStringExtra("img"));
        assertEquals("张明", shadowOf(failedAvatar).getResultIntent().getStringExtra("name"));
    }
}
