/*
 * Main screen that places a HomeFragment into R.id.container and otherwise keeps lifecycle
 * bookkeeping: key-event logs, usage statistics, performance timestamps and process-manager
 * notifications. onCreate drops any saved state, builds the UI through doCreate and marks
 * completion, so onDestroy tears down only an instance that fully started. A second back press
 * within two seconds of the first moves the task to the background instead of finishing. The first
 * window focus schedules TService two seconds later. onNewIntent can rebuild the activity from its
 * new intent, and static helpers build the launch intents.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.module_plane.util.NotchUtils;
import com.daltedex.module_plane.view.HomeFragment;
import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.game.matrix_plane.R;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class TPDTabActivity extends BaseAppCompatActivity{

    //静态字段
    public static final String ACTION_MAIN = "com.daltedex.smartdialer.action.MAIN";
    public static final String CLASSNAME_FEEDSWELCOME = "com.daltedex.smartdialer.touchlife.activity.FeedsWelcomeActivity";
    public static final String CLASSNAME_TCONTACT = "com.daltedex.smartdialer.TContact";
    public static final String CLASSNAME_TMAIN = "com.daltedex.smartdialer.v6.TPDTabActivity";
    public static final String CLASSNAME_TWEBSEARCH = "com.daltedex.smartdialer.TWebSearch";
    public static final String CLASSNAME_FINDNEWS = "com.daltedex.smartdialer.touchlife.activity.FindNewsListActivity";
    public static final String CLASSNAME_TPERSONAL = "com.daltedex.smartdialer.TPERSONAL";
    private static final String WALLPAPER_TOP_TAB_INDEX = "WALLPAPER_TOP_TAB_INDEX";
    private static final String WALLPAPER_CATE_NAME = "WALLPAPER_CATE_NAME";
    public static final String EXTRA_FINISH_TMAIN = "com.daltedex.smartdialer.intent.finish.tmain";
    public static final String EXTRA_SLIDE = "slide";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_REMAIN = "remain";
    public static final String EXTRA_RECREATE = "recreate";
    public static final String EXTRA_CALLERSHOW_CAT_ID = "extra_callershow_cat_id";
    public static final int SLIDE_EMPTY = -1;
    public static final int FRAGMENT_MATRIX = 0;
    /**
     * Set true at the start of onCreate and back to false in onDestroy only when
     * mClearResWhenDestroy is still true.
     */
    public static volatile boolean ALIVE = false;
    public static boolean DISCOVERY_BTN_CLICK = false;
    public static volatile boolean PRESS_BACK = false;

    public static final String START_FROM_FUWUHAO = "start_from_fuwuhao";
    public static final String EXTRA_HOMETOWN_POSITION = "hometown_position";
    public static final String EXTRA_LIVE_POSITION = "live_position";
    public static final String EXTRA_LIVE_POSITION_HANDLED = "live_position_handled";
    public static final String EXTRA_DISCOVERY_POSITION = "discovery_position";
    public static final String EXTRA_DISCOVERY_POSITION_HANDLED = "discovery_position_handled";
    public static final String EXTRA_DISCOVERY_SUB_POSITION = "discovery_sub_position";

    public static final String TAG = "TPDTabActivity";
    private static Dialog mTaskBonusAlert = null;
    public static TPDTabActivity sMain = null;
    private static final long RUN_GC_TIMEOUT = 30 * 1000;

    public static final int POST_DELAY = 200;
    public static final int DELAY_CHECK_STARTUP_FLAG = 10000;

    protected boolean hasEverShown = false; // onWindowFocusChanged是否已获得过焦点

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private boolean mClearResWhenDestroy = true;
    private boolean mOnNewIntent = false;

    //用于连击按返回键退出
    private long mFirstBackTime = 0;

    boolean signalCenterDestroyedInFinish = false;
    public int startFromIndex = 0; //从Controller获取需要展示的子页面index

    /**
     * onCreate是否执行完成
     */
    private boolean mOnCreateFinished;
    /**
     * 连按两次back键退到后台时置为true
     * <p>在onRestart中重置</p>
     */
    private boolean mPerformAsCreate;

    /**
     * Starts TService through AndroidOAdapter with the context from ModelManager rather than this
     * activity; any exception is swallowed so a failed start does not crash the posted task.
     */
    private class StartTServiceRunnable implements Runnable {
        @Override
        public void run() {
            try {
                AndroidOAdapter.startService(ModelManager.getContext(), new Intent(ModelManager.getContext(), TService.class));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 主动触发GC释放资源
     */
    private void deinitEnv() {
        TLog.d(TAG, "deinitEnv");
        System.gc();
        System.gc();
    }

    /**
     * 根据Controller配置设置起始子页面index
     */
    private void forceSetCurrentPage() {
        String startIndexFromController = Controller.getInst().getResult("page_start_index");
        TLog.i("StartIndex", "startIndexFromController : " + startIndexFromController);
        // "-1" means no override. Any other value is applied only when the white-list switch reads
        // "show", and a value that fails to parse leaves startFromIndex unchanged.
        if (!startIndexFromController.equals("-1")) {
            String isShowInWhiteList = Controller.getInst().getResult("page_start_index_white_list");
            TLog.i("StartIndex", "isShowInWhiteList : " + isShowInWhiteList);
            if ("show".equals(isShowInWhiteList)) {
                try {
                    startFromIndex = Integer.parseInt(startIndexFromController);
                    TLog.i("StartIndex", "set startFromIndex : " + startFromIndex);
                } catch (Exception ex) {
                }
            }
        }
    }

    private void onInit() {
        TLog.i(TAG, "onInit");
        HomeFragment fragment = new HomeFragment();
        // replace discards whatever fragment the container held, and commitAllowingStateLoss lets
        // the transaction run even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    private boolean updateUIOnCreate() {
        onInit();
        return true;
    }

    protected void doCreate(Intent intent) {
        PerformanceMonitor.monitorMemoryUsage("startup", DELAY_CHECK_STARTUP_FLAG);

        TLog.i(TAG, "onCreate");

        TLog.d(TAG, "onCreate updateUIOnCreate");
        updateUIOnCreate();

        // The counter grows only while it is at most 3, so it settles at 4 and stops being
        // written. Example: stored 0 becomes 1, and the event below fires; stored 1 becomes 2, and
        // it does not.
        int time = PrefUtil.getKeyInt("tmain_slide_create_time", 0);
        if (time <= 3) {
            time++;
            PrefUtil.setKey("tmain_slide_create_time", time);
        }
        // Fires event_android_login only on the creation that raised the counter from 0 to 1.
        if (time <= 1) {
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("launch", 1);
            StatRecorder.recordCustomEvent("event_android_login", values);
        }
        TLog.d(TAG, "onCreate finish");
    }

    /**
     * Paired with the eden_path_active_out record in onPause; realTimeSend asks StatRecorder to
     * send collected statistics on every resume.
     */
    void doResume() {
        StatRecorder.recordActive("eden_path_active_in", "page_name", TPDTabActivity.class.getName());
        // 发送所有统计信息
        StatRecorder.realTimeSend();
    }

    @Override
    public void finish() {
        // Makes repeated finish calls do nothing, so the log entry and
        // signalCenterDestroyedInFinish are set at most once per instance.
        if (isFinishing()) {
            return;
        }

        CustomLogUtil.keyEventLog(this, "finish");

        signalCenterDestroyedInFinish = true;

        super.finish();
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        try {
            // Exceptions from the framework call are logged and reported as false, the same result
            // as a task that did not move.
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            TLog.w(TAG, "moveTaskToBack fail with exception=[%s]", e.getMessage());
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.gc();
    }

    @Override
    public void onBackPressed() {
        CustomLogUtil.keyEventLog(this, "onBackPressed");

        // A true result means LotteryManager consumed the press, so the exit logic below is
        // skipped.
        if (LotteryManager.showDialogIfNecessary(this, 1)) {
            return;
        }

        // Example: presses at 1000 and 2500 ms differ by 1500, so the task moves back and the
        // timer resets. Presses at 1000 and 3500 differ by 2500, so the second press shows the
        // toast again and starts a new window.
        if (mFirstBackTime != 0 && System.currentTimeMillis() - mFirstBackTime <= 2000) {
            mFirstBackTime = 0;
            // Marks that the task went back by the double press; onRestart clears it.
            mPerformAsCreate = true;
            moveTaskToBack(true);
        } else {
            ToastUtil.showMessage(this, "再按一次退出应用", Toast.LENGTH_SHORT);
            mFirstBackTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ALIVE = true;
        CustomLogUtil.keyEventLog(this, "onCreate");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.begin");
        // Passing null instead of savedInstanceState stops the framework from restoring saved
        // fragments, so onInit builds a fresh HomeFragment each time.
        super.onCreate(null);
        NotchUtils.fitsNotchScreen(this);

        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());

        Intent intent = getIntent();

        //通知Daemon客户端onCreate开始
        ProcessManager.getInst().onForegroundStartupStarted();

        StatRecorder.record("path_usage_sequence", "usage_id", "000");

        StatusBarUtil.setTransparentForImageView(this, null);

        setContentView(R.layout.activity_main);
        doCreate(intent);
        // Set last so onDestroy can tell whether onCreate ran to the end.
        mOnCreateFinished = true;

        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.end");
    }


    @Override
    protected void onDestroy() {
        CustomLogUtil.keyEventLog(this, "onDestroy");
        super.onDestroy();
        // An instance that never finished onCreate skips all the teardown below.
        if (!mOnCreateFinished) {
            return;
        }
        // Nulled after clearing so a later pass skips it.
        if (null != mCompositeSubscription) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }

        // This is false only on the EXTRA_RECREATE path, which skips the forced GC and leaves
        // ALIVE and the process manager to the new instance, already created by then.
        if (mClearResWhenDestroy) {
            deinitEnv();
            ProcessManager.destroy();
            ALIVE = false;
        }

        sMain = null;
        if (null != mTaskBonusAlert && mTaskBonusAlert.isShowing()) {
            mTaskBonusAlert.dismiss();
            mTaskBonusAlert = null;
        }
    }

    @Override
    public void onLowMemory() {
        CustomLogUtil.keyEventLog(this, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * @param intent
     * @see Activity#setIntent(Intent)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onNewIntent(Intent intent) {
        CustomLogUtil.keyEventLog(this, "onNewIntent");
        super.onNewIntent(intent);

        // Replaces the stored intent so getIntent below and in later callbacks returns this one.
        setIntent(intent);

        TLog.i(TAG, "TPDTabActivity.onNewIntent this=" + this);


        // EXTRA_REMAIN keeps the current instance unchanged.
        if (getIntent().getBooleanExtra(EXTRA_REMAIN, false)) {
            return;
        }

        // Rebuild path: finish this instance without clearing shared resources, then start a new
        // one from the same intent. EXTRA_RECREATE is reset to false first, so the new instance
        // does not rebuild again.
        if (getIntent().getBooleanExtra(EXTRA_RECREATE, false)) {
            mClearResWhenDestroy = false;
            finish();
            Intent action = getIntent();
            action.putExtra(EXTRA_RECREATE, false);
            startActivity(action);
        }
    }

    @Override
    protected void onPause() {
        CustomLogUtil.keyEventLog(this, "onPause");
        super.onPause();

        StatRecorder.recordActive("eden_path_active_out", "page_name", TPDTabActivity.class.getName());
    }

    @Override
    protected void onRestart() {
        CustomLogUtil.keyEventLog(this, "onRestart");
        super.onRestart();
        // Both flags are reset whenever the activity comes back from the stopped state.
        mOnNewIntent = false;
        if (mPerformAsCreate) {
            mPerformAsCreate = false;
        }
        TLog.i(TAG, "onRestart this=" + this);
    }

    @Override
    protected void onResume() {
        CustomLogUtil.keyEventLog(this, "onResume");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.begin");
        super.onResume();
        // Removes the window background drawable on every resume, once the content view is in
        // place.
        getWindow().setBackgroundDrawable(null);
        this.doResume();
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.end");
    }

    @Override
    protected void onStart() {
        CustomLogUtil.keyEventLog(this, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        CustomLogUtil.keyEventLog(this, "onStop");
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the first focus gain of this instance schedules TService, 2000 ms later on the UI
        // thread.
        if (hasFocus && !hasEverShown) {
            hasEverShown = true;
            // 首次获得焦点后延迟启动TService
            UiThreadExecutor.execute(new StartTServiceRunnable(), 2000);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the activity from a non-Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With SINGLE_TOP, an instance already on top receives these extras through onNewIntent
     * instead of a new instance being created; NEW_TASK allows any context to call this.
     */
    public static void startFromLamech(Context context, int topTabIndex, String categoryName) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WALLPAPER_TOP_TAB_INDEX, topTabIndex);
        intent.putExtra(WALLPAPER_CATE_NAME, categoryName);
        context.startActivity(intent);
    }

    /**
     * Builds an implicit intent resolved from the URI alone. NEW_TASK is added only for
     * non-Activity contexts, because starting an activity from those requires it.
     */
    public static void start(Context context, String uriStr) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uriStr));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
