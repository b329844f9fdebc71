/*
 * Shows and edits the signed-in user's profile: head icon, name and phone number, with locality
 * shown read-only. Values start from the "user_info" shared preferences. Picking an image or
 * submitting the edit popup sends a signed POST request, and only a "01" result updates the
 * preferences, the screen and the profileChanged flag. The editingName and editingPhone flags are
 * shared between the row clicks, the popup and the network callback, and they tell which field is
 * being edited. When the user leaves, the back handler returns the new icon path and name to the
 * caller if something changed, and a full-window overlay darkens the screen in night mode until
 * onDestroy removes it.
 */
package com.example.gong.ldxfzd.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.bean.RequestResultModel;
import com.example.gong.ldxfzd.utils.PhoneValidator;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.google.gson.Gson;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import selector.ImageSelector;
import selector.SelectorConfig;

import media.SelectedImage;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AfterPermissionGranted;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import security.RequestSigner;

public class UserInfoActivity extends AppCompatActivity {
    @BindView(R.id.change_pwd)
    TextView tvChangePwd;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;
    @BindView(R.id.rl_head_icon)
    RelativeLayout changeHeadIcon;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.civ_head_icon)
    CircleImageView headIcon;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_troops)
    TextView tvTroops;

    /**
     * headIconPath is the stored path loaded at start; newHeadIconPath stays null until an upload
     * succeeds, then holds the local file path that is both saved and returned to the caller.
     */
    private String headIconPath;
    private String newHeadIconPath;
    private String userName,userId;
    private String phone, locality;

    private String uploadKey;
    private String infoKey;

    private List<SelectedImage> selectedImages = new ArrayList<>();
    private final int permissionRequestCode = 124;
    /**
     * Set only by a successful icon upload or name change; a phone change leaves it false, because
     * the caller is only sent the icon path and the name.
     */
    private boolean profileChanged = false;
    /**
     * At most one of these is true while the edit popup is open; the row click sets one and the
     * popup's dismiss listener clears both.
     */
    private boolean editingName = false;
    private boolean editingPhone = false;
    /**
     * One queue per activity, used only by uploadHeadIcon; updateUserInfo goes through
     * NetworkRequests instead.
     */
    RequestQueue requestQueue = NoHttp.newRequestQueue();     //Nohttp请求队列
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must come before loadUserInfo and initListeners, which read the bound views;
        // without it those fields would be null.
        ButterKnife.bind(this);
        loadUserInfo();
        initData();
        initExtras();
        initListeners();
    }

    private void loadUserInfo(){
        // addOverlay creates overlayView, so it has to run before a background is set on it.
        addOverlay();
        if (ThemeUtils.isNightMode()) {
            overlayView.setBackgroundResource(R.color.night_mask);
        } else {
            overlayView.setBackgroundResource(android.R.color.transparent);
        }
        // Missing keys fall back to empty strings, so these fields are never null and the equals
        // checks in the edit popup always have a value to compare.
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        headIconPath = sp.getString("head_icon", "");
        userName = sp.getString("name", "");
        phone = sp.getString("phone", "");
        userId = sp.getString("USER_ID","");
        locality = sp.getString("local", "");
        // Glide shows the placeholder while the stored path loads.
        Glide.with(this).load(headIconPath).placeholder(R.mipmap.txiang).into(headIcon);
        tvName.setText(userName);
        tvNumber.setText(phone);
        tvTroops.setText(locality);
        // imm is needed by showEditPopup, so the popup can only open after this has run.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initData() {

    }

    private void initExtras() {

    }

    private void initListeners() {
        tvChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserInfoActivity.this, ChangePasswordActivity.class));
            }
        });
        rlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingName = true;
                showEditPopup();
            }
        });
        rlNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingPhone = true;
                showEditPopup();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a changed profile sends data back; an unchanged one just finishes without
                // setting a result.
                if(profileChanged){
                    Bundle header = new Bundle();
                    // The extra is always present: the new local path after a successful upload,
                    // otherwise an empty string.
                    if(newHeadIconPath!=null){
                        header.putString("imgpath", newHeadIconPath);
                    }else {
                        header.putString("imgpath", "");
                    }
                    header.putString("name", userName);
                    // The extras are added to the intent that started this activity and sent back
                    // under result code 883.
                    setResult(883, getIntent().putExtras(header));
                    finish();
                }else {
                    finish();
                }
            }
        });

        changeHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickHeadIcon();
            }
        });
    }

    /**
     * EasyPermissions calls this method again with the same request code once the storage
     * permission is granted, so it serves both the first click and the follow-up.
     */
    @AfterPermissionGranted(permissionRequestCode)
    private void pickHeadIcon() {
        // Without READ_EXTERNAL_STORAGE it only asks for the permission; the selector opens on the
        // next call.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SelectorConfig selectorConfig = new SelectorConfig();
            selectorConfig.setMediaType(1);
            selectorConfig.setCopyMode(0);

            //是否显示拍照
            selectorConfig.setShowCamera(true);
            selectorConfig.setEnablePreview(true);
            //是否裁剪
            selectorConfig.setEnableCrop(true);
            selectorConfig.setCompressFlag(2);
            selectorConfig.setPreviewVideo(true);
            selectorConfig.setQualityCompress(true);
            selectorConfig.setCheckNumMode(true);
            selectorConfig.setFreeStyleCrop(false);
            selectorConfig.setVideoQuality(1);
            selectorConfig.setRecordSeconds(60);
            //是否压缩
            selectorConfig.setCompress(false);
            selectorConfig.setCompressQuality(100); //压缩质量
            selectorConfig.setSpanCount(4);
            //已选择的图像
            selectorConfig.setSelectedMedia(selectedImages);
            //选择图像模式
            selectorConfig.setSelectMode(1);
            selectorConfig.setThemeColor(ContextCompat.getColor(this, R.color.colorPrimary));
            selectorConfig.setCompleteTextColor(ContextCompat.getColor(this, R.color.white));
            selectorConfig.setPreviewTextColor(ContextCompat.getColor(this, R.color.white));
            selectorConfig.setPreviewBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            selectorConfig.setBottomBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            ImageSelector.setConfig(selectorConfig);
            ImageSelector.getInstance().openSelector(this, new ImageSelector.ImageSelectCallback() {
                @Override
                public void onResult(List<SelectedImage> images) {
                    // The disk cache is cleared and the memory cache skipped so Glide shows the
                    // newly picked file instead of a cached image for the same path.
                    clearImageCache();
                    // Only the first selected image is used, so the callback relies on at least
                    // one result.
                    Glide.with(UserInfoActivity.this).load(images.get(0).getPath()).skipMemoryCache(true).into(headIcon);
                    Toast.makeText(UserInfoActivity.this, images.get(0).getPath(), Toast.LENGTH_SHORT).show();
                    File localheadIcon = new File(images.get(0).getPath());
                    // The new picture is already on screen before the upload runs; a failed upload
                    // only shows a toast and does not put the old icon back.
                    uploadHeadIcon(localheadIcon);
                }
            });

        } else {  // 提示用户授予权限
            EasyPermissions.requestPermissions(this, "", permissionRequestCode, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /**
     * 清理缓存
     */
    public boolean clearImageCache() {
        boolean isSuccess = false;
        try {
            // Glide's clearDiskCache must not run on the main thread, so from the UI thread it is
            // moved to a new background thread.
            if (Looper.myLooper() == Looper.getMainLooper()) { //判断是否在主线程（UI线程）中
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(UserInfoActivity.this).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(this).clearDiskCache();
            }
            // From the main thread this is true as soon as the thread starts, before the cache is
            // cleared, so it does not mean clearing has finished.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    private void uploadHeadIcon(final File file) {

        final Request<String> uploadRequest = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appUser/appUserUploadPhotos", RequestMethod.POST);
        // Anything that is not a regular file, such as a directory or a missing path, skips all of
        // the code below, so nothing is sent and no message is shown.
        if (file.isFile()) {
            FileBinary fileBinary = new FileBinary(file);//要上传的文件参数
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String date = sdf.format(new Date());           //得到日期
            // The signed text is "USER_ID", then the eight-digit yyyyMMdd day, then ",fh,";
            // RequestSigner's result goes out as FKEY beside the user id and the file part fileF.
            String s = "USER_ID" + date+","+"fh"+",";      //生成key的值
            uploadKey = RequestSigner.sign(s);
            uploadRequest.add("USER_ID",userId);
            uploadRequest.add("FKEY",uploadKey);
            uploadRequest.add("fileF", fileBinary);

            // Queued with what code 0, which the listener's methods receive as what.
            requestQueue.add(0, uploadRequest, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.e("up",response.get());
                    RequestResultModel resultModel = new Gson().fromJson(response.get(), RequestResultModel.class);
                    // Only "01" counts as success; any other result, or a network failure reaching
                    // onFailed, shows the same failure toast.
                    if (resultModel.getResult().equals("01")) {            //便于识别请求是否成功
                        SharedPreferences.Editor editor = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
                        // head_icon becomes the local file path and not anything from the
                        // response, so loadUserInfo will later load the picture from local
                        // storage.
                        newHeadIconPath = file.getAbsolutePath();
                        editor.putString("head_icon", newHeadIconPath);
                        // commit writes synchronously, so the preference is saved before
                        // profileChanged lets the back handler report the change.
                        editor.commit();
                        profileChanged = true;
                        Toast.makeText(UserInfoActivity.this, "头像更改成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserInfoActivity.this, "头像更改失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    Toast.makeText(UserInfoActivity.this, "头像更改失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish(int what) {
                }
            });
        }
    }

    /**
     * 修改用户名、手机号码的界面
     */
    private void showEditPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_setinfo, null);
        // A new popup and layout are built on every row click; the title, input type and starting
        // text depend on which flag the click set.
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        popup.setFocusable(true);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Toggles the soft keyboard so it appears along with the popup's input field.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The rl_head_icon view only supplies this activity's window; Gravity.BOTTOM places the
        // full-width popup at the bottom edge.
        popup.showAtLocation(findViewById(R.id.rl_head_icon), Gravity.BOTTOM, 0, 0);
        TextView title = (TextView) layout.findViewById(R.id.pop_title);
        final EditText editContent = (EditText) layout.findViewById(R.id.pop_edit);
        Button submit = (Button) layout.findViewById(R.id.btn_submit);
        Button cancel = (Button) layout.findViewById(R.id.btn_cancel);
        // The phone input type is only set in the phone branch; because the layout is inflated
        // fresh each time, the name field keeps its default type.
        if (editingName) {
            title.setText("请输入用户名");
            editContent.setText(userName);
        } else if (editingPhone) {
            title.setText("请输入手机号");
            editContent.setInputType(InputType.TYPE_CLASS_PHONE);
            editContent.setText(phone);
        }
        editContent.requestFocus();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String value = editContent.getText().toString();
                if (editingPhone) {
                    // A bad format or an unchanged value shows a toast and keeps the popup open;
                    // only a new, valid number is sent.
                    if (!PhoneValidator.isPhoneNumber(value) || value.isEmpty()) {
                        Toast.makeText(UserInfoActivity.this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
                    } else if (phone.equals(value)) {
                        Toast.makeText(UserInfoActivity.this, "手机号码没有修改!", Toast.LENGTH_SHORT).show();
                    } else {
                        updateUserInfo(value, popup);

                    }
                } else if (editingName) {
                    // Names must be 1 to 8 characters, so both "" and a 9-character name are
                    // rejected before the equality check.
                    if (value.isEmpty() || value.length() > 8) {
                        Toast.makeText(UserInfoActivity.this, "请填写正确的用户名", Toast.LENGTH_SHORT).show();
                    } else if (userName.equals(value)) {
                        Toast.makeText(UserInfoActivity.this, "用户名没有更改!", Toast.LENGTH_SHORT).show();
                    } else {
                        updateUserInfo(value, popup);

                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard through the activity's window token, then closes the popup.
                hideKeyboard(UserInfoActivity.this);
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing both flags here covers success, cancel and outside dismissal, so the
                // next row click starts with a single flag set.
                editingName = false;
                editingPhone = false;
            }
        });
    }

    private void updateUserInfo(final String value, final PopupWindow popup) {
        // Same signing pattern as the upload, with "INFONAME" in place of "USER_ID", giving
        // "INFONAME" + day + ",fh,".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());           //得到日期
        String s = "INFONAME" + date+","+"fh"+",";
        infoKey = RequestSigner.sign(s);
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID",userId);
        // Runs while the popup is open, so exactly one flag is set; INFONAME tells the server
        // whether VALUE is a name or a phone number.
        if(editingName) {
            params.put("INFONAME", "NAME");
        }else if(editingPhone) {
            params.put("INFONAME", "PHONE");
        }
        params.put("VALUE",value);
        params.put("FKEY",infoKey);

        final Request<String> resuest = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appUser/appUpdateInfo", RequestMethod.POST);
        resuest.add(params);

        NetworkRequests.execute(this, resuest, new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((Response) o);
            }

            public void handleResponse(Response<String> response) {
                Log.e("uptext",response.get());
                RequestResultModel resultModel = new Gson().fromJson(response.get(), RequestResultModel.class);
                // The flags are read again when the response arrives, not captured at submit; the
                // dismiss listener clears them, so the popup that sent the request must still be
                // open for either branch to run.
                if ("01".equals(resultModel.getResult())) {
                    if (editingName) {
                        userName = value;
                        tvName.setText(value);
                        SharedPreferences.Editor editor = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
                        // Besides the new value, isLogin is written as true on every successful
                        // change.
                        editor.putBoolean("isLogin", true);
                        editor.putString("name", value);
                        editor.commit();
                        profileChanged = true;
                        Toast.makeText(UserInfoActivity.this, "修改用户名成功!", Toast.LENGTH_SHORT).show();
                        popup.dismiss();
                    } else if (editingPhone) {
                        phone = value;
                        tvNumber.setText(value);
                        SharedPreferences.Editor editor = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("isLogin", true);
                        editor.putString("phone", value);
                        editor.commit();
                        // A phone change is saved and shown but does not set profileChanged, so on
                        // its own it is not reported back to the caller.
                        Toast.makeText(UserInfoActivity.this, "修改手机号码成功!", Toast.LENGTH_SHORT).show();
                        popup.dismiss();
                    }
                } else if ("04".equals(resultModel.getResult())) {
                    Toast.makeText(UserInfoActivity.this, "手机号已存在！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(Activity activity) {
        if (activity != null) {
            // peekDecorView returns null instead of creating a decor view, and without a window
            // token there is no window to hide the keyboard from.
            View decorView = activity.getWindow().peekDecorView();
            if (decorView != null && decorView.getWindowToken() != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }

    //专门用来控制夜间模式的(透明度)
    private WindowManager windowManager = null;
    /**
     * A plain View laid over the activity's window; loadUserInfo colours it with the night mask or
     * leaves it transparent.
     */
    private View overlayView = null;
    private boolean overlayAdded = false;

    private void addOverlay() {
        // overlayAdded stops a second call from adding another overlay window.
        if (!overlayAdded) {
            // NOT_FOCUSABLE and NOT_TOUCHABLE let key input and touches pass through to the
            // activity beneath, and the transparent pixel format lets the mask colour blend over
            // the content.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            overlayView = new View(this);
            windowManager.addView(overlayView, layoutParams);
            overlayAdded = true;
        }
    }

    private void removeOverlay() {
        if (overlayAdded) {
            // removeViewImmediate takes the overlay off at once, before the activity's window goes
            // away.
            windowManager.removeViewImmediate(overlayView);
            windowManager = null;
            overlayView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same handler as the back icon, so both return the
        // same result.
        ivBack.performClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the outcome to EasyPermissions, which calls the @AfterPermissionGranted method
        // when the request code matches and the permission was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeOverlay();
        // Stops the NoHttp queue created with this activity, which is not used again after
        // onDestroy.
        requestQueue.stop();
    }
}
