// Stand-in for the ezy update library's agent: fetches the check URL, runs the app's parser, prompts, downloads the new package and hands it to the system's installer.
package ezy.boost.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAgent {

    public interface InfoParser {
        UpdateInfo parse(String source) throws Exception;
    }

    public interface OnFailureListener {
        void onFailure(UpdateError error);
    }

    public interface OnPromptListener {
        void onPrompt(UpdateAgent agent);
    }

    /** A prompt's buttons: the positive one downloads and installs the update. */
    public static class OnPromptClick implements DialogInterface.OnClickListener {
        private final UpdateAgent agent;
        private final boolean autoDismiss;

        public OnPromptClick(UpdateAgent agent, boolean autoDismiss) {
            this.agent = agent;
            this.autoDismiss = autoDismiss;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                agent.update();
            }
            if (autoDismiss) {
                dialog.dismiss();
            }
        }
    }

    private static final OkHttpClient client = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String url;
    private final boolean wifiOnly;
    private final InfoParser parser;
    private final OnFailureListener onFailure;
    private final OnPromptListener onPrompt;
    private UpdateInfo info;

    UpdateAgent(Context context, String url, boolean wifiOnly, InfoParser parser,
                OnFailureListener onFailure, OnPromptListener onPrompt) {
        this.context = context;
        this.url = url;
        this.wifiOnly = wifiOnly;
        this.parser = parser;
        this.onFailure = onFailure;
        this.onPrompt = onPrompt;
    }

    public UpdateInfo getInfo() {
        return info;
    }

    void check() {
        if (wifiOnly && !onWifi()) {
            fail(new UpdateError("未连接WiFi，不检查更新", null));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final UpdateInfo parsed = parser.parse(response.body().string());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            info = parsed;
                            // Only hasUpdate is read. isSilent, isForce and isIgnorable change
                            // nothing in this stub, unlike the ezy library, which acts on them.
                            if (info.hasUpdate) {
                                prompt();
                            }
                        }
                    });
                } catch (Exception e) {
                    failOnMain(new UpdateError("检查更新失败", e));
                }
            }
        }).start();
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void prompt() {
        onPrompt.onPrompt(this);
    }

    /** Downloads the package named by the info into the cache's update folder, then installs it. */
    public void update() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(info.url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(context.getCacheDir(), "update");
                    dir.mkdirs();
                    String name = Uri.parse(info.url).getLastPathSegment();
                    final File file = new File(dir, name != null ? name : "update.apk");
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    }
                    // The file's md5 and size are not checked before install, unlike the ezy
                    // library, which verifies the download.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(file);
                        }
                    });
                } catch (IOException e) {
                    failOnMain(new UpdateError("下载更新失败", e));
                }
            }
        }).start();
    }

    /** Hands the package to the system's installer through the app's FileProvider. */
    private void install(File file) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(new UpdateError("安装更新失败", e));
        }
    }

    private void failOnMain(final UpdateError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fail(error);
            }
        });
    }

    private void fail(UpdateError error) {
        onFailure.onFailure(error);
    }
}
