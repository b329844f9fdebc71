/*
 * Signs a user in with a phone number and password, then returns the account name and a downloaded
 * avatar path to the calling activity. A tap on the sign-in button shows the loading dialog and
 * runs attemptLogin. attemptLogin checks the form, makes sure WRITE_EXTERNAL_STORAGE is held
 * through EasyPermissions, and posts the signed credentials with NetworkRequests. A successful
 * reply is saved to the "user_info" preferences; when the account has a photo it is downloaded
 * through the NoHttp download queue and onFinish completes the flow, otherwise the activity
 * finishes at once, both with result code 102 and the extras "img" and "name". A non-touchable
 * overlay window tints the screen in night mode and is removed in onDestroy.
 */
package com.example.gong.ldxfzd.activity;

import static android.Manifest.permission.READ_CONTACTS;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.LoadingDialog;
import app.net.AppConstants;
import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import common.DialogHelper;
import security.RequestSigner;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.LoginSuccessModel;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.google.gson.Gson;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AfterPermissionGranted;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面，通过手机号和密码登录
 */
public class LoginActivity extends AppCompatActivity implements DownloadListener,EasyPermissions.PermissionCallbacks {

    /**
     * Tag used when the successful login reply is logged.
     */
    public static final String LOG_TAG = "Login";

    /**
     * Stopped in onDestroy together with the download queue.
     */
    RequestQueue requestQueue = NoHttp.newRequestQueue();
    /**
     * Runs the avatar download with this activity as listener, so onFinish or onDownloadError ends
     * the login flow; stopped in onDestroy.
     */
    private DownloadQueue downloadQueue = NoHttp.newDownloadQueue();

    /**
     * Set from the login reply and read later by onFinish, after the avatar download, to fill the
     * "name" result extra.
     */
    String userName;
    /**
     * Full avatar URL, built from ApiUrls.APP plus the reply's PHOTOS path and used as the
     * download source.
     */
    String avatarUrl;

    // 读取联系人权限的请求码
    private static final int REQUEST_READ_CONTACTS = 0;

    // 虚诳的用户数据，供测试用
    private static final String[] DUMMY_CREDENTIALS = new String[]{
            "foo@example.com:hello", "bar@example.com:world"
    };

    // UI 组件
    private AutoCompleteTextView userIdView;
    private EditText passwordView;
    private View progressView;
    private View loginFormView;
    /**
     * attemptLogin sends a request or asks for permission only while this is false.
     */
    private boolean permissionDenied;

    /**
     * Overlay window state: addOverlay fills these once, guarded by overlayAdded, and
     * removeOverlay detaches the view.
     */
    private WindowManager windowManager = null;
    private View overlayView = null;
    private boolean overlayAdded;
    /**
     * Kept so onDestroy can cancel an avatar download that is still running.
     */
    private DownloadRequest downloadRequest;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 用户名
        userIdView = (AutoCompleteTextView) findViewById(R.id.user_id);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });

        // Shown by the sign-in tap before attemptLogin runs; the validation, error, failure and
        // permission paths each cancel it.
        progressDialog = new LoadingDialog(this);
        // Touches outside the dialog do not dismiss it, so it stays up until the code cancels it.
        progressDialog.setCanceledOnTouchOutside(false);

        // Must run before the night-mode check below, because overlayView is null until addOverlay
        // creates it.
        addOverlay();

        // In night mode the overlay gets the night_mask colour over the whole activity; otherwise
        // it stays transparent.
        if (ThemeUtils.isNightMode()) {
            overlayView.setBackgroundResource(R.color.night_mask);
        } else {
            overlayView.setBackgroundResource(
                    android.R.color.transparent);
        }
        // 密码
        passwordView = (EditText) findViewById(R.id.password);
        // Returning false leaves the action to default handling, so the keyboard action key does
        // not start a login.
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean  onEditorAction (TextView textView, int id, KeyEvent keyEvent) {
                return false;
            }
        });
        // 登录按钮
        Button signInButton = (Button) findViewById(R.id.email_sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The dialog appears before validation; attemptLogin closes it itself when it
                // stops early.
                progressDialog.show();
                attemptLogin();
            }
        });

        // 登录表格布局
        loginFormView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }

    private LoadingDialog progressDialog;

    /**
     * Returns true when READ_CONTACTS can be used: always below Android M, where it is granted at
     * install, or when it is already granted. Otherwise it sets up a request with
     * REQUEST_READ_CONTACTS and returns false, so the outcome only arrives later in
     * onRequestPermissionsResult.
     */
    private boolean mayRequestContacts () {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (shouldShowRequestPermissionRationale(READ_CONTACTS)) {
            Snackbar.make(userIdView, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick (View v) {
                            requestPermissions(new String[]{READ_CONTACTS}, REQUEST_READ_CONTACTS);
                        }
                    });
        } else {
            requestPermissions(new String[]{READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult (int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * 尝试登录。先检查表单，出错时显示错误并为出错的字段设置焦点；
     * 然后已有写存储权限时提交登录请求，否则申请该权限。
     */
    @AfterPermissionGranted(103)
    private void attemptLogin () {
        // 重设错误
        userIdView.setError(null);
        // Old errors are cleared first so they do not linger when this attempt passes.
        // EasyPermissions also re-runs this method after request 103 is granted, so the fields are
        // read fresh each time.
        passwordView.setError(null);

        // 登录信息
        final String phone = userIdView.getText().toString();
        // Fields are read without trimming, so a phone field holding only spaces counts as filled
        // in.
        final String password = passwordView.getText().toString();

        // focusView ends on the last failing field checked; the phone check runs after the
        // password check, so a form with both errors focuses the phone field.
        View focusView = null;
        boolean cancel = false;

        // 检查密码是否合法，不合法则显示错误并清空密码
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            // Only a non-empty password is checked, so an empty one passes validation. For
            // example, "abcde" (5 characters) fails and is cleared, while "abcdef" passes.
            passwordView.setError("密码格式不对！");
            focusView = passwordView;
            passwordView.setText("");
            cancel = true;
        }

        // 检查有没有填写用户名，没有填写则显示错误
        if (TextUtils.isEmpty(phone)) {
            userIdView.setError("用户名不能为空！");
            focusView = userIdView;
            cancel = true;
        }

        // On any error no request is sent, and the dialog shown by the tap is closed.
        if (cancel) {
            // 有错误存在，为出错的字段设置焦点
            focusView.requestFocus();
            progressDialog.cancel();
            return;
        }

        if (!permissionDenied){
            // The request is sent only once WRITE_EXTERNAL_STORAGE is held. The else branch asks
            // for it with code 103, and the annotation re-runs this method once it is granted.
            if (EasyPermissions.hasPermissions(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The password goes out only after RequestSigner.sign. FKEY signs the literal text
                // "PHONE" followed by today's local date as yyyyMMdd and ",fh,", so it changes
                // daily and does not depend on the number entered.
                Map params = new HashMap<>();
                params.put("PHONE",phone);
                params.put("PASSWD",RequestSigner.sign(password));
                params.put("FKEY",RequestSigner.sign("PHONE"+
                        new SimpleDateFormat("yyyyMMdd").format(new Date())+",fh,"));

                // POST to ApiUrls.APP plus the appUserLogin path, with params added to the request
                // below.
                final Request<String> loginRequest = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appUser/" +
                        "appUserLogin", RequestMethod.POST);

                loginRequest.add(params);
                NetworkRequests.execute(this,loginRequest,new SimpleSubscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the message, closes the dialog and shows a failure toast, leaving
                        // the form open for another try. String.valueOf turns a null message into
                        // text, because Log.e rejects a null message.
                        super.onError(e);
                        Log.e("Login",String.valueOf(e.getMessage()));
                        progressDialog.cancel();
                        Toast.makeText(LoginActivity.this, "登录失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext gets the raw Response and forwards it to onSuccess, which is not
                        // an override and runs only from here.
                        onSuccess((Response) o);
                    }
                    public void onSuccess(Response<String> response) {
                        Log.e("login",response.get());
                        Gson gson = new Gson();
                        // The body is parsed into LoginSuccessModel and result "01" counts as
                        // success. Calling equals on the "01" literal avoids a
                        // NullPointerException when result is missing.
                        LoginSuccessModel model = gson.fromJson(response.get(), LoginSuccessModel.class);
                        if ("01".equals(model.getResult())) {
                            // PHOTOS is a path under the /mmsxfzd/ root; joined with ApiUrls.APP
                            // it becomes the download URL.
                            avatarUrl = ApiUrls.APP + "/mmsxfzd/" + model.getPd().getPHOTOS();
                            userName = model.getPd().getNAME();
                            Log.e(LOG_TAG, response.get());

                            // The dialog closes here even when an avatar download follows, so the
                            // download runs with no visible indicator.
                            progressDialog.cancel();
                            Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                            // Saves the session to the private "user_info" file that other screens
                            // read; for example, MyMessageActivity reads USER_ID from it.
                            SharedPreferences.Editor editor = getSharedPreferences("user_info",Context.MODE_PRIVATE)
                                    .edit();
                            editor.putBoolean("isLogin",true);
                            editor.putString("phone",model.getPd().getPHONE());
                            editor.putString("USER_ID",model.getPd().getUSER_ID());
                            editor.putString("name",model.getPd().getNAME());
                            // local joins LOCATION_NAME and SELOCATION_NAME with no separator, and
                            // falls back to "" unless both are present.
                            if (model.getPd().getLOCATION_NAME() != null && model.getPd().getSELOCATION_NAME() !=
                            null)
                            editor.putString("local",model.getPd().getLOCATION_NAME()+model.getPd().getSELOCATION_NAME());
                            else
                                editor.putString("local","");
                            // head_icon is reset to "" here and filled in only by onFinish once an
                            // avatar download ends.
                            editor.putString("head_icon", "");
                            // commit writes synchronously, so the values are stored before the
                            // activity finishes and the caller reads them.
                            editor.commit();

                            // A missing photo, or a path containing the text "null", skips the
                            // download and finishes at once with an empty "img" extra.
                            if (model.getPd().getPHOTOS() == null || model.getPd().getPHOTOS().contains("null")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("img", "");
                                bundle.putString("name", userName);
                                // Extras go on this activity's own launch intent, which is then
                                // returned as the result data with code 102.
                                LoginActivity.this.getIntent().putExtras(bundle);
                                LoginActivity.this.setResult(102, getIntent());
                                LoginActivity.this.finish();
                            } else {
                                // The avatar is saved as head.jpg under
                                // AppConstants.DOWNLOAD_DIR_PATH. The queue reports back to this
                                // activity with what = 1, and onFinish or onDownloadError then
                                // finishes it.
                                downloadRequest = NoHttp.createDownloadRequest(avatarUrl, RequestMethod.GET,
                                                                               AppConstants.DOWNLOAD_DIR_PATH,
                                                                               "head.jpg", true, true);
                                downloadQueue.add(1, downloadRequest, LoginActivity.this);
                            }
                        } else {
                            // A reply whose result is not "01" leaves the form open after a
                            // failure toast.
                            progressDialog.cancel();
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Closes the dialog before the permission prompt. Code 103 matches
                // @AfterPermissionGranted, so a grant re-runs this method.
                progressDialog.cancel();
                EasyPermissions.requestPermissions(this,
                        "请开启正常使用所需要的权限！",
                        103,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    private void noOp () {

    }

    /**
     * Adds a bare View as a separate application window over the activity, once per overlayAdded.
     * The window is neither focusable nor touchable, so input still reaches the login form beneath
     * the tint.
     */
    private void addOverlay () {
        if (!overlayAdded) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlayView = new View(this);
            windowManager.addView(overlayView, lp);
            overlayAdded = true;
        }
    }

    /**
     * Detaches the view synchronously from onDestroy, so the added window does not outlive the
     * activity.
     */
    private void removeOverlay () {
        if (overlayAdded) {
            windowManager.removeViewImmediate(overlayView);
            windowManager = null;
            overlayView = null;
        }
    }


    /*
      检查字符串是否为空
     */
    private boolean isEmptyText (String str) {
        // String.isEmpty throws on null, unlike the TextUtils.isEmpty used in attemptLogin.
        return str.isEmpty();
    }

    /*
        检查密码是不是合法，只约束长度：必须多于五位
     */
    private boolean isPasswordValid (String password) {
        // Only the length counts, and it must be more than five: 6 characters pass, 5 fail, and
        // the content is never inspected.
        return password.length() > 5;
    }

    /**
     * 显示系列登录/注册的进度对话框
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress (final boolean show) {
        // 3.2及以上的设备用动画切换，之前的设备直接切换可见性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Cross-fades the form and the progress view over the platform's short animation time.
            // Visibility is set before the fade and again in onAnimationEnd, so each view ends
            // GONE or VISIBLE rather than just transparent.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            loginFormView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd (Animator animation) {
                    loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd (Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Fills the phone field's drop-down with the given strings, using the platform one-line item
     * layout.
     */
    private void setupAutoComplete (List<String> suggestions) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                LoginActivity.this,
                android.R.layout.simple_dropdown_item_1line, suggestions
        );
        userIdView.setAdapter(adapter);

    }

    @Override
    public void onDownloadError (int what, Exception exception) {
        // A failed download still ends the login: onFinish runs with an empty path, so the caller
        // gets "" as "img" while the saved session stays.
        onFinish(what, "");
    }

    @Override
    public void onStart (int what, boolean isResume, long rangeSize, Headers responseHeaders,
            long allCount) {

    }

    @Override
    public void onProgress (int what, int progress, long fileCount) {

    }

    @Override
    public void onFinish (int what, String filePath) {
        // Stores the downloaded file path as head_icon, then returns it with the user name under
        // result code 102 and finishes. what is not checked; only request 1 is ever queued.
        SharedPreferences.Editor editor = getSharedPreferences("user_info",
                Context.MODE_PRIVATE)
                .edit();
        editor.putString("head_icon", filePath);
        editor.commit();
        Bundle bundle = new Bundle();
        bundle.putString("img", filePath);
        bundle.putString("name", userName);
        getIntent().putExtras(bundle);
        setResult(102, getIntent());
        finish();
    }

    @Override
    public void onCancel (int what) {

    }

    private boolean loginPending;

    @Override
    public void onPermissionsGranted (int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied (int requestCode, List<String> perms) {
        // The positive button opens the system application settings screen, and the negative
        // button asks again for WRITE_EXTERNAL_STORAGE with code 103.
        DialogHelper.createDialog(this, "权限申请", getString(R.string.request_write_permission_tip),
                "去设置", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                        startActivity(intent);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(LoginActivity.this,
                                "请开启正常使用所需要的权限！",
                                103,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }).show();
    }
    private ImageView backButton;

    /**
     * Removes the overlay window and cancels any running avatar download before stopping both
     * queues, so the download does not carry on after the activity is gone.
     */
    protected void onDestroy () {
        super.onDestroy();
        removeOverlay();
        if (downloadRequest != null)
            downloadRequest.cancel();
        downloadQueue.stop();
        requestQueue.stop();
    }

    private interface ContactsQuery {
        // 查询联系人邮箱时使用的列及其索引
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
        };

        /**
         * These indices must match the column positions in PROJECTION.
         */
        int ADDRESS = 0;
        int IS_PRIMARY = 1;
    }

}
