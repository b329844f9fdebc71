/*
 * Composes and submits a forum post made of text plus up to nine picked images. onCreate adds a
 * window overlay used as a night tint and sets up a three-column image grid whose adapter reports
 * add and delete actions to itemListener. Adding opens an image selector whose callback replaces
 * selectedImages and refreshes the grid. Sending checks a stored login flag and non-empty text,
 * then posts to one of two endpoints depending on whether images were picked, and closes the
 * screen when the server reports success.
 */
package com.example.gong.ldxfzd.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import adapter.ImagePickerAdapter;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import butterknife.BindView;
import butterknife.ButterKnife;

import security.RequestSigner;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.applicaiton.MyApp;
import com.example.gong.ldxfzd.bean.RequestResultModel;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import selector.ImageSelector;
import selector.SelectorConfig;

import media.SelectedImage;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AfterPermissionGranted;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostActivity extends AppCompatActivity {

    @BindView(R.id.noScrollgridview)
    RecyclerView rvPics;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.activity_selectimg_send)
    TextView tvSend;
    @BindView(R.id.editText)
    EditText etContent;

    /**
     * Created in setupViews; bindAdapter and setListeners both use it, so setupViews must run
     * first.
     */
    private ImagePickerAdapter picAdapter;
    RequestQueue requestQueue = NoHttp.newRequestQueue();
    /**
     * The current image selection: picker results replace this reference as a whole, while deletes
     * remove entries from it in place.
     */
    private List<SelectedImage> selectedImages = new ArrayList<>();

    private final int cameraRequestCode = 123;
    private final int storageRequestCode = 124;

    private WindowManager windowManager = null;
    /**
     * maskView is the overlay added to the window; windowManager is kept so the same view can be
     * removed when the activity is destroyed.
     */
    private View maskView = null;

    /**
     * Guards against adding the overlay twice and against removing one that was never added.
     */
    private boolean overlayAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);

        // Order matters: setupViews creates the overlay and picAdapter, and bindAdapter and
        // setListeners then use the adapter.
        setupViews();
        initPlaceholder();
        bindAdapter();
        setListeners();
    }

    private void setupViews() {
        // The overlay must exist before its background is chosen: night mode gets the night_mask
        // colour, otherwise it is transparent and shows nothing.
        addMaskView();
        if (ThemeUtils.isNightMode()) {
            maskView.setBackgroundResource(R.color.night_mask);
        } else {
            maskView.setBackgroundResource(android.R.color.transparent);
        }

        // Three vertical columns; MyApp.mContext, not this activity, is the context handed to the
        // layout manager.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(MyApp.mContext, 3, GridLayoutManager.VERTICAL, false);
        rvPics.setLayoutManager(manager);
        rvPics.setHasFixedSize(true);
        // itemListener is set in a field initializer, so it already exists when this constructor
        // receives it.
        picAdapter = new ImagePickerAdapter(this, itemListener);
        // Matches the selector's limit of 9 set in itemListener.
        picAdapter.setMaxCount(9);
    }

    private void initPlaceholder() {

    }

    private void bindAdapter() {
        rvPics.setAdapter(picAdapter);
    }

    private void setListeners() {
        picAdapter.setItemClickListener(new ImagePickerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                // Opens a preview at the tapped position within the full current selection.
                ImageSelector.getInstance().openPreview(PostActivity.this,position,selectedImages);
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked before the text. Content made only of spaces passes the isEmpty
                // check and is sent. Either failure only shows a toast and keeps the screen open.
                if (isLoggedIn()) {
                    if (etContent.getText().toString().isEmpty()) {
                        Toast.makeText(PostActivity.this,"总得说点什么吧。。。",Toast.LENGTH_SHORT).show();
                    } else {
                        submitPost();
                    }

                } else {
                    Toast.makeText(PostActivity.this,"您需要登录之后才能发表动态！",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the isLogin flag from the private user_info preferences; a missing flag counts as
     * logged out.
     */
    public boolean isLoggedIn() {
        SharedPreferences sp = getSharedPreferences("user_info",MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("isLogin",false);
        return isLogin;
    }

    /**
     * Both branches send USER_ID and USERNAME from the user_info preferences (empty strings when
     * unset), the text and a signed FKEY, and they handle the reply the same way. They differ only
     * in the endpoint and in whether files are attached.
     */
    private void submitPost() {
        if (!selectedImages.isEmpty()) {
            List<Binary> fileList = new ArrayList<>();
            // One FileBinary per selected image, built from the path the selector returned; for
            // example, three picks give three parts under fileFs.
            for (int i = 0; i < selectedImages.size(); i++) {
                File mFile = new File(selectedImages.get(i).getPath());
                Binary mBinary = new FileBinary(mFile);
                fileList.add(mBinary);
            }
            Request newsFilesRequest = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appBBS/uploadBBSInfo", RequestMethod.POST);
            SharedPreferences sp = getSharedPreferences("user_info",MODE_PRIVATE);
            String userId = sp.getString("USER_ID","");
            String userName = sp.getString("name","");
            if (fileList.isEmpty()) {
                newsFilesRequest.setContentType("multipart/form-data");
            }
            newsFilesRequest.add("USER_ID",userId);
            newsFilesRequest.add("USERNAME",userName);
            newsFilesRequest.add("CONTENT",etContent.getText().toString());
            if (fileList.isEmpty()) {
                newsFilesRequest.add("fileFs","");
            } else {
                newsFilesRequest.add("fileFs",fileList);
            }
            // The signed input is the literal text USER_ID, not the stored id value, followed by
            // the current day as yyyyMMdd and ',fh,', so it changes once per calendar day.
            newsFilesRequest.add("FKEY", RequestSigner.sign("USER_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh," ));
            NetworkRequests.execute(this, newsFilesRequest, new SimpleSubscriber() {
                @Override
                public void onNext(Object o) {
                    // The reply body is JSON mapped onto RequestResultModel. Only a result of
                    // exactly "01" counts as success, which closes the screen; any other result
                    // keeps it open with a failure toast.
                    Response<String> response = (Response<String>) o;
                    Log.e("post",response.get());
                    Logger.setDebug(true);
                    Logger.setTag("NoHttpSample1");
                    Gson gson = new Gson();
                    RequestResultModel model = gson.fromJson(response.get(),RequestResultModel.class);
                    if ("01".equals(model.getResult())) {
                        Toast.makeText(PostActivity.this,"发表动态成功!",Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PostActivity.this,"发表动态失败！",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Toast.makeText(PostActivity.this,"发表动态失败！",Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without images the request goes to the Simple endpoint and carries no fileFs field
            // at all.
            Request newsFilesRequest = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appBBS/uploadBBSInfoSimple", RequestMethod.POST);
            SharedPreferences sp = getSharedPreferences("user_info",MODE_PRIVATE);
            String userId = sp.getString("USER_ID","");
            String userName = sp.getString("name","");
            newsFilesRequest.add("USER_ID",userId);
            newsFilesRequest.add("USERNAME",userName);
            newsFilesRequest.add("CONTENT",etContent.getText().toString());
            newsFilesRequest.add("FKEY", RequestSigner.sign("USER_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ",fh," ));
            NetworkRequests.execute(this, newsFilesRequest, new SimpleSubscriber() {
                @Override
                public void onNext(Object o) {
                    Response<String> response = (Response<String>) o;
                    Log.e("post",response.get());
                    Logger.setDebug(true);
                    Logger.setTag("NoHttpSample1");
                    Gson gson = new Gson();
                    RequestResultModel model = gson.fromJson(response.get(),RequestResultModel.class);
                    if ("01".equals(model.getResult())) {
                        Toast.makeText(PostActivity.this,"发表动态成功!",Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PostActivity.this,"发表动态失败！",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Toast.makeText(PostActivity.this,"发表动态失败！",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    /**
     * Set in a field initializer so it exists before setupViews passes it to the adapter. It
     * handles the adapter's ADD and DEL actions and ignores any other action.
     */
    private ImagePickerAdapter.ImageActionCallback itemListener = new ImagePickerAdapter.ImageActionCallback() {
        @Override
        public void onImageAction(int action, int position) {
            switch (action) {
                case ImagePickerAdapter.ImageActionCallback.ADD:
                    // ADD builds a new selector config on every tap, capped at 9 to match the
                    // grid, and gives it the current list as the selected media before opening the
                    // picker with selectCallback.
                    SelectorConfig config = new SelectorConfig();
                    config.setMediaType(1);
                    config.setCopyMode(0);
                    config.setCompress(true);
                    config.setPixelCompress(true);
                    config.setQualityCompress(true);
                    config.setMaxSelectNum(9);
                    config.setSelectMode(1);
                    config.setShowCamera(true);
                    config.setEnablePreview(true);
                    config.setEnableCrop(false);
                    config.setPreviewVideo(true);
                    config.setVideoQuality(1);
                    config.setRecordSeconds(60);
                    config.setCheckNumMode(true);
                    config.setCompressQuality(100);
                    config.setSpanCount(4);
                    config.setSelectedMedia(selectedImages);
                    config.setCompressFlag(1);
                    config.setThemeColor(ContextCompat.getColor(PostActivity.this, R.color.colorPrimary));
                    config.setPreviewTextColor(ContextCompat.getColor(PostActivity.this, R.color.white));
                    config.setCompleteTextColor(ContextCompat.getColor(PostActivity.this, R.color.white));
                    config.setPreviewBarColor(ContextCompat.getColor(PostActivity.this, R.color.colorPrimary));
                    config.setBottomBarColor(ContextCompat.getColor(PostActivity.this, R.color.colorPrimary));

                    ImageSelector.setConfig(config);
                    ImageSelector.getInstance().openSelector(PostActivity.this,selectCallback);

                    break;
                case ImagePickerAdapter.ImageActionCallback.DEL:
                    // DEL removes the entry at position from selectedImages and tells the grid
                    // that only that one item went away.
                    selectedImages.remove(position);
                    picAdapter.notifyItemRemoved(position);
                    break;
                default:
                    break;
            }
        }
    };

    private ImageSelector.ImageSelectCallback selectCallback = new ImageSelector.ImageSelectCallback() {
        @Override
        public void onResult(List<SelectedImage> selectedImageList) {
            // The returned list replaces the old reference instead of being merged, so the
            // picker's result is taken as the whole selection.
            selectedImages = selectedImageList;
            Log.i("callBack_result",selectedImages.size() + "");
            if (selectedImages != null) {
                picAdapter.setImages(selectedImages);
                picAdapter.notifyDataSetChanged();
            }
        }
    };

    @AfterPermissionGranted(storageRequestCode)
    private void requestStoragePermission() {
        if (!EasyPermissions.hasPermissions(this,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "", storageRequestCode, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    // Overlay view on top of the window, tinted in night mode
    private void addMaskView() {
        // The overlay uses a transparent pixel format and is neither focusable nor touchable, so
        // input still reaches the views beneath it.
        if (!overlayAdded) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT
            );
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            maskView = new View(this);
            windowManager.addView(maskView,params);
            overlayAdded = true;
        }
    }

    private void removeMaskView() {
        if (overlayAdded) {
            // removeViewImmediate detaches the overlay at once, before the references are dropped.
            windowManager.removeViewImmediate(maskView);
            windowManager = null;
            maskView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay belongs to the window manager rather than the layout, so it must be removed
        // here; the request queue is stopped after that.
        removeMaskView();
        requestQueue.stop();
    }
}
