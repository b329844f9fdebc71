/*
 * Shows a swipeable gallery of image URLs passed in the launch intent and saves the visible image
 * to a download folder. onCreate binds the views, then readIntentExtras fills the pager, the
 * starting index and the 'n/total' caption. Page changes keep currentPosition and the caption in
 * step. The save button queues a download of the URL at currentPosition. As DownloadListener, the
 * activity gets start, progress, finish, error and cancel callbacks that lock the button, drive
 * the circular progress bar and report the result.
 */
package com.example.gong.ldxfzd.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import adapter.ImagePagerAdapter;

import app.net.AppConstants;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.example.gong.news.R;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,DownloadListener {

    @BindView(R.id.iv_xfqy_img_info)
    ViewPager vp;
    @BindView(R.id.tv_pic_info)
    TextView tvPicInfo;
    @BindView(R.id.tv_save_pic)
    TextView savePic;
    @BindView(R.id.progressbar)
    CircleProgressBar mCircleProgressBar;

    private String pageLabel;
    private ImagePagerAdapter pagerAdapter;
    private ArrayList<String> imageUrls;
    /**
     * Index into imageUrls of the page now shown; it is set from the intent and by onPageSelected,
     * and read by downloadImage.
     */
    private int currentPosition;
    /**
     * Created with the activity, so one queue serves every save tap; it is stopped in onDestroy.
     */
    private DownloadQueue downloadQueue = NoHttp.newDownloadQueue();
    private DownloadRequest downloadRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo);
        Log.e("p_oncreate","oncreate");
        // Binding must come before readIntentExtras and setListeners, which use vp, tvPicInfo and
        // savePic.
        ButterKnife.bind(this);

        readIntentExtras();
        initViews();
        setListeners();

    }


    private void initViews() {

    }

    private void setListeners() {
        savePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadImage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("p_ondestroy","ondestroy");
        // Cancels any download still pending, then stops the queue; the URL list, position and
        // label are reset as well.
        if (imageUrls != null)
            imageUrls.clear();
        currentPosition = 0;
        pageLabel = null;
        if (downloadRequest != null)
            downloadRequest.cancel();
        downloadQueue.stop();
    }

    private void downloadImage() {
        // The file name adds a year-to-millisecond stamp (pattern yyyyMMddHHmmssSSS) after
        // xfzdDownload and ends in .jpg, so saves made in different milliseconds get different
        // names in AppConstants.DOWNLOAD_DIR_PATH.
        downloadRequest = NoHttp.createDownloadRequest(imageUrls.get(currentPosition), RequestMethod.GET, AppConstants.DOWNLOAD_DIR_PATH, "xfzdDownload"+ new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg", true, false);
        // 2 is the what value passed back to every listener callback; none of them reads it.
        downloadQueue.add(2, downloadRequest, this);
    }

    /**
     * Expects 'imgs' as a string list and 'position' as a decimal string. For example, five URLs
     * with position '2' open on the third page with the caption '3/5'. Integer.parseInt throws on
     * a missing or non-numeric position.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras().isEmpty()) {
            //无图片数据 -> 没有附件信息
        } else {
            imageUrls = getIntent().getExtras().getStringArrayList("imgs");
            currentPosition = Integer.parseInt(getIntent().getExtras().getString("position"));
            pageLabel = (Integer.parseInt(getIntent().getExtras().getString("position")) + 1) + "";
            // The pager is set up at most once and only for a non-empty list; otherwise it gets no
            // adapter, no page listener and no caption.
            if (pagerAdapter == null && imageUrls != null && imageUrls.size() != 0) {
                pagerAdapter = new ImagePagerAdapter(PhotoActivity.this, imageUrls);
                vp.setAdapter(pagerAdapter);
                vp.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString("position")));
                vp.addOnPageChangeListener(this);
                tvPicInfo.setText(pageLabel + "/" + imageUrls.size());
            } else {
                //无图片数据 -> 没有附件信息
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeping currentPosition in step here is what makes the save button target the visible
        // image. The caption is 1-based, so page 0 of 4 reads '1/4'.
        currentPosition = position;
        tvPicInfo.setText((position + 1) + "/" + imageUrls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        savePic.setClickable(true);
        mCircleProgressBar.setVisibility(View.GONE);
        Toast.makeText(this,"下载失败!",Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press finishes the activity; the auto-repeat events of a held key have a
        // repeat count above zero and are skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();

        }
        return false;
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        savePic.setClickable(false);
    }

    @Override
    public void onProgress(int what, int progress, long fileSize) {
        // The bar stays hidden until the first progress report, then is shown and updated with
        // each value; onFinish, onDownloadError and onCancel hide it again.
        mCircleProgressBar.setVisibility(View.VISIBLE);
        mCircleProgressBar.setProgress(progress);
    }

    @Override
    public void onFinish(int what, String filePath) {
        savePic.setClickable(true);
        mCircleProgressBar.setVisibility(View.GONE);
        // filePath is where the queue reports the file was saved, and it is shown in full.
        Toast.makeText(this,"下载完成！文件存储在"+filePath, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel(int what) {
        mCircleProgressBar.setVisibility(View.GONE);
        Toast.makeText(this,"取消下载", Toast.LENGTH_LONG).show();
    }
}
