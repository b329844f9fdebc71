/*
 * Lets the logged-in user change their password. onCreate binds the views, adds the night-mode
 * overlay, reads the stored user id and wires the buttons. Pressing modify first runs
 * validateInput, which copies the three fields into member strings and checks them. Only if that
 * passes does submitChangePassword read those strings, sign them and POST them with a date-based
 * key. The server's result code then decides whether the screen closes, clears its inputs or only
 * shows a message.
 */
package com.example.gong.ldxfzd.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import butterknife.BindView;
import butterknife.ButterKnife;

import security.RequestSigner;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.RequestResultModel;
import com.example.gong.ldxfzd.utils.PhoneValidator;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.google.gson.Gson;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends AppCompatActivity {
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_mk_new_pwd)
    EditText etMkNewsPwd;
    @BindView(R.id.btn_modify)
    Button btnModify;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private WindowManager windowManager = null;
    private View nightMaskView = null;
    private String newPwd;
    private String confirmPwd;
    private String oldPwd;
    /**
     * Filled once in onCreate from the user_info preferences; it is an empty string when no
     * USER_ID was ever saved.
     */
    private String userId;
    /**
     * Rebuilt on every submit, because the key depends on the current date.
     */
    private String requestSign;
    private boolean overlayAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        addNightMask();
        if (ThemeUtils.isNightMode()) {
            nightMaskView.setBackgroundResource(R.color.night_mask);
        } else {
            nightMaskView.setBackgroundResource(android.R.color.transparent);
        }
        // Must run before any submit, because the request sends this id as USER_ID.
        loadUserId();
        bindClickListeners();
    }

    private void loadUserId() {
        SharedPreferences userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = userInfo.getString("USER_ID", "");
    }

    private void bindClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting is gated on validation, which also fills oldPwd and newPwd; calling
                // submitChangePassword without it would send stale or null values.
                if (validateInput()){
                    submitChangePassword();
                }
            }
        });
    }

    // Overlay view that dims the screen in night mode
    private void addNightMask() {
        if (!overlayAdded) {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            nightMaskView = new View(this);
            windowManager.addView(nightMaskView, params);
            overlayAdded = true;
        }
    }

    private void removeNightMask() {
        if (overlayAdded) {
            windowManager.removeViewImmediate(nightMaskView);
            windowManager = null;
            nightMaskView = null;
        }
    }

    private void submitChangePassword() {
        // The key input is the literal text USER_ID, then today's date as eight digits in yyyyMMdd
        // form, then ,fh,; it does not contain the user's actual id. That string is passed through
        // RequestSigner.sign and sent as FKEY.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        requestSign = "USER_ID" + sdf.format(new Date()) +",fh,";
        requestSign = RequestSigner.sign(requestSign);
        Map<String, String> modifyParameter = new HashMap<>();
        modifyParameter.put("USER_ID", userId);
        // Both passwords are passed through RequestSigner.sign before they are put into the
        // request, so the server receives the signed form rather than the typed text.
        modifyParameter.put("oldPWD", RequestSigner.sign(oldPwd));
        modifyParameter.put("newPWD", RequestSigner.sign(newPwd));
        modifyParameter.put("FKEY", requestSign);
        Request<String> modifyPwdRequest = NoHttp.createStringRequest(
                ApiUrls.APP + "/mmsxfzd/appUser/appUpdatePWD", RequestMethod.POST);
        modifyPwdRequest.add(modifyParameter);
        NetworkRequests.execute(ChangePasswordActivity.this, modifyPwdRequest, new SimpleSubscriber() {

            @Override
            public void onNext(Object value) {
                // The request was built as a String request, so the emitted value is cast back to
                // a Response and handled as text.
                handleResponse((Response) value);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Toast.makeText(ChangePasswordActivity.this, "网络连接超时，请稍后重试！", Toast.LENGTH_SHORT).show();
            }

            public void handleResponse(final Response<String> o) {
                String modifyJson = o.get();
                Log.e("pwd", modifyJson);
                RequestResultModel requestResultModel = new Gson().fromJson(modifyJson, RequestResultModel.class);
                // Result code 01 means success and closes the screen. Code 02 clears the inputs
                // and reports that the user does not exist. Code 04 reports a wrong old password
                // and clears the inputs. Any other code gets the same timeout message as a network
                // error.
                if ("01".equals(requestResultModel.getResult())) {
                    Toast.makeText(ChangePasswordActivity.this, "修改密码成功!", Toast.LENGTH_SHORT).show();
                    ChangePasswordActivity.this.finish();
                } else if ("02".equals(requestResultModel.getResult())) {
                    clearInputs();
                    Toast.makeText(ChangePasswordActivity.this, "用户不存在！", Toast.LENGTH_SHORT).show();
                } else if ("04".equals(requestResultModel.getResult())){
                    Toast.makeText(ChangePasswordActivity.this, "旧密码错误", Toast.LENGTH_SHORT).show();
                    clearInputs();
                }else{
                    Toast.makeText(ChangePasswordActivity.this, "网络连接超时，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * After a rejected change, all three fields are emptied and focus goes back to the
     * old-password field, so the user starts over.
     */
    private void clearInputs() {
        etOldPwd.setText("");
        etOldPwd.requestFocus();
        etMkNewsPwd.setText("");
        etNewPwd.setText("");
    }

    /**
     * Checks the three fields in order, shows at most one toast, and returns true only when the
     * change may be sent. First every field must pass PhoneValidator.isValidPassword, or the
     * bad-format message is shown. Next the new password and its repeat must match and be
     * non-empty. A mismatch with all three fields filled gives the mismatch message; any other
     * failure gives the empty-input message. The empty checks only take effect for strings the
     * validator already accepts.
     */
    public boolean validateInput() {
        boolean valid = false;
        oldPwd = etOldPwd.getText().toString();
        newPwd = etNewPwd.getText().toString();
        confirmPwd = etMkNewsPwd.getText().toString();
        if (!PhoneValidator.isValidPassword(newPwd) || !PhoneValidator.isValidPassword(confirmPwd)||!PhoneValidator.isValidPassword(oldPwd)) {
            Toast.makeText(this, "请输入正确的密码格式!", Toast.LENGTH_SHORT).show();
        } else {
            if (newPwd.equals(confirmPwd)&&!newPwd.isEmpty()&&!confirmPwd.isEmpty()) {
                valid = true;
            } else {
                if (!newPwd.isEmpty() && !confirmPwd.isEmpty() && !oldPwd.isEmpty()){
                    Toast.makeText(this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, "输入密码不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return valid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay was added to the window manager directly, so it must be removed here when
        // the activity goes away.
        removeNightMask();
    }
}
