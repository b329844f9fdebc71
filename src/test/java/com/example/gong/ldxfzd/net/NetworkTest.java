package com.example.gong.ldxfzd.net;

import android.os.Looper;

import com.example.gong.ldxfzd.TestServer;
import com.example.gong.ldxfzd.bean.LoginSuccessModel;
import com.google.gson.Gson;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.junit.Rule;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.net.ApiUrls;
import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import security.RequestSigner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network layer as the screens use it, against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The login request as LoginActivity builds it; FKEY signs "PHONE", the date and the salt. */
    private static Request<String> login(String phone, String password, String salt) {
        Map<String, String> params = new HashMap<>();
        params.put("PHONE", phone);
        params.put("PASSWD", RequestSigner.sign(password));
        params.put("FKEY", RequestSigner.sign("PHONE" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + salt));
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appUser/appUserLogin", RequestMethod.POST);
        request.add(params);
        return request;
    }

    private static class Reply extends SimpleSubscriber<Response<String>> {
        String body;
        Throwable error;
        boolean onMainThread;
        volatile boolean done;

        @Override
        public void onNext(Response<String> response) {
            body = response.get();
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onCompleted() {
            done = true;
        }
    }

    private static Reply execute(Request<String> request) {
        Reply reply = new Reply();
        NetworkRequests.execute(null, request, reply);
        long end = System.currentTimeMillis() + 10000;
        while (!reply.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("no reply", reply.done);
        return reply;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void signedLoginReachesOnNextOnTheMainThread() {
        Reply reply = execute(login("13800000001", "123456", ",fh,"));

        assertNull(reply.error);
        assertTrue(reply.onMainThread);
        LoginSuccessModel model = new Gson().fromJson(reply.body, LoginSuccessModel.class);
        assertEquals("01", model.getResult());
        assertEquals("u1001", model.getPd().getUSER_ID());
        assertEquals("张明", model.getPd().getNAME());
    }

    @Test
    public void wrongPasswordIsNotLoggedIn() {
        Reply reply = execute(login("13800000001", "654321", ",fh,"));

        assertNull(reply.error);
        assertNotEquals("01", new Gson().fromJson(reply.body, LoginSuccessModel.class).getResult());
    }

    @Test
    public void wrongFkeyIsRefused() {
        Reply reply = execute(login("13800000001", "123456", "SALT_PLACEHOLDER"));

        assertNull(reply.error);
        LoginSuccessModel model = new Gson().fromJson(reply.body, LoginSuccessModel.class);
        assertNotEquals("01", model.getResult());
        assertNull(model.getPd());
    }

    @Test
    public void downloadWritesTheFileAndFinishesWithItsPath() throws IOException {
        final String[] finished = new String[1];
        final long[] size = new long[1];
        File dir = new File(folder.getRoot(), "LdxfzdDownLoad");
        NoHttp.newDownloadQueue().add(1, NoHttp.createDownloadRequest(
                ApiUrls.APP + "/mmsxfzd/uploadFiles/photos/u1001.png", RequestMethod.GET,
                dir.getAbsolutePath(), "head.jpg", true, true), new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                throw new AssertionError(exception);
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                size[0] = allCount;
            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {
            }

            @Override
            public void onFinish(int what, String filePath) {
                finished[0] = filePath;
            }

            @Override
            public void onCancel(int what) {
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (finished[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }

        File file = new File(dir, "head.jpg");
        assertEquals(file.getAbsolutePath(), finished[0]);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/uploadFiles/photos/u1001.png").toPath()),
                Files.readAllBytes(file.toPath()));
        assertEquals(file.length(), size[0]);
    }
}
