/*
 * Runs the splash screen, which is fullscreen and immersive, with a welcome image, an enter button
 * and a night-mode tint window laid over it. On a launch where the "isFirstRun" preference is
 * still true, it fills the news and jclj channel tables from string arrays on a background thread.
 * Two one-shot timers post to main-thread handlers: the first loads an animation after 2000 ms,
 * and the second opens MainActivity after 4000 ms. Tapping the enter button cancels the second
 * timer and opens MainActivity at once. Pressing back twice within 2 seconds ends the process.
 */
package com.example.gong.ldxfzd.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.example.gong.news.DBflowModel.JcljTabDBModel;
import com.example.gong.news.DBflowModel.TabDBModel;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import rx.Observable;
import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends AppCompatActivity {

    private ImageView welcomeImage;
    private ImageView enterButton;
    private FrameLayout rootLayout;
    /**
     * Created in checkFirstRun and fires once after 4000 ms. The enter button cancels it so that
     * MainActivity is not started a second time.
     */
    private Timer jumpTimer;
    /**
     * Assigned on the main thread by mAnimHandler 2000 ms after launch.
     */
    private Animation alphaAnimation;
    private Timer animTimer;

    // 日夜间模式
    private boolean overlayAdded;
    /**
     * The tint window's manager and view. addNightOverlay sets them, and removeNightOverlay sets
     * them back to null.
     */
    private WindowManager windowManager = null;
    private View overlayView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView so the layout is inflated into a fullscreen
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        setImmersiveFlags(false);
        initViews();
        // checkFirstRun creates both timers, so it must run before scheduleAnimation and
        // scheduleJump, or those calls hit a null timer.
        checkFirstRun();
        scheduleAnimation();
        scheduleJump();
    }

    /**
     * With showBars false, adds the hide-navigation, fullscreen and sticky-immersive flags to the
     * current ones; with true, clears just those three. Other visibility bits are kept, and below
     * API 16 nothing changes.
     */
    private void setImmersiveFlags(boolean showBars){
        //当系统版本为4.1或者4.1以上时可以使用沉浸式状态栏
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            //获取当前的系统UI可见性标志
            int currentVisibility = getWindow().getDecorView().getSystemUiVisibility();
            //现在需要改变状态
            int newVisibility;

            // The bars are shown by AND-ing with the inverse of each flag, and hidden by OR-ing
            // the same three flags in. For example, a visibility holding LAYOUT_STABLE plus the
            // three flags keeps only LAYOUT_STABLE when showBars is true.
            if(showBars){
                //对Bar进行一些显现
                newVisibility = currentVisibility &
                        (~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) &
                        (~View.SYSTEM_UI_FLAG_FULLSCREEN) &
                        (~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            else{
                //对bar进行隐藏
                newVisibility = currentVisibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            //现在应用到系统Ui上

            getWindow().getDecorView().setSystemUiVisibility(newVisibility);

        }
    }


    /**
     * Names and ids are paired by index. Each id array must therefore be at least as long as its
     * name array, or get(i) throws inside the background work.
     */
    private void loadChannelData() {
        // 获取新闻频道名称
        final List<String> channelNames = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.news_channel_name));
        // 获取新闻频道ID
        final List<String> channelIds = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.news_channel_id));

        // 获取jclj频道名称
        final List<String> jcljNames = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.jclj_channel_name));
        // 获取jclj频道ID
        final List<String> jcljIds = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.jclj_channel_id));


        // subscribeOn runs this body on the io scheduler, and observeOn delivers callbacks on the
        // main thread. The database work therefore stays off the UI thread.
        Observable.create(new Observable.OnSubscribe<List<TabDBModel>>() {
            @Override
            public void call(Subscriber<? super List<TabDBModel>> subscriber) {
                // 上次没存完的频道先清掉，重新按数组存一遍
                SQLite.delete().from(TabDBModel.class).where().query();
                // Both tables are emptied before either is refilled, so a repeated seeding does
                // not leave duplicate rows.
                SQLite.delete().from(JcljTabDBModel.class).where().query();

                for (int i = 0; i < channelNames.size(); i++) {
                    TabDBModel tabDBModel = new TabDBModel();
                    tabDBModel.newsChannelName = channelNames.get(i);
                    tabDBModel.newsChannelId = channelIds.get(i);
                    // newsindex is the position in the array, so the fourth name gets 3.
                    tabDBModel.newsindex = i;
                    // 设置默认显示的频道
                    if (i < 3) {
                        // Only indices 0, 1 and 2 start fixed and selected. Index 3 and later
                        // start neither.
                        tabDBModel.newsChannelFixed = true;
                        tabDBModel.newsChannelSelect = true;
                    } else {
                        tabDBModel.newsChannelFixed = false;
                        tabDBModel.newsChannelSelect = false;
                    }
                    Log.d("xd", tabDBModel.newsindex + "");
                    tabDBModel.save();
                }

                // 加载完成新闻频道后，进行加载jclj频道
                for (int i = 0; i < jcljNames.size(); i++) {
                    JcljTabDBModel jcljTabDBModel = new JcljTabDBModel();
                    jcljTabDBModel.newsChannelName = jcljNames.get(i);
                    jcljTabDBModel.newsChannelId = jcljIds.get(i);
                    jcljTabDBModel.newsindex = i;
                    // 设置默认显示的频道
                    if (i < 3) {
                        jcljTabDBModel.newsChannelFixed = true;
                        jcljTabDBModel.newsChannelSelect = true;
                    } else {
                        jcljTabDBModel.newsChannelFixed = false;
                        jcljTabDBModel.newsChannelSelect = false;
                    }
                    Log.d("xd", jcljTabDBModel.newsindex + "");
                    jcljTabDBModel.save();
                }
                // 频道全部存好后才记下不是第一次运行：存储出错或进程中途被杀时，下次启动重新加载
                getSharedPreferences("isfirst", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TabDBModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Reached only through onNext below.
                    public void onSaved(List<TabDBModel> tabDBModel) {
                        Log.e("success", "成功存储");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // String.valueOf turns a null message into the text "null" instead of
                        // failing inside the log call.
                        Log.e("error", String.valueOf(throwable.getMessage()));
                        Log.e("error", "数据库加载错误");
                    }

                    @Override
                    public void onNext(List<TabDBModel> tabDBModels) {
                        onSaved(tabDBModels);
                    }
                });
    }


    /**
     * 初始化欢迎界面
     */
    private void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.activity_welcome);
        enterButton = (ImageView) findViewById(R.id.iv_btn);
        welcomeImage = (ImageView) findViewById(R.id.img_welcome);

        Glide.with(this).load(R.mipmap.welcome1)
                .centerCrop()
                .into(welcomeImage);

        // jumpTimer is assigned later in onCreate, but a click can only arrive after onCreate
        // returns, so the field is set by then.
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTimer.cancel();
                WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });

        // The tint window must exist before the next lines read overlayView.
        addNightOverlay();

        if (ThemeUtils.isNightMode()) {
            // The tint view is neither focusable nor touchable, so the enter button still receives
            // taps under the night mask.
            overlayView.setBackgroundResource(R.color.night_mask);
        } else {
            overlayView.setBackgroundResource(android.R.color.transparent);
        }

    }


    /**
     * Seeds the channel tables once. loadChannelData commits the flag as false only after every
     * row is saved, so a launch after a failed or cut-off seeding seeds again.
     */
    private void checkFirstRun() {
        jumpTimer = new Timer();
        animTimer = new Timer();

        Log.e("log", "tag");
        // The same "isfirst" file is also touched in MyApp.
        SharedPreferences settings = getSharedPreferences("isfirst", MODE_PRIVATE);
        // The default is true when the key is absent, so a fresh install seeds the tables.
        boolean isFirstRun = settings.getBoolean("isFirstRun", true);
        if (isFirstRun) {
            Log.d("debug", "第一次运行");
            loadChannelData();
        } else {
            Log.d("debug", "不是第一次运行");
        }
    }


    /**
     * This handler is built while the activity is constructed on the main thread. The timer
     * thread's message is therefore handled there, which is where startActivity and finish run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                Intent jumpIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(jumpIntent);
                finish();
            }
        }
    };

    /**
     * Runs on the main thread for the same reason as mHandler and reacts only to what == 1.
     */
    private Handler mAnimHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                alphaAnimation = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.wel_alpha);
            }
        }
    };

    /**
     * Fires a single time, 4000 ms after scheduling. The Message object supplies only its what
     * value, because sendEmptyMessage sends a new message with what 2.
     */
    private void scheduleJump() {
        jumpTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                mHandler.sendEmptyMessage(message.what);
            }
        }, 4000);
    }

    /**
     * Fires a single time, 2000 ms after scheduling, and sends what 1 to mAnimHandler.
     */
    private void scheduleAnimation() {
        animTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                mAnimHandler.sendEmptyMessage(message.what);
            }
        }, 2000);
    }

    /**
     * Adds a view in its own application window that is transparent and takes no focus or touches,
     * so its background colour tints the screen without catching input. The overlayAdded guard
     * stops a second call from stacking another view.
     */
    private void addNightOverlay() {
        if (!overlayAdded) {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT
            );
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlayView = new View(this);
            windowManager.addView(overlayView, params);
            overlayAdded = true;
        }
    }

    private void removeNightOverlay() {
        if (overlayAdded) {
            // removeViewImmediate detaches the view synchronously, before the references are set
            // to null.
            windowManager.removeViewImmediate(overlayView);
            windowManager = null;
            overlayView = null;
        }
    }

    /**
     * Static, so the flag is shared by every instance. A timer resets it 2000 ms after the first
     * back press.
     */
    private static Boolean backPressed = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        // Every key is reported as unhandled, and back keys go through handleBackPress first.
        return false;
    }

    /**
     * The first press shows a toast and opens a 2-second window. A press inside that window
     * finishes and exits. For example, presses at 0 s and 1.5 s exit, while a second press at 2.5
     * s only shows the toast again.
     */
    private void handleBackPress() {
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes the tint window down so it does not outlive the activity.
        removeNightOverlay();
    }


}
