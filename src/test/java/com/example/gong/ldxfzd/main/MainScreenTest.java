/*
 * Robolectric tests of MainActivity's shell against a test server shared by the class. They cover
 * the bottom tabs and pager, the drawer header and items, night mode, the unread badge, the update
 * prompt, the patch download, startup permissions and the back key. Most tests build the activity
 * through main(), which grants the three startup permissions first; the permission tests build it
 * directly instead. Helpers send real touch events, draw frames so animations move, read Glide's
 * request model by reflection, and post signed form data to the server to create unread items.
 */
package com.example.gong.ldxfzd.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.UiTest;
import com.example.gong.ldxfzd.activity.AboutUsActivity;
import com.example.gong.ldxfzd.activity.CollectionActivity;
import com.example.gong.ldxfzd.activity.LoginActivity;
import com.example.gong.ldxfzd.activity.MainActivity;
import com.example.gong.ldxfzd.activity.MyMessageActivity;
import com.example.gong.ldxfzd.activity.SwitchModeActivity;
import com.example.gong.ldxfzd.activity.UserInfoActivity;
import com.example.gong.ldxfzd.activity.WelcomeActivity;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.news.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.time.Duration;
import java.util.Date;

import app.feed.ForumFragment;
import app.feed.HomeFragment;
import app.feed.NewsChannelFragment;
import app.feed.VideoListFragment;
import app.net.AppConstants;
import security.RequestSigner;

/** MainActivity's tabs, drawer, badge, update, patch, permissions and back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Listed in the order MainActivity requests them; the denial test relies on camera being first
     * and storage second.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * JUnit's class rule starts one server for every test in the class.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    @Test
    public void tabsShowTheirPagesAndStillAnswerAfterASwipe() throws Exception {
        MainActivity main = main().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.continer);
        // tabs, icons and pages are parallel arrays indexed by pager position.
        int[] tabs = {R.id.tab_recommend, R.id.tab_news, R.id.tab_luntan, R.id.tab_herf};
        int[] icons = {R.id.ic_tab_home, R.id.ic_tab_xfqy, R.id.ic_tab_xxcd, R.id.ic_tab_jclj};
        Class<?>[] pages = {HomeFragment.class, ForumFragment.class, VideoListFragment.class, NewsChannelFragment.class};
        // The order 1, 2, 3, 0, 2 visits every tab and then returns to one already used, so a
        // selection left over from before would show.
        for (int i : new int[]{1, 2, 3, 0, 2}) {
            touch(main.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
            // The page type is checked through the adapter's getItem for that position.
            assertTrue(pages[i].isInstance(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i)));
            // Exactly one icon is selected: the one for the current page.
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, main.findViewById(icons[j]).isSelected());
            }
        }
        // Changing the page through the pager, as a swipe does, must move the icon selection too,
        // and the tabs must still respond to touches afterwards.
        pager.setCurrentItem(1);
        assertTrue(main.findViewById(R.id.ic_tab_xfqy).isSelected());
        assertFalse(main.findViewById(R.id.ic_tab_xxcd).isSelected());
        touch(main.findViewById(R.id.tab_luntan));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawerHeaderLogsInThenTakesUserInfoChanges() throws Exception {
        MainActivity main = main().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        View avatar = nav.getHeaderView(0).findViewById(R.id.iv_header);
        TextView name = (TextView) nav.getHeaderView(0).findViewById(R.id.id_name);
        assertEquals("登录", name.getText().toString());
        // Before login the avatar is asked to load the txiang resource.
        assertEquals(R.mipmap.txiang, glideModel(avatar));
        assertFalse(nav.getMenu().findItem(R.id.nav_exit).isVisible());

        avatar.performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // An 8x8 bitmap is put in Glide's pool; after login the pool must no longer return one of
        // that size.
        BitmapPool pool = Glide.get(main).getBitmapPool();
        pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        UiTest.logIn("u1001", "13800000001", "张明");
        // The photo URL is built on the ldxfzd.app system property, the same base the post helper
        // sends to.
        String photo = System.getProperty("ldxfzd.app") + "/files/uploadFiles/photos/u1001.png";
        // The login result, code 102, carries the img and name extras that the header shows.
        shadowOf(main).receiveResult(login, 102, new Intent().putExtra("img", photo).putExtra("name", "张明"));
        assertEquals("张明", name.getText().toString());
        assertEquals(photo, glideModel(avatar));
        // Glide loads asynchronously, so the test waits until the avatar's pixels match the
        // server's picture.
        UiTest.idleUntil(() -> UiTest.shows(avatar, picture("photos/u1001")));
        assertTrue(nav.getMenu().findItem(R.id.nav_exit).isVisible());
        assertNull(pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));

        // Once the user is logged in, the same avatar opens UserInfoActivity instead of the login
        // screen.
        avatar.performClick();
        Intent userInfo = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), userInfo.getComponent().getClassName());
        String changed = new File("stubs/server/data/files/uploadFiles/bbs/pic1.png").getAbsolutePath();
        // Result 0x373 supplies a local file path in imgpath, and the header loads that path as
        // given.
        shadowOf(main).receiveResult(userInfo, 0x373, new Intent().putExtra("name", "王五").putExtra("imgpath", changed));
        assertEquals("王五", name.getText().toString());
        assertEquals(changed, glideModel(avatar));
        UiTest.idleUntil(() -> UiTest.shows(avatar, picture("bbs/pic1")));

        // On the next start the header shows the stored head.
        main.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("head_icon", changed).commit();
        // A second MainActivity is built through main() while the first stays alive.
        final View restarted = ((NavigationView) main().get().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.iv_header);
        UiTest.idleUntil(() -> UiTest.shows(restarted, picture("bbs/pic1")));
    }

    private static Bitmap picture(String name) {
        // Decodes the reference picture from the server's data folder, relative to the working
        // directory.
        return BitmapFactory.decodeFile("stubs/server/data/files/uploadFiles/" + name + ".png");
    }

    @Test
    public void drawerItemsOpenScreensClearTheCacheAndLogOut() throws Exception {
        UiTest.logIn("u1001", "13800000001", "张明");
        MainActivity main = main().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);

        // performIdentifierAction runs the drawer's menu handling for that item, just as a tap on
        // it would.
        nav.getMenu().performIdentifierAction(R.id.nav_my_message, 0);
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertTrue(messages.getBooleanExtra("isshowdata", false));
        nav.getMenu().performIdentifierAction(R.id.nav_collection, 0);
        assertEquals(CollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        try (OutputStream out = new FileOutputStream(new File(main.getCacheDir(), "big"))) {
            // Writing 3 * 1024 * 1024 zero bytes to the cache gives the cleared size a known
            // floor.
            out.write(new byte[3 * 1024 * 1024]);
        }
        nav.getMenu().performIdentifierAction(R.id.nav_clear_cache, 0);
        // The toast must read 3.xx MB with two decimals; the 3 MiB file plus anything else in the
        // cache gives 3.00 or slightly more.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("清除缓存3\\.\\d\\dMB"));
        assertFalse(new File(main.getCacheDir(), "big").exists());

        nav.getMenu().performIdentifierAction(R.id.nav_aboit_us, 0);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The About screen's back arrow finishes it.
        aboutUs.findViewById(R.id.iv_back).performClick();
        assertTrue(aboutUs.isFinishing());

        nav.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        // The default of true makes a missing isLogin key fail the check; only an explicit false
        // passes.
        assertFalse(main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", true));
        assertEquals("登录", ((TextView) nav.getHeaderView(0).findViewById(R.id.id_name)).getText().toString());
        assertFalse(nav.getMenu().findItem(R.id.nav_exit).isVisible());
        // The next start counts no messages for the account that left.
        TextView badge = (TextView) main().get().findViewById(R.id.news_count);
        // The badge staying hidden has no event to wait for, so the test waits a fixed 1500 ms.
        UiTest.idleFor(1500);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void nightModeMasksPassesThroughSwitchModeAndHoldsAfterRestart() throws Exception {
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        // The drawer is opened and frames are drawn so it has finished sliding before an item is
        // used.
        main.openDrawer();
        frames(main);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // Turning night mode on shows the mask window at once, then goes through
        // SwitchModeActivity, which destroys this activity.
        nav.getMenu().performIdentifierAction(R.id.nav_nightmode, 0);
        assertTrue(ThemeUtils.isNightMode());
        assertTrue(nightMaskShown(main));
        // Further frames let the switch run; frames stops early once the activity is destroyed.
        frames(main);
        assertEquals(SwitchModeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isDestroyed());
        // The destroyed instance's configuration already reports night.
        assertTrue(isNight(controller.get()));

        MainActivity restarted = main().get();
        // The switch is the nav_nightmode item's action view, and it must start checked after the
        // restart.
        SwitchCompat nightSwitch = (SwitchCompat) MenuItemCompat.getActionView(
                ((NavigationView) restarted.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_nightmode));
        assertTrue(nightSwitch.isChecked());
        assertTrue(isNight(restarted));
        assertTrue(nightMaskShown(restarted));
        // Unchecking the switch turns night mode off and removes the mask without a restart.
        nightSwitch.setChecked(false);
        assertFalse(ThemeUtils.isNightMode());
        assertFalse(nightMaskShown(restarted));
    }

    @Test
    public void unreadBadgeSumsTheUsersThreeCounts() throws Exception {
        UiTest.logIn("u1001", "13800000001", "张明");
        final TextView badge = (TextView) main().get().findViewById(R.id.news_count);
        // Waits for the badge to appear; 6 is what u1001's three counts on the test server add up
        // to.
        UiTest.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("6", badge.getText().toString());
    }

    @Test
    public void badgeShowsNinetyNinePlusPastNinetyNineAndNothingForAGuest() throws Exception {
        final TextView guestBadge = (TextView) main().get().findViewById(R.id.news_count);
        // For a guest, the badge must still be hidden after 1500 ms.
        UiTest.idleFor(1500);
        assertEquals(View.GONE, guestBadge.getVisibility());

        // 93 posts for u1002 are added straight to the server so that the unread total goes past
        // 99.
        for (int i = 0; i < 93; i++) {
            post("appBBS/uploadBBSInfoSimple", "USER_ID=u1002&USERNAME=x&CONTENT=c" + i);
        }
        UiTest.logIn("u1002", "13800000002", "李华");
        final TextView badge = (TextView) main().get().findViewById(R.id.news_count);
        UiTest.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        // Any total above 99 shows as 99+.
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void newerReleaseIsPromptedDownloadedAndHandedToTheInstaller() throws Exception {
        // A connected Wi-Fi network is set before the activity starts, so the update check sees
        // it.
        onWifi();
        MainActivity main = main().get();
        UiTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // All texts in the dialog are joined one per line, so the version and the notes are found
        // wherever the layout puts them.
        String text = texts(prompt.getWindow().getDecorView());
        assertTrue(text, text.contains("最新版本：V4.1") && text.contains("1.修复已知问题；2.优化新闻列表"));

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        UiTest.idleUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a FileProvider content URI, while the file itself is written
        // under cache/update.
        assertEquals("content://com.example.gong.news.fileprovider/update/xfzdcn.apk", install[0].getData().toString());
        assertTrue(new File(main.getCacheDir(), "update/xfzdcn.apk").length() > 0);
    }

    @Test
    public void noUpdatePromptWhenTheReleaseIsNotNewer() throws Exception {
        onWifi();
        // Raising the installed versionCode to 111 makes the server's release not newer than the
        // app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 111;
        main();
        // Waits two seconds for a dialog that must never appear.
        UiTest.idleFor(2000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void patchIsFetchedOnceAndHandedToTinkerOnTheNextStart() throws Exception {
        main();
        // The first start downloads the patch into the app folder.
        final File patch = new File(AppConstants.APP_DIR_PATH, "patch_ldxfzd3.patch");
        UiTest.idleUntil(patch::isFile);
        // Overwriting the patch with known text shows whether the second start downloads it again.
        Files.write(patch.toPath(), "kept".getBytes(StandardCharsets.UTF_8));

        main();
        UiTest.idleFor(2000);
        assertEquals("kept", new String(Files.readAllBytes(patch.toPath()), StandardCharsets.UTF_8));
        boolean received = false;
        // The second start must pass the existing file to Tinker, which shows up under Tinker's
        // installer log tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tinker.TinkerInstaller")) {
            received |= item.msg.equals("receive patch: " + patch.getAbsolutePath());
        }
        assertTrue(received);
    }

    @Test
    public void grantedStartupPermissionsSaveTheDeviceId() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The startup request uses code 0x6e and asks for the permissions in PERMS order.
        assertEquals(0x6e, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(PERMS), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // The permissions are granted in the shadow before the callback runs, so any later
        // permission check sees them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        main.onRequestPermissionsResult(0x6e, PERMS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.showedToast("权限请求成功！"));
        // Once all three are granted, a device id is stored under UUID in user_info.
        assertFalse(main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("UUID", "").isEmpty());
    }

    @Test
    public void deniedPermissionsExplainWhichOneIsMissing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With camera denied, the dialog explains camera; with only storage denied, it explains
        // storage.
        main.onRequestPermissionsResult(0x6e, PERMS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.request_camera_permission_tip), message.getText().toString());
        main.onRequestPermissionsResult(0x6e, PERMS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.request_write_permission_tip), message.getText().toString());
        // After a denial, no device id is stored.
        assertTrue(main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("UUID", "").isEmpty());
    }

    @Test
    public void firstBackOnSplashAndMainAsksForASecond() throws Exception {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // onKeyDown is called directly; the first back press shows a toast and does not finish.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // Toasts are reset so that MainActivity's toast is checked on its own.
        ShadowToast.reset();
        MainActivity main = main().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    private static ActivityController<MainActivity> main() {
        // Granting before setup means every activity built here starts with the permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi with subtype 0, marked available and connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Taps a view as a finger would: down and up, then runs the click posted to the main looper. */
    private static void touch(View view) {
        // Down and up share one down time and are 10 ms apart, both at (1, 1) inside the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a second of frames, drawing the window so the drawer's slide moves. */
    private static void frames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each make about a second; drawing stops once the activity is
        // destroyed.
        for (int i = 0; i < 60 && !activity.isDestroyed(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** What the image view was last asked by Glide to show. */
    private static Object glideModel(View image) {
        // Reads the model field of the request object that Glide keeps in the view's tag.
        return ReflectionHelpers.getField(image.getTag(), "model");
    }

    private static boolean isNight(Activity activity) {
        // True only when the night bits of uiMode equal NIGHT_YES.
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private static boolean nightMaskShown(Activity activity) {
        // The mask is recognised as a window view of this activity whose background is a
        // ColorDrawable of the night_mask colour.
        int mask = activity.getResources().getColor(R.color.night_mask);
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view.getContext() == activity && view.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) view.getBackground()).getColor() == mask) {
                return true;
            }
        }
        return false;
    }

    private static String texts(View view) {
        // Depth-first: each TextView, Buttons included, contributes its text and a newline, and no
        // search goes inside it.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static void post(String call, String form) throws Exception {
        // Signs the name USER_ID with today's date and a fixed suffix, as the app does, so every
        // form sent through here must start with USER_ID.
        String key = RequestSigner.sign("USER_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh,");
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("ldxfzd.app") + "/mmsxfzd/" + call).openConnection();
        connection.setDoOutput(true);
        // The form is sent as given, without URL encoding, so its values must not contain & or =.
        connection.getOutputStream().write((form + "&FKEY=" + key).getBytes(StandardCharsets.UTF_8));
        // Asking for the response code sends the request; the input stream is then closed to
        // release the connection.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }
}
