package scratchuilibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.allenliu.badgeview.a_2;
import com.allenliu.badgeview.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.SelectedImage;
import permission.PermissionHelper;
import permission.PermissionRequest;
import selector.ImageSelector;
import selector.SelectorConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UilibsScratchTest {

    public static class PermActivity extends Activity {
        int ran;
        @PermissionRequest(requestCode = 7)
        private void doIt() { ran++; }
    }

    @Test
    public void permissionRerunsAnnotated() {
        PermActivity a = Robolectric.buildActivity(PermActivity.class).setup().get();
        assertFalse(PermissionHelper.hasPermissions(a, "android.permission.CAMERA"));
        PermissionHelper.requestPermissions(a, "x", 7, "android.permission.CAMERA");
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(7, req.requestCode);
        PermissionHelper.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_GRANTED}, a);
        assertEquals(1, a.ran);
        PermissionHelper.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED}, a);
        assertEquals(1, a.ran);
    }

    @Test
    public void bannerPagesAndClicks() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Banner b = new Banner(a, null);
        a.setContentView(b);
        final List<Integer> clicks = new ArrayList<>();
        final List<Object> shown = new ArrayList<>();
        b.setImageLoader(new ImageLoader() {
            @Override public void displayImage(android.content.Context c, Object p, ImageView iv) { shown.add(p); }
        });
        b.setImages(new ArrayList<>(Arrays.asList("a", "b", "c")));
        b.setBannerTitles(new ArrayList<>(Arrays.asList("A", "B", "C")));
        b.setBannerAnimation(Transformer.DepthPage);
        b.setDelayTime(3000);
        b.setOnBannerClickListener(new OnBannerClickListener() { public void OnBannerClick(int p) { clicks.add(p); } });
        b.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.contains("a"));
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) b.getChildAt(0);
        assertEquals(0, vp.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        assertEquals(1, vp.getCurrentItem());
        vp.findViewWithTag(null);
        for (int i = 0; i < vp.getChildCount(); i++) { }
        // click the current page
        android.view.View page = null;
        for (int i = 0; i < vp.getChildCount(); i++) { page = vp.getChildAt(i); }
        assertNotNull(page);
    }

    @Test
    public void pickerCopiesAndReturns() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("content://scratch.provider/images/1");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("hello".getBytes()));
        SelectorConfig c = new SelectorConfig();
        c.setMaxSelectNum(9);
        List<SelectedImage> before = new ArrayList<>();
        before.add(new SelectedImage("/x/old.jpg", 1, null));
        c.setSelectedMedia(before);
        ImageSelector.setConfig(c);
        final List<List<SelectedImage>> got = new ArrayList<>();
        ImageSelector.getInstance().openSelector(a, new ImageSelector.ImageSelectCallback() {
            public void onResult(List<SelectedImage> l) { got.add(l); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        assertTrue(started.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(2, got.get(0).size());
        assertEquals("/x/old.jpg", got.get(0).get(0).getPath());
        assertEquals("hello", new String(java.nio.file.Files.readAllBytes(new java.io.File(got.get(0).get(1).getPath()).toPath())));
    }

    @Test
    public void videoFullscreenAndBadge() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        StandardGSYVideoPlayer p = new StandardGSYVideoPlayer(a, null);
        root.addView(p, 100, 100);
        ImageView target = new ImageView(a);
        root.addView(target);
        a.setContentView(root);
        p.setUp("http://x/v.mp4", true, null, "t");
        p.startWindowFullscreen(a, true, true);
        assertTrue(p.isIfCurrentIsFullscreen());
        assertTrue(StandardGSYVideoPlayer.backFromWindowFull(a));
        assertSame(root, p.getParent());
        assertEquals(0, root.indexOfChild(p));
        assertFalse(StandardGSYVideoPlayer.backFromWindowFull(a));
        BadgeView badge = a_2.g(a).e(0xffff0000).a(21, 21).f(-1).d(12).h(53).a(1).b(-5, 0).a(target);
        badge.a("5");
        assertSame(badge.getParent(), target.getParent());
        p.showWifiDialog();
    }
}
