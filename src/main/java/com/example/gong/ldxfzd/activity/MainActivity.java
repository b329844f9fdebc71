/*
 * Main screen: a four-page ViewPager with a custom bottom tab bar, plus a navigation drawer
 * holding the user header, a message badge, a night-mode switch and menu actions. onCreate builds
 * the views and drawer, applies night mode, fills the header, loads message counts and wires
 * listeners. It then asks the server for an APK update and, if no local patch file exists, for a
 * patch download. The tab handlers and the pager listener keep icon selection, label colour and
 * clickability in step. State is shared through the "user_info" SharedPreferences (isLogin,
 * USER_ID, name, head_icon, UUID).
 */
package com.example.gong.ldxfzd.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.text.format.Formatter;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.BaseActivity;

import adapter.TabPagerAdapter;

import app.net.NetworkRequests;
import app.net.SimpleSubscriber;
import app.net.ApiUrls;

import app.feed.ExtraFragment;
import app.feed.ForumFragment;
import app.feed.HomeFragment;
import app.feed.NewsChannelFragment;
import app.feed.VideoListFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.example.gong.news.R;
import com.example.gong.ldxfzd.applicaiton.MyApp;
import com.example.gong.ldxfzd.bean.MyMessageCountModel;
import com.example.gong.ldxfzd.bean.TinkerUpdateModel;
import com.example.gong.ldxfzd.bean.UpdateModel;
import com.example.gong.ldxfzd.utils.CacheUtils;
import com.example.gong.ldxfzd.utils.DeviceIdUtils;
import com.example.gong.ldxfzd.utils.StorageUtils;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.widget.CircleTransformation;
import com.google.gson.Gson;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import common.DialogHelper;
import security.RequestSigner;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AfterPermissionGranted;

import ezy.boost.update.UpdateAgent;
import ezy.boost.update.UpdateError;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 主界面
 *
 */
public class MainActivity extends AppCompatActivity implements BaseActivity, DownloadListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for LoginActivity. onActivityResult acts on it only together with result code
     * 0x66.
     */
    private static final int LOGIN_REQUEST_CODE = 0x65;
    private static final int PERMISSION_REQUEST_CODE = 0x6e;
    /**
     * Static so that getDrawerLayout works without an instance. initViews reassigns it, so it
     * refers to the most recently created MainActivity.
     */
    public static DrawerLayout drawerLayout;
    /**
     * Filled by ButterKnife.bind in onCreate. initViews styles these tab views, so bind has to run
     * first.
     */
    @BindView(R.id.ic_tab_home)
    ImageView ic_tab_home;
    @BindView(R.id.ic_tab_xfqy)
    ImageView ic_tab_xfqy;
    @BindView(R.id.ic_tab_xxcd)
    ImageView ic_tab_xxcd;
    @BindView(R.id.ic_tab_jclj)
    ImageView ic_tab_jclj;
    private NavigationView navigationView;
    private SwitchCompat nightModeSwitch;
    /**
     * Set by the night-mode switch listener and consumed in onDrawerClosed, which starts
     * SwitchModeActivity and recreates this activity.
     */
    private boolean switchModePending;
    /**
     * Set once the overlay view has been added to the WindowManager. addNightMask checks it before
     * adding, and removeNightMask checks it before removing.
     */
    private boolean nightMaskAdded;
    private WindowManager windowManager = null;
    /**
     * Full-window overlay whose background switches between R.color.night_mask and transparent. It
     * is null until addNightMask runs and again after removeNightMask.
     */
    private View nightMaskView = null;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private HomeFragment homeFragment;
    private ForumFragment forumFragment;
    private VideoListFragment videoFragment;
    private NewsChannelFragment linkFragment;
    private ExtraFragment extraFragment;
    private LinearLayout recommendTab;
    private LinearLayout forumTab;
    private LinearLayout videoTab;
    private LinearLayout linkTab;
    @BindView(R.id.tv_tab_home)
    TextView tv_tab_home;
    @BindView(R.id.tv_tab_xfqy)
    TextView tv_tab_xfqy;
    @BindView(R.id.tv_tab_xxcd)
    TextView tv_tab_xxcd;
    @BindView(R.id.tv_tab_jclj)
    TextView tv_tab_jclj;

    private LinearLayout spareTab;
    private CircleImageView avatarView;
    private TextView nameView;
    /**
     * Activity class that onDrawerClosed starts if it is non-null, after which it is reset to
     * null.
     */
    private Class pendingActivity;
    private LinearLayout messageItemLayout;
    private TextView messageCountView;
    /**
     * Sent as the "isshowdata" extra to MyMessageActivity. It is true only for the first time
     * messages are opened in this activity instance.
     */
    private boolean showMessageData = true;
    /**
     * Used in the local patch file name, which is patch_ldxfzd3.patch for the value 3. It is also
     * the lowest server FIXRELEASE that triggers a download: FIXRELEASE 3 downloads, 2 does not.
     */
    private int patchVersion = 3;
    /**
     * Set inside the update parser and copied into UpdateInfo.hasUpdate.
     */
    private boolean hasUpdate = false;
    private boolean dialogShown = false;

    /**
     * Queue for the patch download. It is created with the activity and stopped in onDestroy.
     */
    private DownloadQueue downloadQueue = NoHttp.newDownloadQueue();
    /**
     * Kept so that onDestroy can cancel a patch download still in progress.
     */
    private DownloadRequest patchDownloadRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before initViews, which calls setSelected and setTextColor on the
        // ButterKnife-bound tab views.
        ButterKnife.bind(this);
        ThemeUtils.initTheme(MainActivity.this);
        if (ThemeUtils.initTheme(MainActivity.this)) {
            ThemeUtils.applyTheme(MainActivity.this);
        }
        // initViews creates the drawer, header views, message badge and tab layouts that
        // refreshUserHeader, loadMessageCount's callback and initListeners use, so it has to run
        // first.
        initViews();
        initNightMode();
        refreshUserHeader();
        loadMessageCount();
        initListeners();
        //检查新版本
        checkAppUpdate();
        //下载补丁
        if (!hasLocalPatch()) {
            checkPatchUpdate();
        }

        // Configures analytics. Automatic page timing is turned off, and sessions are reported
        // from onResume and onPause instead.
        MobclickAgent.setDebugMode(false);
        // 关闭Activity自带的页面统计
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(MainActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * Asks the server for the latest fix release. If FIXRELEASE is at least patchVersion, the
     * patch is queued for download into the app directory under the name that hasLocalPatch looks
     * for. The downloaded file only reaches Tinker on a later refreshUserHeader call, not in
     * onFinish.
     */
    private void checkPatchUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("APKNAME", "xfzdcn.apk");
        params.put("SYSTEM_ID", "1");
        params.put("RELEASE", "1");
        // The signature input is the parameter name, today's date as yyyyMMdd and a fixed suffix,
        // separated by commas. RequestSigner.sign turns it into FKEY, so the value changes every
        // day.
        String signStr = "APKNAME" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "," + "fh" + ",";
        params.put("FKEY", RequestSigner.sign(signStr));
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appReleaseInt/getFixRelease", RequestMethod.GET);
        request.add(params);
        NetworkRequests.execute(this, request, new SimpleSubscriber() {

            // SimpleSubscriber delivers the Response as an Object. It is cast here and passed to
            // onSuccess, which is a plain helper method, not an override.
            @Override
            public void onNext(Object o) {
                onSuccess((Response) o);
            }

            public void onSuccess(Response<String> response) {
                Log.e("tinkerupdate", response.get());
                TinkerUpdateModel updateModel = new Gson().fromJson(response.get(), TinkerUpdateModel.class);
                // Only a result of "01" is acted on. Any other result leaves nothing queued and
                // logs nothing beyond the raw response.
                if ("01".equals(updateModel.getResult())) {
                    if (patchVersion <= updateModel.getPd().getFIXRELEASE()) {
                        // The download URL is the server's url plus FIXFILENAME. The file is named
                        // after the local patchVersion rather than the server's FIXRELEASE, so
                        // hasLocalPatch finds it on the next launch.
                        patchDownloadRequest = NoHttp.createDownloadRequest(updateModel.getPd().getUrl() + updateModel.getPd().getFIXFILENAME(),
                                RequestMethod.GET,
                                StorageUtils.getAppDir().getAbsolutePath(),
                                "patch_ldxfzd" + patchVersion + ".patch",
                                true,
                                true);
                        // The what value 2 identifies this download in the DownloadListener
                        // callbacks, which this activity implements.
                        downloadQueue.add(2, patchDownloadRequest, MainActivity.this);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // String.valueOf turns a null message into "null", because Log.e rejects a null
                // message.
                Log.e("error", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Returns true when patch_ldxfzd<patchVersion>.patch exists in the app directory. Any
     * exception while resolving the directory counts as no patch, which makes onCreate request
     * one.
     */
    public boolean hasLocalPatch() {
        try {
            File patchFile = new File(StorageUtils.getAppDir().getAbsolutePath() + "/patch_ldxfzd" + patchVersion + ".patch");
            return patchFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fetches the latest release record and compares its RELEASE with the installed version code.
     * If the server's is higher, it runs UpdateManager with a parser that ignores the text it
     * receives and builds UpdateInfo from the record already fetched. The prompt is a custom
     * AlertDialog.
     */
    private void checkAppUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("APKNAME", "xfzdcn.apk");
        params.put("SYSTEM_ID", "1");
        String signStr = "APKNAME" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "," + "fh" + ",";
        params.put("FKEY", RequestSigner.sign(signStr));
        // Read once before the request and captured as final for the callback's comparison.
        final int code = ThemeUtils.getVersionCode(MainActivity.this);
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appReleaseInt/getRelease", RequestMethod.GET);
        request.add(params);
        NetworkRequests.execute(this, request, new SimpleSubscriber() {

            @Override
            public void onNext(Object o) {
                onSuccess((Response) o);
            }

            public void onSuccess(Response<String> response) {
                Log.e("update", response.get());
                final UpdateModel updateModel = new Gson().fromJson(response.get(), UpdateModel.class);
                if ("01".equals(updateModel.getResult())) {
                    // Example: installed code 5 with server RELEASE 6 starts the update flow,
                    // while RELEASE 5 does nothing.
                    if (updateModel.getPd().getRELEASE() > code) {
                        // The URL set here is the check endpoint whose response reaches parse, and
                        // parse does not read that response.
                        UpdateManager.create(MainActivity.this).setWifiOnly(true)
                                .setUrl(ApiUrls.APP + "/message/updatetag")
                                .setManual(true)
                                .setNotifyId(0x64)
                                .setParser(new UpdateAgent.InfoParser() {

                                    @Override
                                    public UpdateInfo parse(String source) throws Exception {
                                        // This also writes the activity field, which stays true
                                        // from then on.
                                        hasUpdate = true;
                                        UpdateInfo mUpdateInfo = new UpdateInfo();
                                        mUpdateInfo.hasUpdate = hasUpdate;
                                        mUpdateInfo.updateContent = updateModel.getPd().getUPDATE_DESC();
                                        mUpdateInfo.versionCode = updateModel.getPd().getRELEASE();
                                        mUpdateInfo.versionName = "V" + updateModel.getPd().getVersion();
                                        mUpdateInfo.url = updateModel.getPd().getUrl() + updateModel.getPd().getAPKNAME();
                                        mUpdateInfo.md5 = "7accadef329703a7b72613753678a9f3";
                                        // RELEASE_SIZE is read as whole megabytes and converted to
                                        // bytes, so "12" becomes 12×1024×1024 = 12582912. A
                                        // non-integer string throws NumberFormatException inside
                                        // parse, and values of 2048 or more overflow int.
                                        mUpdateInfo.size = Integer.parseInt(updateModel.getPd().getRELEASE_SIZE()) * 1024 * 1024;
                                        // With isForce and isIgnorable both false, onPrompt takes
                                        // the branch with two buttons.
                                        mUpdateInfo.isForce = false;
                                        mUpdateInfo.isIgnorable = false;
                                        mUpdateInfo.isSilent = false;
                                        mUpdateInfo.isAutoInstall = false;
                                        return mUpdateInfo;
                                    }// 自定义解析

                                })
                                .setOnFailure(new UpdateAgent.OnFailureListener() {
                                    @Override
                                    public void onFailure(UpdateError error) {
                                        Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setOnPrompt(new UpdateAgent.OnPromptListener() {
                                    @Override
                                    public void onPrompt(UpdateAgent agent) {
                                        UpdateInfo mUpdateInfo = agent.getInfo();
                                        // Formats the byte count for display, so 12582912 shows as
                                        // roughly 12 MB.
                                        String size = Formatter.formatShortFileSize(MyApp.mContext, mUpdateInfo.size);
                                        String info = String.format("最新版本：%1$s\n新版本大小：%2$s\n\n更新内容\n%3$s", mUpdateInfo.versionName, size, mUpdateInfo.updateContent);

                                        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
                                        dialog.setTitle("应用更新");
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(
                                                R.drawable.bg_sh_unpass));
                                        float density = MyApp.mContext.getResources().getDisplayMetrics().density;

                                        TextView msg = new TextView(MyApp.mContext);
                                        msg.setMovementMethod(new ScrollingMovementMethod()); // 显示滑动条
                                        msg.setVerticalScrollBarEnabled(true);
                                        msg.setTextColor(getResources().getColor(R.color.secondary_text));
                                        msg.setTextSize(14);
                                        // Limits the message height to 250dp, and longer notes
                                        // scroll. The dp values are multiplied by density, so 25dp
                                        // becomes 50px at density 2.0.
                                        msg.setMaxHeight((int) (250 * density));
                                        dialog.setView(msg, (int) (25 * density), (int) (15 * density), (int) (25 * density), 0);

                                        // One OnPromptClick handles every button and tells them
                                        // apart by the DialogInterface button constant it
                                        // receives.
                                        UpdateAgent.OnPromptClick onPromptClick = new UpdateAgent.OnPromptClick(agent, true);
                                        if (mUpdateInfo.isForce) {
                                            msg.setText("您需要更新应用才能继续使用\n\n" + info);
                                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", onPromptClick);
                                        } else {
                                            msg.setText(info);
                                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "立即更新", onPromptClick);
                                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说", onPromptClick);
                                            if (mUpdateInfo.isIgnorable) {
                                                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "忽略该版", onPromptClick);
                                            }
                                        }
                                        // AlertDialog creates its title view and buttons only when
                                        // shown, so show must come before the reflection and
                                        // getButton below.
                                        dialog.show();
                                        /**
                                         * 更改dialog 字体颜色
                                         */
                                        try {
                                            // Reaches AlertDialog's private mAlert controller and
                                            // its mTitleView by reflection to recolour the title.
                                            // If a field is missing, the exception is only printed
                                            // and the title keeps its default colour.
                                            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                                            mAlert.setAccessible(true);
                                            Object mAlertController = mAlert.get(dialog);
                                            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                                            mTitle.setAccessible(true);
                                            TextView mTitleView = (TextView) mTitle.get(mAlertController);
                                            mTitleView.setTextColor(getResources().getColor(R.color.primary_text));
                                        } catch (NoSuchFieldException e) {
                                            e.printStackTrace();
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                        // isForce is always false here, so the negative button
                                        // added above exists.
                                        Button cancleButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        cancleButton.setTextColor(getResources().getColor(R.color.secondary_text));
                                    }
                                })
                                .check();
                    }
                }
            }
        });
    }

    /**
     * Each tab handler moves the pager to its page and makes its own tab unclickable so a repeat
     * tap does nothing. It re-enables the other three tabs, marks its icon selected with a red
     * label and greys the rest. The mapping is recommendTab 0, forumTab 1, videoTab 2 and linkTab
     * 3.
     */
    private void initListeners() {
        recommendTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
                view.setClickable(false);
                // setClickable(false) has just run, so this branch executes on every tap.
                if (view.isClickable() == false) {
                    videoTab.setClickable(true);
                    forumTab.setClickable(true);
                    linkTab.setClickable(true);
                    ic_tab_home.setSelected(true);
                    tv_tab_home.setTextColor(Color.RED);

                    ic_tab_xfqy.setSelected(false);
                    tv_tab_xfqy.setTextColor(Color.GRAY);

                    ic_tab_xxcd.setSelected(false);
                    tv_tab_xxcd.setTextColor(Color.GRAY);

                    ic_tab_jclj.setSelected(false);
                    tv_tab_jclj.setTextColor(Color.GRAY);
                }
            }
        });
        forumTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                view.setClickable(false);
                // The home tab is reset before the branch here and again inside it, with the same
                // result.
                ic_tab_home.setSelected(false);
                tv_tab_home.setTextColor(Color.GRAY);
                if (view.isClickable() == false) {
                    videoTab.setClickable(true);
                    recommendTab.setClickable(true);
                    linkTab.setClickable(true);

                    ic_tab_xfqy.setSelected(true);
                    tv_tab_xfqy.setTextColor(Color.RED);

                    ic_tab_home.setSelected(false);
                    tv_tab_home.setTextColor(Color.GRAY);

                    ic_tab_xxcd.setSelected(false);
                    tv_tab_xxcd.setTextColor(Color.GRAY);

                    ic_tab_jclj.setSelected(false);
                    tv_tab_jclj.setTextColor(Color.GRAY);
                }
            }
        });
        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
                view.setClickable(false);
                if (view.isClickable() == false) {
                    recommendTab.setClickable(true);
                    forumTab.setClickable(true);
                    linkTab.setClickable(true);

                    ic_tab_xxcd.setSelected(true);
                    tv_tab_xxcd.setTextColor(Color.RED);

                    ic_tab_home.setSelected(false);
                    tv_tab_home.setTextColor(Color.GRAY);

                    ic_tab_xfqy.setSelected(false);
                    tv_tab_xfqy.setTextColor(Color.GRAY);

                    ic_tab_jclj.setSelected(false);
                    tv_tab_jclj.setTextColor(Color.GRAY);
                }
            }
        });

        linkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 3 belongs to the ic_tab_jclj and tv_tab_jclj pair, while page 2 belongs to
                // the xxcd pair.
                viewPager.setCurrentItem(3);
                view.setClickable(false);
                if (view.isClickable() == false) {
                    videoTab.setClickable(true);
                    forumTab.setClickable(true);
                    recommendTab.setClickable(true);

                    ic_tab_jclj.setSelected(true);
                    tv_tab_jclj.setTextColor(Color.RED);

                    ic_tab_home.setSelected(false);
                    tv_tab_home.setTextColor(Color.GRAY);

                    ic_tab_xxcd.setSelected(false);
                    tv_tab_xxcd.setTextColor(Color.GRAY);

                    ic_tab_xfqy.setSelected(false);
                    tv_tab_xfqy.setTextColor(Color.GRAY);

                }
            }
        });

        // The drawer menu handlers installed here set the state that onDrawerClosed acts on.
        setupNavigationListener(navigationView);

        // Work queued while the drawer was open runs here once the drawer has fully closed.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {


            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Opens the pending activity with no transition animation and clears it, so the
                // next close does not start it again.
                if (pendingActivity != null) {
                    Intent intent = new Intent(MainActivity.this, pendingActivity);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    pendingActivity = null;
                }
                // The flag is cleared first so that another close does not repeat this.
                // SwitchModeActivity is started over this activity, then recreate rebuilds this
                // one so the local night mode set by the switch takes effect.
                if (switchModePending) {
                    switchModePending = false;
                    Intent intent = new Intent(MainActivity.this, SwitchModeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    recreate();
                    getWindow().setWindowAnimations(R.style.WindowAnimationFadeInOut);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Posts the stored USER_ID, which is an empty string when none is saved, and shows the unread
     * total in the drawer's message badge.
     */
    private void loadMessageCount() {
        Map<String, String> params = new HashMap<>();
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String user_id = sp.getString("USER_ID", "");
        params.put("USER_ID", user_id);
        String signStr = "USER_ID" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "," + "fh" + ",";
        params.put("FKEY", RequestSigner.sign(signStr));
        Request<String> request = NoHttp.createStringRequest(ApiUrls.APP + "/mmsxfzd/appMessage/getMsgCount", RequestMethod.POST);
        request.add(params);
        NetworkRequests.execute(this, request, new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onSuccess((Response) o);
            }

            public void onSuccess(Response<String> response) {
                Log.e("log", response.get());
                MyMessageCountModel model = new Gson().fromJson(response.get(), MyMessageCountModel.class);
                if ("01".equals(model.getResult())) {
                    // The badge becomes visible on any "01" response, even when the total is zero.
                    messageCountView.setVisibility(View.VISIBLE);
                    // Logged-in users count audit, comment and system messages, while others count
                    // only comment and system messages. For example, 40+50+15 = 105 shows "99+"
                    // and 3+4 shows "7". A count that is not an integer string throws
                    // NumberFormatException.
                    if (isLoggedIn()) {
                        int count1 = Integer.parseInt(model.getAuditMsgCount());
                        int count2 = Integer.parseInt(model.getCommMsgCount());
                        int sum = count1 + count2;
                        int sum2 = sum + Integer.parseInt(model.getSysMsgCount());
                        if (sum2 > 99) {
                            messageCountView.setText("99+");
                        } else {
                            messageCountView.setText(sum2 + "");
                        }
                    } else {
                        int count1 = Integer.parseInt(model.getCommMsgCount());
                        int count2 = Integer.parseInt(model.getSysMsgCount());
                        int sum = count1 + count2;
                        if (sum > 99) {
                            messageCountView.setText("99+");
                        } else {
                            messageCountView.setText(sum + "");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /******************
     * 更新用户信息
     ******************/
    private void refreshUserHeader() {
        StringBuilder sc = new StringBuilder();

        // Besides filling the header, this passes the patch path to Tinker without checking that
        // the file exists and starts the permission request. It runs again after logout.
        Tinker tinker = Tinker.with(getApplicationContext());
        TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(),
                StorageUtils.getAppDir().getAbsolutePath() + "/patch_ldxfzd" + patchVersion + ".patch");
        // When all permissions are already held, this also stores the device id on first run.
        requestStartupPermissions();
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String avatarUrl = sharedPreferences.getString("head_icon", "");
        String nameStr = sharedPreferences.getString("name", "");
        // Logged in: the avatar is loaded from the stored head_icon URL with the default
        // placeholder, and the stored name is shown. Logged out: the default avatar and the login
        // label are shown, and the exit item is hidden.
        if (isLoggedIn()) {
            Glide.with(this)
                    .load(avatarUrl)
                    .placeholder(R.mipmap.txiang)
                    .dontAnimate()
                    .into(avatarView);
            nameView.setText(nameStr);
        } else {
            Glide.with(this)
                    .load(R.mipmap.txiang)
                    .into(avatarView);
            nameView.setText("登录");
            // The exit item is shown again in onActivityResult after a successful login.
            MenuItem nav_exit = navigationView.getMenu().findItem(R.id.nav_exit);
            nav_exit.setVisible(false);
        }
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawlayout_main);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        viewPager = (ViewPager) findViewById(R.id.continer);
        recommendTab = (LinearLayout) findViewById(R.id.tab_recommend);
        forumTab = (LinearLayout) findViewById(R.id.tab_news);
        videoTab = (LinearLayout) findViewById(R.id.tab_luntan);
        linkTab = (LinearLayout) findViewById(R.id.tab_herf);

        // Page 0 is the starting page, and onPageSelected does not fire for it, so its tab is
        // styled as selected here.
        ic_tab_home.setSelected(true);
        tv_tab_home.setTextColor(Color.RED);
        // The list has to exist before initViewPager adds the fragments to it.
        fragments = new ArrayList<>();
        initViewPager();

        // The avatar and name views sit in the NavigationView's first header view.
        View headerView = navigationView.getHeaderView(0);
        View rootView = headerView.getRootView();
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_header);
        nameView = (TextView) rootView.findViewById(R.id.id_name);
        // Draws the default avatar as a circle until refreshUserHeader or onActivityResult loads
        // another image.
        Glide.with(MainActivity.this)
                .load(R.mipmap.txiang)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransformation(MainActivity.this))
                .centerCrop()
                .into(avatarView);
        // Opens the profile screen with request code 0x195, which onActivityResult matches with
        // result code 0x373, or opens the login screen. The drawer closes in both cases.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转进入个人资料界面
                if (isLoggedIn()) {
                    startActivityForResult(new Intent(MainActivity.this, UserInfoActivity.class), 0x195);
                    drawerLayout.closeDrawers();
                } else {
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), LOGIN_REQUEST_CODE);
                    drawerLayout.closeDrawers();
                }
            }
        });

        MenuItem nightMode = navigationView.getMenu().findItem(R.id.nav_nightmode);
        // The message item's action view is a layout containing the count badge, which stays
        // hidden until loadMessageCount gets a "01" response.
        messageItemLayout = (LinearLayout) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.nav_my_message));
        messageCountView = (TextView) messageItemLayout.findViewById(R.id.news_count);
        messageCountView.setVisibility(View.GONE);
        nightModeSwitch = (SwitchCompat) MenuItemCompat.getActionView(nightMode);
        // The switch is synced before its listener is bound, so setting the initial checked state
        // does not trigger a mode change and recreate.
        syncNightModeSwitch(nightModeSwitch);
        bindNightModeSwitch(nightModeSwitch);
    }

    /**
     * Applies the stored preference to the whole app with setDefaultNightMode, and in night mode
     * also adds the dimming overlay.
     */
    private void initNightMode() {
        if (ThemeUtils.isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            addNightMask();
            nightMaskView.setBackgroundResource(R.color.night_mask);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private void bindNightModeSwitch(SwitchCompat nightModeSwitch) {
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton nightModeSwitch, boolean checked) {
                // Switches this activity's local night mode and overlay immediately and saves the
                // choice. It then closes the drawer so that onDrawerClosed, seeing
                // switchModePending, recreates the activity.
                if (checked) {
                    setNightMode();
                    ThemeUtils.setNightMode(true);
                } else {
                    setDayMode();
                    ThemeUtils.setNightMode(false);
                }
                switchModePending = true;
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    public void setDayMode() {
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // nightMaskView is created only by addNightMask, so the overlay must already exist here.
        nightMaskView.setBackgroundResource(android.R.color.transparent);
    }

    public void setNightMode() {
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        addNightMask();
        nightMaskView.setBackgroundResource(R.color.night_mask);
    }

    private void addNightMask() {
        if (!nightMaskAdded) {
            // The overlay is an application window that neither takes focus nor receives touches,
            // so the activity below stays usable while the tint colour covers it.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            nightMaskView = new View(this);
            windowManager.addView(nightMaskView, layoutParams);
            nightMaskAdded = true;
        }
    }

    private void removeNightMask() {
        if (nightMaskAdded) {
            // Detaches the overlay synchronously. It is called from onDestroy.
            windowManager.removeViewImmediate(nightMaskView);
            windowManager = null;
            nightMaskView = null;
        }
    }

    private void syncNightModeSwitch(SwitchCompat nightModeSwitch) {
        if (ThemeUtils.isNightMode()) {
            nightModeSwitch.setChecked(true);
        } else {
            nightModeSwitch.setChecked(false);
        }
    }

    /**
     * Page order is HomeFragment 0, ForumFragment 1, VideoListFragment 2 and NewsChannelFragment
     * 3, matching the tab indices used by the click handlers.
     */
    private void initViewPager() {
        homeFragment = new HomeFragment();
        forumFragment = new ForumFragment();
        linkFragment = new NewsChannelFragment();
        videoFragment = new VideoListFragment();
        fragments.add(homeFragment);
        fragments.add(forumFragment);
        fragments.add(videoFragment);
        fragments.add(linkFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 is more than the 3 neighbouring pages, so all four fragments stay alive
        // while switching.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the current page's tab is unclickable, matching what the click handlers
                // set. Swiped pages grey the unselected labels with R.color.secondary_text rather
                // than Color.GRAY.
                recommendTab.setClickable(position != 0);
                forumTab.setClickable(position != 1);
                videoTab.setClickable(position != 2);
                linkTab.setClickable(position != 3);
                switch (position) {
                    case 0:
                        ic_tab_home.setSelected(true);
                        tv_tab_home.setTextColor(Color.RED);

                        ic_tab_xfqy.setSelected(false);
                        tv_tab_xfqy.setTextColor(getResources().getColor(R.color.secondary_text));

                        ic_tab_xxcd.setSelected(false);
                        tv_tab_xxcd.setTextColor(getResources().getColor(R.color.secondary_text));

                        ic_tab_jclj.setSelected(false);
                        tv_tab_jclj.setTextColor(getResources().getColor(R.color.secondary_text));
                        break;
                    case 1:
                        ic_tab_xfqy.setSelected(true);
                        tv_tab_xfqy.setTextColor(Color.RED);

                        ic_tab_home.setSelected(false);
                        tv_tab_home.setTextColor(getResources().getColor(R.color.secondary_text));

                        ic_tab_xxcd.setSelected(false);
                        tv_tab_xxcd.setTextColor(getResources().getColor(R.color.secondary_text));

                        ic_tab_jclj.setSelected(false);
                        tv_tab_jclj.setTextColor(getResources().getColor(R.color.secondary_text));
                        break;
                    case 2:
                        ic_tab_xxcd.setSelected(true);
                        tv_tab_xxcd.setTextColor(Color.RED);

                        ic_tab_home.setSelected(false);
                        tv_tab_home.setTextColor(getResources().getColor(R.color.secondary_text));

                        ic_tab_xfqy.setSelected(false);
                        tv_tab_xfqy.setTextColor(getResources().getColor(R.color.secondary_text));

                        ic_tab_jclj.setSelected(false);
                        tv_tab_jclj.setTextColor(getResources().getColor(R.color.secondary_text));
                        break;
                    case 3:
                        ic_tab_jclj.setSelected(true);
                        tv_tab_jclj.setTextColor(Color.RED);

                        ic_tab_home.setSelected(false);
                        tv_tab_home.setTextColor(getResources().getColor(R.color.secondary_text));

                        ic_tab_xxcd.setSelected(false);
                        tv_tab_xxcd.setTextColor(getResources().getColor(R.color.secondary_text));

                        ic_tab_xfqy.setSelected(false);
                        tv_tab_xfqy.setTextColor(getResources().getColor(R.color.secondary_text));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupNavigationListener(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.nav_my_message:
                        //跳转至消息界面
                        startActivity(new Intent(MainActivity.this,
                                MyMessageActivity.class).putExtra("isshowdata", showMessageData));
                        // After the first visit the message screen receives false, and the badge
                        // stays hidden until a later loadMessageCount succeeds.
                        showMessageData = false;
                        messageCountView.setVisibility(View.GONE);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.nav_collection:
                        startActivity(new Intent(MainActivity.this, CollectionActivity.class));
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.nav_clear_cache:
                        //清除缓存，提示清除的大小
                        String clearedCacheSize = null;
                        try {
                            clearedCacheSize = CacheUtils.getCacheSize(getApplicationContext());
                            CacheUtils.clearCache(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(MainActivity.this, "清除缓存" + clearedCacheSize, Toast.LENGTH_SHORT).show();

                        break;
                    case R.id.nav_nightmode:
                        // Toggling the switch fires its OnCheckedChangeListener, so this menu item
                        // follows the same path as tapping the switch.
                        if (nightModeSwitch.isChecked()) {
                            nightModeSwitch.setChecked(false);
                        } else {
                            nightModeSwitch.setChecked(true);
                        }
                        break;
                    case R.id.nav_aboit_us:
                        startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;
                    case R.id.nav_exit:
                        // Logout clears isLogin, USER_ID and name but keeps head_icon and UUID.
                        // refreshUserHeader then shows the logged-out header.
                        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putBoolean("isLogin", false);
                        edit.remove("USER_ID");
                        edit.remove("name");
                        edit.commit();
                        refreshUserHeader();
                        messageCountView.setVisibility(View.GONE);
                        drawerLayout.closeDrawers();
                        break;
                }
                // Returning false leaves the menu item unmarked as selected.
                return false;
            }
        });
    }

    /**
     * Reads "isLogin" from user_info and returns false if it was never set.
     */
    public boolean isLoggedIn() {
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        return sp.getBoolean("isLogin", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Acts only on the login screen's result code 0x66 while isLoggedIn is true. The returned
        // Intent must carry extras containing "img" and "name".
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == 0x66) {
            if (isLoggedIn()) {
                // An empty img shows the default avatar, otherwise the URL is loaded. The memory
                // cache is cleared and skipped so that a changed image behind the same URL is not
                // served from cache.
                if ("".equals(data.getExtras().getString("img"))) {
                    clearGlideMemory();
                    Glide.with(this)
                            .load(R.mipmap.txiang)
                            .skipMemoryCache(true)
                            .placeholder(R.mipmap.txiang)
                            .dontAnimate()
                            .into(avatarView);
                } else {
                    clearGlideMemory();
                    Glide.with(this)
                            .load(data.getExtras().getString("img"))
                            .centerCrop()
                            .skipMemoryCache(true)
                            .placeholder(R.mipmap.txiang)
                            .dontAnimate()
                            .into(avatarView);
                }
                nameView.setText(data.getExtras().getString("name"));

                MenuItem nav_exit = navigationView.getMenu().findItem(R.id.nav_exit);
                nav_exit.setVisible(true);
                // USER_ID has changed, so the badge count is requested again for the new user.
                loadMessageCount();
            }

        }
        // A result from UserInfoActivity always updates the name. The avatar is reloaded only when
        // imgpath is non-empty.
        if (requestCode == 0x195 && resultCode == 0x373) {
            nameView.setText(data.getExtras().getString("name"));
            if (!"".equals(data.getExtras().getString("imgpath"))) {
                clearGlideMemory();
                Glide.with(this)
                        .load(data.getExtras().getString("imgpath"))
                        .centerCrop()
                        .skipMemoryCache(true)
                        .placeholder(R.mipmap.txiang)
                        .dontAnimate()
                        .into(avatarView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the patch download and stops the queue so no download callbacks reach this
        // activity after destruction, then detaches the night overlay window.
        if (patchDownloadRequest != null) {
            patchDownloadRequest.cancel();
        }
        downloadQueue.stop();
        removeNightMask();
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public static DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Glide's clearMemory must run on the main thread, so calls from other threads are posted with
     * runOnUiThread. Returns true once the clear has run or been posted, and false if it threw.
     */
    public boolean clearGlideMemory() {
        boolean flag = false;
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(MainActivity.this).clearMemory();
                    }
                });
            } else {
                Glide.get(this).clearMemory();
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Static, so the flag is shared across instances and survives recreate.
     */
    private static Boolean backPressedOnce = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to handleBackPress. super is never called, and false is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    /**
     * The first press sets the flag, shows a toast and starts a Timer that resets the flag after
     * 2000 ms. A second press within that window finishes the activity and ends the process with
     * System.exit(0). Presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s just toast
     * twice.
     */
    private void handleBackPress() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * When all three permissions are held, the device id is stored. Otherwise they are requested,
     * and the annotation calls this method again once all are granted.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    public void requestStartupPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };

        if (EasyPermissions.hasPermissions(this, permissions)) {
            saveDeviceUuid();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    "请开启正常使用所需要的权限！",
                    PERMISSION_REQUEST_CODE,
                    permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Toast.makeText(MainActivity.this, "权限请求成功！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Later checks override earlier ones. With CAMERA and WRITE_EXTERNAL_STORAGE denied the
        // storage tip is shown, and any denial that includes READ_PHONE_STATE falls back to the
        // general tip.
        int msgResId = R.string.request_permission_tip;
        if (perms.contains(Manifest.permission.CAMERA)) {
            msgResId = R.string.request_camera_permission_tip;
        }
        if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            msgResId = R.string.request_write_permission_tip;
        }
        if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            msgResId = R.string.request_permission_tip;
        }
        DialogHelper.createDialog(
                this,
                "权限申请",
                getString(msgResId),
                "去设置", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system application settings. The cancel button has no
                        // listener.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                        MainActivity.this.startActivity(intent);
                    }
                }, null).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void saveDeviceUuid() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        // The UUID is written only when the key is absent, so this method never overwrites an
        // existing value.
        boolean isFirstRun = !sharedPreferences.contains("UUID");
        if (isFirstRun) {
            String deviceId = DeviceIdUtils.getDeviceId(MainActivity.this);
            Log.e("唯一标识", deviceId);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("UUID", deviceId);
            edit.commit();
        }
    }

    @Override
    public void onDownloadError(int what, Exception exception) {

    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {

    }

    @Override
    public void onFinish(int what, String filePath) {
        // The patch is not applied here. Tinker receives the file path when refreshUserHeader runs
        // in a later onCreate.
        Log.e("finish", "load patch success!");
    }

    @Override
    public void onCancel(int what) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so that session time is reported per activity, given
        // that automatic tracking was turned off in onCreate.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
