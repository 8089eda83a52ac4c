/*
 * Static facade over the DownloadManager singleton. initDownLoadData stores the context and paths
 * and initializes the manager. registerDownloadList then resets temporary state, parses a JSON
 * download list, starts the download and schedules a notification refresh once per second. The
 * status codes in m_DownloadStatus drive the progress runnable, speed sampling and temp cleanup.
 * On a non-emulator API 23 device, neither entry point reaches the manager until the app may write
 * system settings.
 */
package com.unity3d.backgrounddownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Downloader {

    private static String m_AppPath;
    private static String m_TempPath;
    private static boolean m_DevelopType;
    private static int m_DownloadStatus; // 1:pending, 2:finish, 3:stop
    private static int m_ErrorStatus; // 0:no error
    private static boolean m_IsEmulator;
    private static Context m_Context;
    private static List<Long> m_SpeedQueue = new ArrayList<Long>();
    private static long m_DownLoadSpeed = 0;



    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * the progress runnable runs on that thread.
     */
    private static Handler m_Handler = new Handler();
    private static Runnable m_DownloadProgress = new Runnable() {
        @Override
        public void run() {
            DownloadManager.getInstance().updateNotificationForProgress();
            // The runnable stops rescheduling itself once the status is finished or stopped, so
            // the notification gets one final update after either state is set.
            if (!checkDownloadStatus(2) && !checkDownloadStatus(3)) {
                m_Handler.postDelayed(m_DownloadProgress, 1000);
            }
        }
    };

    /**
     * fastjson fills these fields by name, so the JSON keys must be CDNUrls, downloadSize and
     * files.
     */
    private static class DownloadInfo {
        public List<String> CDNUrls;
        public long downloadSize;
        public List<FileInfo> files;
    };

    public static void initDownLoadData(Context context, String strPath, boolean isEmulator) {
        m_Context = context;
        m_IsEmulator = isEmulator;
        m_AppPath = strPath;
        log("m_AppPath:" +m_AppPath);
        m_TempPath = String.format("%s/DownLoad/Temp", m_AppPath);
        boolean allowAction = true;
        // On this path the context is cast to Activity, so callers must pass an Activity.
        if(!m_IsEmulator && Build.VERSION.SDK_INT == 23){
            final Activity activity = (Activity)m_Context;
            allowAction = Settings.System.canWrite(m_Context);
            if(!allowAction){
                AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                builder.setTitle("纳萨力克之王");
                builder.setMessage("该应用需要修改系统设置的权限,请授权后重启游戏.");
                // The dialog cannot be dismissed, so the user must either close the activity or
                // open the write-settings screen and grant the permission before restarting.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + m_Context.getPackageName()));
                        activity.startActivityForResult(intent, 0);
                    }
                });
                builder.setCancelable(false);

                builder.show();
            }
        }

        if(allowAction){
            DownloadManager.getInstance().Init(m_Context, m_AppPath, m_TempPath);
        }
    }

    public static void setBackgroundStatue(boolean status){
        DownloadManager.getInstance().setBackgroundStatus(status);
    }

    public static boolean checkIsEmulator() {
        return m_IsEmulator;
    }

    /**
     * Sets the status to pending and clears the error and the speed samples. The temp directory is
     * created if it is missing, and otherwise it is deleted recursively along with its leftovers.
     */
    public static void initDownloadData() {
        setDownloadStatus(1);
        m_ErrorStatus = 0;
        m_SpeedQueue.clear();
        File file = new File(m_TempPath);
        if( !file.exists() ){
            file.mkdirs();
        }else{
            removeTempPathDir();
        }
    }

    public static void isDevelopType(boolean b){
        m_DevelopType = b;
    }

    public static void registerDownloadList(String jsonDownloadList) {
        boolean allowAction = true;
        if(!m_IsEmulator && Build.VERSION.SDK_INT == 23){
            allowAction = Settings.System.canWrite(m_Context);
        }
        if(!allowAction){
            //do nothing
            return;
        }

        log("registerDownloadList: " + jsonDownloadList);
        initDownloadData();
        // The list must contain files, because its size is read right after parsing.
        DownloadInfo info = JSON.parseObject(jsonDownloadList, DownloadInfo.class);
        log("registerDownloadList files size: " + info.files.size());
        DownloadManager.getInstance().InitDownLoad(info.CDNUrls, info.files, info.downloadSize);
        // The runnable reposts itself every 1000 ms until the download finishes or stops, so
        // this starts a repeating notification update.
        m_Handler.removeCallbacks(m_DownloadProgress);
        m_Handler.postDelayed(m_DownloadProgress, 1000);
    }

    public static void retryDownload() {
        DownloadManager.getInstance().retryDownload();
        // Retrying restarts the same once-per-second notification loop, and removeCallbacks keeps
        // it to a single scheduled copy.
        m_Handler.removeCallbacks(m_DownloadProgress);
        m_Handler.postDelayed(m_DownloadProgress, 1000);
    }

    private static void removeTempPathDir(){
        if(m_TempPath == null) return;
        File file = new File(m_TempPath);
        if(file.exists()){
            deleteDirectoryLegacyIO(file);
        }
    }
    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     * For a plain file listFiles returns null, so the file is simply deleted.
     */
    private static void deleteDirectoryLegacyIO(File file)
    {
        File[] allContents = file.listFiles();
        if (allContents != null)
        {
            for (File f: allContents) {
                deleteDirectoryLegacyIO(f);
            }
        }
        file.delete();
    }

    
    
    //计算上一次更新速度
    private static long lastTotalRxBytes = 0;
    /**
     * Zero until the first sample, so the first speed is divided by the whole epoch time in
     * milliseconds and comes out as about 0.
     */
    private static long lastTimeStamp = 0;
    private static long getTotalRxBytes() {
        // The value is in KB downloaded in this session, which excludes the size already present
        // in the cache.
        return (DownloadManager.getInstance().getTotalDownloadSize() - DownloadManager.getInstance().getCacheDownloadSize())/ 1024; //转为KB
    }
    private static void refreshSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        log("nowTotalRxBytes:" +nowTotalRxBytes);
        long nowTimeStamp = System.currentTimeMillis();
        // Speed is in KB per second. For example, 512 KB more over 2000 ms gives 512*1000/2000 =
        // 256.
        long speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000;
        long timeStamp = nowTimeStamp - lastTimeStamp;
        // When two calls share a millisecond, the division uses the timestamp itself to avoid a
        // zero divisor, which makes the sample almost 0.
        speed = speed / (nowTimeStamp == lastTimeStamp ? nowTimeStamp : timeStamp);

        setDownLoadSpeed(speed < 0?0:speed);

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
    }

    public static void setDownLoadSpeed(long speed){
        log("setDownLoadSpeed speed:" +speed);
        if (checkDownloadStatus(2) || checkDownloadStatus(3)) {//finish downloaded
            m_DownLoadSpeed = 0;
            return;
        }
        // The queue keeps at most 30 samples. When a 31st arrives, the oldest is dropped, so the
        // result is a moving average.
        if(m_SpeedQueue.size() >= 30) {//队列已满，移除最早的记录
            m_SpeedQueue.remove(0);
        }
        m_SpeedQueue.add(Long.valueOf(speed));
        long allValue = 0;
        for(Long value: m_SpeedQueue) { // get all value
            allValue += value.longValue();
        }
        // The average uses integer division. For example, samples 100, 101 and 102 give 303/3 =
        // 101.
        m_DownLoadSpeed = allValue / m_SpeedQueue.size();
        log("setDownLoadSpeed allValue:" +allValue + "   m_SpeedQueue.size():" +m_SpeedQueue.size() + "   m_DownLoadSpeed:" + m_DownLoadSpeed);
    }

    public static void createSpeedQueue() {
        m_SpeedQueue.clear();
    }

    public static void setDownloadStatus(int status) {
        m_DownloadStatus = status;
        log("setDownloadStatus:" +m_DownloadStatus);

        // Finishing deletes the temp directory, while stopping clears the speed samples.
        if(m_DownloadStatus == 2) { //finish
            removeTempPathDir();
        } else if(m_DownloadStatus == 3) { //stop
            m_SpeedQueue.clear();
        }
    }

    public static boolean checkDownloadStatus(int status) {
        return m_DownloadStatus == status ;
    }

    public static int getDownloadStatus() {
        return m_DownloadStatus;
    }

    public static int getErrorStatus() {
        return m_ErrorStatus;
    }

    public static void setErrorStatus(int status) {
        m_ErrorStatus = status;
    }

    public static long getDownLoadSpeed(){
        // Each call adds one sample, so the averaging window depends on how often callers poll.
        refreshSpeed();
        if (checkDownloadStatus(2) || checkDownloadStatus(3)) {//finish downloaded
            createSpeedQueue();
            return 0;
        }
        return m_DownLoadSpeed;
    }

    public static String getDownLoadFileNames(){
        return DownloadManager.getInstance().getDownLoadFileNames();
    }

    public static long getDownloadSize(){
        // This is the manager's getTotalDownloadSize, the same figure refreshSpeed uses before it
        // subtracts the cached size.
        return DownloadManager.getInstance().getTotalDownloadSize();
    }

    public static long getDownloadTotalSize(){
        return DownloadManager.getInstance().getDownloadSize();
    }

    public static boolean checkDownloadFinish() {
        if (checkDownloadStatus(2)) {
            return true;
        }
        return false;
    }

    public static void setDownloadPending(Context context){
        DownloadManager.getInstance().setDownloadPending(context);
    }

    public static void setSmallIcon(int icon){
        DownloadManager.getInstance().setSmallIcon(icon);
    }

    /**
     * The body is empty, so none of the log calls in this class produce output.
     */
    public static void log(String strLog){
    }

}
