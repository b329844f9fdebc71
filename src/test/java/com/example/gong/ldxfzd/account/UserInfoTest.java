/*
 * Exercises UserInfoActivity against the stub server. open writes a logged-in user into the
 * "user_info" preferences before building the activity, which reads them when it starts. edit
 * drives a row's popup editor and waits for the toast that answers the submit. The first test
 * follows the avatar pick (permission, ACTION_GET_CONTENT, returned file), then a name change, a
 * phone change, and the result returned by the back key. The second covers values refused on
 * screen and a phone number the server rejects, checking that the view and preferences keep the
 * old value.
 */
package com.example.gong.ldxfzd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.UserInfoActivity;
import com.example.gong.news.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;


@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * One stub server serves both tests in the class.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    /**
     * The preferences must be complete before buildActivity, because setup() runs onCreate, which
     * fills the name, number and unit rows from them.
     */
    private static UserInfoActivity open(String userId, String phone, String name) {
        UiTest.logIn(userId, phone, name);
        // UiTest.logIn takes only the id, phone and name, so the unit shown in tv_troops is
        // written separately.
        prefs().edit().putString("local", "内蒙古消防总队呼和浩特支队").commit();
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /** Opens the popup of row, types value, submits, and waits for a toast. */
    private static void edit(UserInfoActivity activity, int row, String value) throws Exception {
        // Resetting the toast count makes the wait at the end fire on this submit's toast, not one
        // left from an earlier edit.
        ShadowToast.reset();
        // A popup still showing from an earlier call is cancelled first, so that after the row
        // click getLatestPopupWindow returns the new popup.
        PopupWindow open = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (open != null && open.isShowing()) {
            open.getContentView().findViewById(R.id.btn_cancel).performClick();
        }
        activity.findViewById(row).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.pop_edit)).setText(value);
        popup.findViewById(R.id.btn_submit).performClick();
        // Every submit, accepted or refused, is expected to show a toast; a submit that shows none
        // would leave this wait unmet.
        UiTest.idleUntil(() -> ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void profileShowsUserTakesPickedAvatarNewNameAndPhoneAndBackKeyReturnsThem() throws Exception {
        UserInfoActivity activity = open("u1001", "13800000001", "张明");
        assertEquals("张明", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("内蒙古消防总队呼和浩特支队", ((TextView) activity.findViewById(R.id.tv_troops)).getText().toString());

        // Tapping the avatar row asks for read-storage permission with request code 124 before
        // anything else.
        activity.findViewById(R.id.rl_head_icon).performClick();
        assertEquals(124, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permission result is delivered by hand because Robolectric does not answer requests
        // itself.
        activity.onRequestPermissionsResult(124, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Running the tasks already due lets the activity start its picker after the permission
        // result.
        UiTest.idleFor(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked image is placed in the app's files directory so that a file: Uri to it can be
        // returned as the picker's data.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        Files.copy(new File("stubs/server/data/files/uploadFiles/photos/u1001.png").toPath(), picked.toPath());
        // Feeding RESULT_OK with that Uri back into the activity makes it handle the image, and it
        // signals success with a toast.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        UiTest.idleUntil(() -> "头像更改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // head_icon now names the activity's own stored copy; equal lengths show the picked bytes
        // were kept whole.
        String headIcon = prefs().getString("head_icon", "");
        assertEquals(picked.length(), new File(headIcon).length());

        edit(activity, R.id.rl_name, "王小明");
        assertEquals("修改用户名成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("王小明", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("王小明", prefs().getString("name", null));
        edit(activity, R.id.rl_number, "13900000001");
        assertEquals("修改手机号码成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000001", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("13900000001", prefs().getString("phone", null));

        // The back key finishes with result code 0x373 and returns the latest name and stored
        // avatar path.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0x373, shadowOf(activity).getResultCode());
        assertEquals("王小明", shadowOf(activity).getResultIntent().getStringExtra("name"));
        assertEquals(headIcon, shadowOf(activity).getResultIntent().getStringExtra("imgpath"));
    }

    @Test
    public void badOrUnchangedValuesAreRefusedAndATakenPhoneIsToldSo() throws Exception {
        UserInfoActivity activity = open("u1001", "13800000001", "张明");
        // Both the empty name and the nine-character name get the same invalid-name toast.
        edit(activity, R.id.rl_name, "");
        assertEquals("请填写正确的用户名", ShadowToast.getTextOfLatestToast());
        edit(activity, R.id.rl_name, "一二三四五六七八九");
        assertEquals("请填写正确的用户名", ShadowToast.getTextOfLatestToast());
        // Submitting the current name is refused with its own message, not sent as a change.
        edit(activity, R.id.rl_name, "张明");
        assertEquals("用户名没有更改!", ShadowToast.getTextOfLatestToast());
        // A ten-digit number fails the format check on screen.
        edit(activity, R.id.rl_number, "1380000000");
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        edit(activity, R.id.rl_number, "13800000001");
        assertEquals("手机号码没有修改!", ShadowToast.getTextOfLatestToast());
        // This number belongs to the other stub account, so the server refuses it; the view and
        // preferences keep the old number.
        edit(activity, R.id.rl_number, "13800000002");
        assertEquals("手机号已存在！", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("13800000001", prefs().getString("phone", null));
    }
}
