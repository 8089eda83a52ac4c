/*
 * Coordinates background file downloads as a process-wide singleton that hands work to
 * DownloadService through intents and reacts to that service's broadcasts. Init must run first: it
 * stores the context and paths, registers the receiver and creates the download slots.
 * InitDownLoad then loads the CDN list and the file list and starts the service. Results come back
 * as broadcasts, which update the shared status and error code in Downloader, add up finished
 * bytes and decide when to stop the service. Network changes go through refreshNetworkStatus,
 * which pauses the download and rechecks every 3 seconds through the handler.
 */
package com.unity3d.backgrounddownload;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager {
    /**
     * Created on the first getInstance call; the receiver, the service callers and the handler all
     * work on this one shared object.
     */
    private static DownloadManager instance;

    /**
     * Expected total bytes for the batch; when InitDownLoad receives a value of zero or less,
     * setDownloadSize fills it from the Content-Length of the first file only.
     */
    public long mDownloadSize;

    private Context mActivity;
    /**
     * Returned directly by getFileInfoList, and the receiver's size check on it decides
     * completion; copy-on-write lets callers iterate while the list changes elsewhere.
     */
    private CopyOnWriteArrayList<FileInfo> mFileInfoList = new CopyOnWriteArrayList<FileInfo>();

    public static List<String> CDNUrls;
    /**
     * Index into CDNUrls; InitDownLoad resets it to 0 and RunnablelineValue rotates it.
     */
    public static int mlineValue=0;

    /**
     * Created when the class loads, so it is bound to the looper of the thread that first touches
     * DownloadManager; it is used only for the 3-second network recheck.
     */
    private static Handler m_Handler = new Handler();

    private static String mAppPath;         // 文件目录
    private static String m_TempPath;       // 临时文件目录

    /**
     * Sum of the sizes reported by ACTION_FINISH broadcasts; InitDownLoad resets it for each
     * batch.
     */
    private long mFinishSize=0;
    /**
     * Decides whether a lost network is polled again or fails at once, and whether a notification
     * service is started after the download service stops.
     */
    private boolean mBackgroundStatus=false;

    /**
     * -1 means unset, so getSmallIcon falls back to the launcher icon.
     */
    private int mSmallIcon  = -1;

    private PendingIntent mPending;             // 点击通知栏图标 回调程序信息

    private int MAX_DOWNLOAD_THREAD = 3;        // 最大下载线程
    private boolean mIsHarmonyOS =  false;      //是否是华为鸿蒙手机

    /**
     * Fixed-size slot table; an empty fileName marks a free slot, and RefreshDownInfo claims and
     * releases slots.
     */
    public List<DownloadInfo> mDownloadInfoList = new ArrayList<DownloadInfo>();

    public DownloadManager()
    {
        // mActivity is still null here, so the first guard in refreshHarmonyOS returns early only
        // on an emulator.
        refreshHarmonyOS();
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Calling Init again rebuilds the slot table, which drops any slot assignments that are still
     * running.
     */
    public void Init(Context activity, String app_file_path, String setTempPath)
    {
        mActivity = activity;
        mAppPath = app_file_path;
        m_TempPath = setTempPath;
        DownloadNetwork.getInstance().init(activity);
        InitBroadcast();

        mDownloadInfoList.clear();

        // With MAX_DOWNLOAD_THREAD at 3, this adds three free slots, each with fileName "" and
        // task null.
        for(int i=0; i<MAX_DOWNLOAD_THREAD; i++)
        {
            DownloadInfo downloadInfo =  new DownloadInfo();
            downloadInfo.fileName ="";
            downloadInfo.task =null;
            mDownloadInfoList.add(downloadInfo);
        }
    }

    //初始化下载监听
    private void InitBroadcast()
    {
        //定义和注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // These custom action names must match what DownloadService broadcasts; onReceive also
        // checks the package extra.
        intentFilter.addAction("ACTION_UPDATE");
        intentFilter.addAction("ACTION_FINISH");
        intentFilter.addAction("ACTION_FAILED");
        intentFilter.addAction("ACTION_STOP");
        intentFilter.addAction("ACTION_CATCH");
        intentFilter.addAction("ACTION_TIMEOUT");
        // Volume and Bluetooth events are only listened to when the brand check succeeded, and
        // they are forwarded only while the service runs.
        if( checkHarmonyOS() )
        {
            intentFilter.addAction(VOLUME_CHANGE_ACTION);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        }
        // From API 33 a receiver for non-system actions must declare its export state; with
        // RECEIVER_NOT_EXPORTED, system broadcasts such as volume and Bluetooth are still
        // delivered.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    //初始化下载任务
    public void InitDownLoad( List<String> cdnUrlList, List<FileInfo> cFileInfoList, long nDownloadSize)
    {
        // Each batch starts on the first CDN and copies the caller's list, so later changes to
        // cFileInfoList do not affect this batch.
        mlineValue =0;
        CDNUrls = cdnUrlList;
        mFileInfoList.clear();
        for(int i=0; i< cFileInfoList.size(); i++) {
            mFileInfoList.add(cFileInfoList.get(i));
        }
        mDownloadSize =  nDownloadSize;
        mFinishSize = 0;
        log("mDownloadSize：" + mDownloadSize);
        // The fallback needs at least one file because setDownloadSize reads index 0, and it
        // blocks the caller until the response arrives or the 6-second read timeout ends.
        if(mDownloadSize <=0 && mFileInfoList.size()>0) {
            setDownloadSize();
        }

        startDownload();
    }

    public boolean checkHarmonyOS()
    {
        return mIsHarmonyOS;
    }

    /**
     * 判断是否为鸿蒙手机
     */
    public void  refreshHarmonyOS(){
        if(isEmulator() && mActivity==null){
            return;
        }
        // The reflective brand lookup runs only for this manufacturer; on any Throwable, such as a
        // missing class, mIsHarmonyOS keeps its current value.
        if(!android.os.Build.MANUFACTURER.equalsIgnoreCase("Huawei")){
            return;
        }
        try {
            log("refreshHarmonyOS1");
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            log("refreshHarmonyOS2");
            if(buildExClass==null)
                return;
            log("refreshHarmonyOS3");
            Method osBrand = buildExClass.getMethod("getOsBrand");
            log("refreshHarmonyOS4");
            if(osBrand==null)
                return;
            log("refreshHarmonyOS5");
            // getOsBrand is reached through reflection, and the class object passed as receiver is
            // ignored if the method is static.
            Object osBrandObj = osBrand.invoke(buildExClass);
            log("refreshHarmonyOS6");
            if(osBrandObj == null)
                return ;
            log("refreshHarmonyOS7");
            if("Harmony".equalsIgnoreCase(osBrandObj.toString())){
                log("refreshHarmonyOS8");
                mIsHarmonyOS = true;
                log("refreshHarmonyOS9");
            }
        } catch (Throwable e) {
            log("未检测到与华为手机相关的反射接口");
        }
    }

    //刷新下载
    public void RefreshDownInfo(int iType, String cFileName, DownloadService.DownloadTask task)
    {
        if(iType ==1) {
            for (int i = 0; i < mDownloadInfoList.size(); i++) {
                DownloadInfo downloadInfo = mDownloadInfoList.get(i);
                if(downloadInfo.fileName.equals("")) {
                    downloadInfo.fileName = cFileName;
                    downloadInfo.task = task;
                    return;
                }
            }
        }
        else if(iType ==2) {
            for (int i = 0; i < mDownloadInfoList.size(); i++) {
                DownloadInfo downloadInfo = mDownloadInfoList.get(i);
                if(downloadInfo.fileName.equals(cFileName)) {
                    downloadInfo.fileName = "";
                    downloadInfo.task = null;
                    return;
                }
            }
        }
        else if(iType ==3) {

        }
        else if(iType ==4) {
            for (int i = 0; i < mDownloadInfoList.size(); i++) {
                DownloadInfo downloadInfo = mDownloadInfoList.get(i);
                downloadInfo.fileName = "";
                downloadInfo.task = null;
            }
        }
    }

    public boolean isEmulator()
    {
        return Downloader.checkIsEmulator();
    }

    public String getTempPath()
    {
        return m_TempPath;
    }

    /**
     * Wraps around the list: with three URLs the index goes 0, 1, 2, 0. CDNUrls must already be
     * set by InitDownLoad.
     */
    public static void RunnablelineValue()
    {
        mlineValue++;
        if(mlineValue >= CDNUrls.size())
        {
            mlineValue =0;
        }
    }
    /**
     * Throws if CDNUrls is empty or was never set.
     */
    public String getCDNUrl()
    {
        return CDNUrls.get(mlineValue);
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }
    public long getCacheDownloadSize() {
        return DownloadService.getCacheDownloadSize();
    }

    public CopyOnWriteArrayList<FileInfo> getFileInfoList() {
        return mFileInfoList;
    }

    public String getAppPath() {
        return mAppPath;
    }

    private void onDestroy() {
        mActivity.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Posted 3 seconds after refreshNetworkStatus pauses for lost network, and runs on m_Handler's
     * looper.
     */
    private Runnable m_DownloadRunnable = new Runnable() {

        @Override
        public void run() {
            if(checkNetWorkStatus(0)) {    // 仍然没有网络
                // In the background it keeps re-posting itself every 3 seconds until the network
                // returns; in the foreground it gives up with status 3 and fail code 2.
                if(mBackgroundStatus) {
                    // 后台时3秒后再检查
                    m_Handler.postDelayed(m_DownloadRunnable, 3000);
                } else {
                    log("网络波动 3秒没有网络");
                    refreshDownloadStatus(3);
                    refreshDownloadFailCode(2);
                }
            }
        }
    };

    // 广播接收者
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String appPakegeName = intent.getStringExtra("appPakegeName");
            // Broadcasts that arrive before Init, or that come from another package using the same
            // action names, are ignored.
            if(mActivity==null || appPakegeName==null ) return;
            if(!appPakegeName.equals(mActivity.getPackageName())) return;
            // Null for the volume and Bluetooth system broadcasts, which never read it.
            FileInfo fileInfo = ( FileInfo ) intent.getSerializableExtra("fileInfo");
            if (intent.getAction().equals("ACTION_FINISH")) {
                log("文件下载成功：" + fileInfo.name + "   size:" + fileInfo.size);
                refreshDownloadFinishSize(fileInfo.size);        // 累计已完成文件的大小
                // The batch is complete only when no files are queued and the service reports no
                // active downloads; status 2 then makes refreshDownloadStatus stop the service.
                if(mFileInfoList.size()<=0 && DownloadService.getDownloadNumber()<=0) {
                    refreshDownloadStatus(2);
                }
            } else if (intent.getAction().equals("ACTION_FAILED")) {
                int errorCode = intent.getIntExtra("errorCode", 0);
                refreshDownloadFailCode(errorCode);
                refreshDownloadStatus(3);
                // Stops every other file as well, so one failure ends the whole batch.
                stopDownload();
                log("文件下载失败：" + fileInfo.name + "    errorCode:" + errorCode);
            } else if (intent.getAction().equals("ACTION_STOP")) {    // 关闭状态等待外部调用开始
                log("文件下载暂停：" + fileInfo.name);
                refreshDownloadStatus(4);
            } else if (intent.getAction().equals("ACTION_CATCH")) {
                log("文件下载异常：" + fileInfo.name);
                // Sends only this file back to the service, and the other downloads keep running.
                catchDownload(fileInfo);                                            // 只让异常的任务重新下载
            } else if (intent.getAction().equals("ACTION_TIMEOUT")) {
                log("文件下载超时：" + fileInfo.name);
                refreshDownloadFailCode(7);
                refreshDownloadStatus(3);
                stopDownload();
            } else if (intent.getAction().equals(VOLUME_CHANGE_ACTION)) {
                int streamType =  intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                // Only changes to the music stream are forwarded.
                if(streamType ==AudioManager.STREAM_MUSIC ) {
                    log("音量调节");
                    volumeChange();
                }
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                log("蓝牙链接" );
                bluetoothConnected();
            }else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                log("蓝牙断开" );
                bluetoothDisconnected();
            }
        }
    };


    private String VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    // 开启下载
    public void startDownload() {
        log("开始下载");
        // Without a context or network, no intent is sent and the status goes to 3 with fail code
        // 2; otherwise status 1 is set before the service starts.
        if(mActivity ==null || checkNetWorkStatus(0)) {
            log("开始下载  没有网络");
            refreshDownloadStatus(3);
            refreshDownloadFailCode(2);

            return;
        }
        refreshDownloadStatus(1);

        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.setAction("ACTION_START");
        // From API 26 startForegroundService is used, which requires the started service to enter
        // the foreground soon after.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mActivity.startForegroundService(intent);
        } else {
            mActivity.startService(intent);
        }
    }

    // 恢复下载
    public void retryDownload() {
        log("恢复下载");
        if(mActivity == null || checkNetWorkStatus(0)) {
            log("恢复下载失败  没有网络");
            refreshDownloadStatus(3);
            refreshDownloadFailCode(2);
            return;
        }
        // Sets status 1 through Downloader directly, which skips the stop-service side effect in
        // refreshDownloadStatus.
        Downloader.setDownloadStatus(1);
        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.setAction("ACTION_RETRY");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mActivity.startForegroundService(intent);
        } else {
            mActivity.startService(intent);
        }
    }

    // 异常下载
    public void catchDownload(FileInfo fileInfo) {
        log("文件下载异常 catchDownload");
        // Unlike startDownload, a missing network leaves the status unchanged here.
        if(mActivity == null || checkNetWorkStatus(0)) {
            log("文件下载异常  没有网络");
            return;
        }
        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction("ACTION_CATCH");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mActivity.startForegroundService(intent);
        } else {
            mActivity.startService(intent);
        }
    }

    // 暂停下载
    public void stopDownload() {
        // The stop travels as a start intent, so the service handles it as a command rather than
        // being destroyed.
        if(mActivity == null) return;
        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.setAction("ACTION_STOP");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mActivity.startForegroundService(intent);
        } else {
            mActivity.startService(intent);
        }
    }

    // 声音调节
    public void volumeChange() {
        if(mActivity == null) return;
        // Skipped when the service is not running, so audio events never start the download
        // service by themselves.
        if(!serviceRunning()) return;
        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.setAction(DownloadService.VOLUME_CHANGED);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mActivity.startForegroundService(intent);
        } else {
            mActivity.startService(intent);
        }
    }

    // 蓝牙连接
    public void bluetoothConnected() {
        if(mActivity == null) return;
        // Same guard as volumeChange, so a Bluetooth event does not start the service.
        if(!serviceRunning()) return;
        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.setAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mActivity.startForegroundService(intent);
        } else {
            mActivity.startService(intent);
        }
    }

    // 蓝牙断开
    public void bluetoothDisconnected() {
        if(mActivity == null) return;
        if(!serviceRunning()) return;
        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.setAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mActivity.startForegroundService(intent);
        } else {
            mActivity.startService(intent);
        }
    }

    // 判断下载服务是否在运行
    public boolean serviceRunning() {
        // Scans up to 200 running services for DownloadService's class name; from API 26 the
        // platform returns only the caller's own services, which covers this check.
        if(mActivity == null) return false;

        boolean isRunning = false;
        // 获取活动管理器
        ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取运行的服务,参数设置置大点防止获取不全
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(200);
        if (runningServices.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningServices.size(); i++) {
            // 获取服务的名字
            ComponentName compName = runningServices.get(i).service;
            if (compName == null) {
                continue;
            }
            if (compName.getClassName().equals(DownloadService.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Coming back to the foreground after completion stops the DownloadNotification service that
     * stopDownloadService started while in the background.
     */
    public void setBackgroundStatus(boolean backgroundStatus) {
        if(mActivity == null) return;
        mBackgroundStatus = backgroundStatus;
        if(!backgroundStatus && mActivity != null) {
            if(checkDownloadStatus(2)) {
                Intent intent = new Intent(mActivity, DownloadNotification.class);
                mActivity.stopService(intent);
            }
        }
    }

    public void refreshDownloadFinishSize(long finishSize) {
        // Duplicate broadcasts for the same file are added again.
        mFinishSize += finishSize;
    }

    public long getDownloadFinishSize() {
        return mFinishSize;
    }

    /**
     * Lists only slots that have both a name and a task, e.g. "  |a.bin  |b.bin".
     */
    public String getDownLoadFileNames() {

        String fileNames= "";
        for(int i=0;i<mDownloadInfoList.size(); i++) {
            DownloadInfo downloadInfo = mDownloadInfoList.get(i);
            if(!downloadInfo.fileName.equals(""))
            {
                if(downloadInfo.task!=null){
                    fileNames += "  |" + downloadInfo.fileName;
                }
            }
        }

        return  fileNames;
    }

    /**
     * Adds finished-file bytes to the partial bytes of running tasks: finished 5000, with tasks at
     * 300 and 200, gives 5500.
     */
    public long getTotalDownloadSize() {
        long totalDownloadSize = 0;
        for(int i=0;i<mDownloadInfoList.size(); i++) {
            DownloadInfo downloadInfo = mDownloadInfoList.get(i);
            if(!downloadInfo.fileName.equals(""))
            {
                if(downloadInfo.task!=null){
                    long downloadSize = downloadInfo.task.getFinishedSize();
                    totalDownloadSize += downloadSize;
                }
            }
        }
        totalDownloadSize +=getDownloadFinishSize();
        return totalDownloadSize;
    }

    // 更新通知
    public void updateNotificationForProgress(){
        // Skipped unless status is 1, the value startDownload sets.
        if(!checkDownloadStatus(1)) return;
        DownloadService.updateNotificationForProgress();
    }

    // 刷新下载状态
    public void refreshDownloadStatus(int status) {
        Downloader.setDownloadStatus(status);
        // Only status 2 has a side effect; statuses 3 and 4 only record the value.
        if(checkDownloadStatus(2)) {
            stopDownloadService();
        } else if(checkDownloadStatus(3)) {
        } else if (checkDownloadStatus(4)) {
        }
    }

    // 停止下载
    public void stopDownloadService() {
        // The download service stops first; in the background a DownloadNotification service is
        // started next.
        if(mActivity == null) return;
        Intent intent = new Intent(mActivity, DownloadService.class);
        mActivity.stopService(intent);
        // 启动通知服务
        if(mBackgroundStatus){
            Intent intentNext = new Intent(mActivity, DownloadNotification.class);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                mActivity.startForegroundService(intentNext);
            } else {
                mActivity.startService(intentNext);
            }
        }
    }

    // 下载状态
    public boolean checkDownloadStatus(int status) {
        return Downloader.checkDownloadStatus(status);
    }

    public void refreshDownloadFailCode(int code) {
        Downloader.setErrorStatus(code);
    }

    public boolean checkNetWorkStatus(int status) {
        return DownloadNetwork.getInstance().checkNetworkStatus(status);
    }

    public void refreshNetworkStatus(int status) {
        // Network changes are ignored in statuses 0, 2 and 3; status 4, set by the pause below,
        // still reacts, which lets a later status 1 call retryDownload.
        if(checkDownloadStatus(0) || checkDownloadStatus(3) || checkDownloadStatus(2)) {
            return;
        }
        // Clears any pending recheck, so at most one is queued at a time.
        m_Handler.removeCallbacks(m_DownloadRunnable);
        if(status == 0) {
            log("网络波动 没有网络");
            stopDownload();
            refreshDownloadStatus(4);
            // 没有网络 3秒后再检查网络
            m_Handler.postDelayed(m_DownloadRunnable, 3000);
        } else if(status == 1) {
            log("网络波动 WIFI网络");
            if(!checkDownloadStatus(1)) {       // 下载状态不是下载中
                log("网络波动 WIFI 恢复下载");
                retryDownload();
            }
        } else if(status == 2) {
            log("网络波动 流量网络");
            refreshDownloadStatus(3);
            refreshDownloadFailCode(4);
        }  else {
            log("网络波动 其他网络");
        }
    }

    /**
     * Sends a full GET for the first file just to read its Content-Length. A missing length
     * becomes -1, any other response code leaves mDownloadSize unchanged, and exceptions are only
     * logged.
     */
    private void setDownloadSize() {
        HttpURLConnection con = null;
        try {
            FileInfo fileInfo = mFileInfoList.get(0);   // 取第一个文件
            // Joins the current CDN base and the file path with a slash: base X and path p/f.bin
            // give X/p/f.bin.
            String urlFilePath = String.format("%s/%s", getCDNUrl(), fileInfo.cdnFilePath);
            URL url = new URL(urlFilePath);
            con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(6 * 1000);
            con.setRequestMethod("GET");
            int code = con.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                long length = con.getContentLength();
                mDownloadSize = length;
            }
        } catch (Exception e) {
           log("setDownloadSize   1");
        } finally {
            if (con != null) {
                try{
                    con.disconnect();
                }catch (Exception ee){
                    log("setDownloadSize   2");
                }
            }
        }
    }

    public void setSmallIcon(int smallIcon) {
        mSmallIcon = smallIcon;
    }

    // 没有设置图标用默认
    public int getSmallIcon() {
        // The default is stored on first use, so later calls skip the fallback.
        if(mSmallIcon == -1) {
            mSmallIcon  = R.mipmap.ic_launcher;
        }
        return mSmallIcon;
    }

    // 设置通知栏图标点击程序进行回调
    public void setDownloadPending(Context mainActivity) {
        Intent intentFinish = new Intent(mainActivity, mainActivity.getClass());
        intentFinish.addCategory(Intent.CATEGORY_LAUNCHER);
        intentFinish.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 100 with FLAG_UPDATE_CURRENT makes repeated calls reuse and update one
        // PendingIntent, which relaunches the given activity's class.
        mPending = PendingIntent.getActivity(mainActivity, 100, intentFinish, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent getDownloadPending() {
        // Builds the same launcher intent from the Init context when setDownloadPending was never
        // called.
        if(mPending==null&&mActivity!=null) {
            log("getDownloadPending is null 防报错引起crash");
            Intent intentFinish = new Intent(mActivity,mActivity.getClass());
            intentFinish.addCategory(Intent.CATEGORY_LAUNCHER);
            intentFinish.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mPending = PendingIntent.getActivity(mActivity, 100, intentFinish, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return mPending;
    }

    public void log(String tag)
    {
    }

    /**
     * Non-static inner class, so each slot keeps a reference to this manager.
     */
    public class  DownloadInfo
    {
        public String fileName;
        public DownloadService.DownloadTask task;
    }
}
