/*
 * Process-wide application object. onCreate records the singleton, configures the image loader,
 * starts JPush and installs itself as the default handler for uncaught exceptions, which
 * relaunches LaunchActivity and exits. Network requests go through one lazily created Volley queue
 * that the add and cancel methods share, with TAG as the fallback tag. The class also carries the
 * camera request code that MainActivity copies into posted photo events, and builds two display
 * option sets, one for rounded and one for circular images. getInstance returns null until
 * onCreate has run.
 */
package com.velvolix.mobileoa.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.launch.LaunchActivity;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.widget.CircleBitmapDisplayer;

/**
 * 功能描述：Application
 */
public class UILApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * This is the fallback tag. Requests from the one-argument add, or from the two-argument add
     * with a null or empty tag, all carry it, so cancelPendingRequests(TAG) cancels them together.
     */
    public static final String TAG = "VolleyPatterns";
    private RequestQueue mRequestQueue;
    private int userId;
    /**
     * Stored by setRequestCameraCode and read in MainActivity.onActivityResult, which puts it into
     * each RegPhotoEntity; it starts at 0 and holds only the last value set.
     */
    private int requestCameraCode;

    public int getUserId() {
        // Read from preferences on every call, with 0 when no UserID is saved; the field only
        // mirrors the latest read.
        userId = (int)PreferencesUtils.getValue(getApplicationContext(), "UserID", 0);
        return userId;
    }

    public void setUserId(int userId) {
        // 用户ID由 getUserId() 从配置中读取，此处不做保存
    }

    public int getRequestCameraCode() {
        return requestCameraCode;
    }

    public void setRequestCameraCode(int requestCameraCode) {
        this.requestCameraCode = requestCameraCode;
    }

    private static UILApplication sInstance;




    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance works for anything started by the initialisation that
        // follows.
        sInstance = this;
        initImageLoader(getApplicationContext());
        //初始化推送
        JPushInterface.init(this);
        //注册未捕获异常处理
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        System.out.println("uncaughtException");
        //重新启动应用
        Intent intent = new Intent(this, LaunchActivity.class);
        // Starting an activity from the Application context requires FLAG_ACTIVITY_NEW_TASK;
        // CLEAR_TOP removes any activities above LaunchActivity if it is already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The process exits right after the relaunch, so the exception is not passed on to any
        // previously installed handler.
        System.exit(0);
    }


    /**
     * 功能描述：ImageLoader 配置
     * @param context 上下文
     */
    public static void initImageLoader(Context context) {
       ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Priority 3 is below Java's normal thread priority of 5.
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache file names are MD5 hashes of the image URIs.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // The disk cache is capped at 50 × 1024 × 1024 = 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO order loads the most recently requested image first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * ImageLoader 配置
     * @return ImageLoader 配置
     */
    public DisplayImageOptions getOptions() {
        // A new options object is built on each call. The image loads after a 1000 ms delay, is
        // cached in memory and on disk, and is drawn with corners of radius 5; default_user_img
        // replaces an empty URI or a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_user_img).showImageOnFail(R.drawable.default_user_img)
                .delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(5)).build();
        return options;
    }

    /**
     * CImageLoader 配置 圆形图像
     * @return CImageLoader 配置
     */
    public DisplayImageOptions getCOptions() {
        // The settings match getOptions, but CircleBitmapDisplayer draws the image as a circle and
        // head_icon is the placeholder.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_icon).showImageOnFail(R.drawable.head_icon)
                .delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build();
        return options;
    }

    /**
     * 功能描述：获取单例
     * @return UILApplication
     */
    public static synchronized UILApplication getInstance() {
        // Returns null before onCreate; synchronized only serialises this read.
        return sInstance;
    }

    /**
     * 功能描述：获取请求队列 RequestQueue
     * @return 请求队列 RequestQueue
     */
    public RequestQueue getRequestQueue() {
        // The queue is created lazily. The outer check skips locking once the queue exists, and
        // the inner check under the class lock keeps two racing first callers from both creating
        // one.
        if (mRequestQueue == null) {
            synchronized (UILApplication.class) {
                if (mRequestQueue == null) {
                    mRequestQueue = Volley.newRequestQueue(getApplicationContext());
                }
            }
        }
        return mRequestQueue;
    }

    /**
     * 功能描述：添加到 RequestQueue
     * @param req 请求
     * @param tag Key请求--Value标志
     * @param <T> 参数
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // The tag is chosen on the line above: a null or empty tag falls back to TAG, so a tag of
        // "" is stored as "VolleyPatterns".
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    /**
     * 功能描述：添加到 RequestQueue
     * @param req 请求
     * @param <T> 参数
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // Unlike the two-argument version, this always tags with TAG and writes no log line.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * 功能描述：取消等待中的请求
     * @param tag tag
     */
    public void cancelPendingRequests(Object tag) {
        // If no queue was ever created, nothing can be pending; reading the field directly avoids
        // creating a queue just to cancel requests.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
