/*
 * Runs as a foreground Android service that downloads a queue of files over HTTP, at most three at
 * a time, and keeps a progress notification up to date. On ACTION_START the queue comes from the
 * DownloadManager singleton, and openDownloadTask moves entries from mFileList into
 * mDownloadFileList, starting one DownloadTask per file and keeping it in mTaskList by file name.
 * Each task's thread resumes a partial temp file with a Range request, moves the finished file to
 * its destination, frees its slot and calls openDownloadTask again, so the queue drains by
 * chaining. Outcomes are sent as broadcasts, and the service's own ACTION_CATCH command restarts a
 * single file. When checkHarmonyOS is true, the service also loops a raw audio resource whose
 * volume follows the system media volume and Bluetooth state.
 */
package com.unity3d.backgrounddownload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service {
    //下载更新
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    //下载完成
    public static final String ACTION_FINISH = "ACTION_FINISH";
    //重新开始下载
    public static final String ACTION_START = "ACTION_START";
    //任务报错
    public static final String ACTION_CATCH = "ACTION_CATCH";
    //下载失败
    public static final String ACTION_FAILED = "ACTION_FAILED";
    //连接超时
    public static final String ACTION_TIMEOUT = "ACTION_TIMEOUT";
    //暂停下载
    public static final String ACTION_STOP = "ACTION_STOP";
    //恢复下载
    public static final String ACTION_RETRY = "ACTION_RETRY";

    //用户频繁判断系统音量变化修改播放音量
    public static String VOLUME_CHANGED = "VOLUME_CHANGED";

    /**
     * Enforced twice in openDownloadTask, as the loop bound and as the limit on mTaskList.size().
     */
    public static final int MAX_DOWNLOAD_THREAD = 3;    //最大下载进程数

    public static NotificationManager mNotificationManager;
    /**
     * Set from currentTimeMillis cast to int in onCreate, so it changes with each service
     * creation; updateNotificationForProgress reuses it so its updates replace the foreground
     * notification.
     */
    public static int mNotifyId;
    public String DOWNLOAD_CHANNEL_ID = "DOWNLOAD_CHANNEL_ID";
    public String DOWNLOAD_CHANNEL_NAME = "DOWNLOAD_CHANNEL_NAME";

    /**
     * The builder, lists, map and notification id are static, so they are shared with the static
     * methods called from outside and outlive a single service instance.
     */
    private static NotificationCompat.Builder mBuilder;
    /**
     * Files waiting for a slot; openDownloadTask takes them from the head, and ACTION_START
     * replaces the whole list instead of adding to it.
     */
    private static CopyOnWriteArrayList<FileInfo> mFileList = new CopyOnWriteArrayList<>();     //当前需要下载的文件信息
    /**
     * Files handed to a task and not yet moved to their destination; entries leave only through
     * removeDownloadingFile after a complete read, and ACTION_RETRY restarts one task per entry.
     */
    private static CopyOnWriteArrayList<FileInfo> mDownloadFileList = new CopyOnWriteArrayList<>();       //正在下载中
    /**
     * Keyed by FileInfo.name, so two files with the same name share one entry and a later put
     * replaces the earlier task.
     */
    private static ConcurrentHashMap<String, DownloadTask> mTaskList = new ConcurrentHashMap<>();     //同时下载的线程

    /**
     * Running total of bytes already present in temp files when tasks were created; ACTION_START
     * and ACTION_RETRY reset it to 0 before new tasks add their partial lengths back.
     */
    public static long mCacheDownloadSize = 0;           //缓存下载的大小

    private AudioManager mAudioManager; //声音管理类
    private MediaPlayer mMediaPlayer;
    //设备音量 是否已取消过静音
    private boolean mVolumeReset = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Cleared here so getVolumeValue may raise a muted media stream once per service instance.
        mVolumeReset = false;

        if (DownloadManager.getInstance().checkHarmonyOS()) {
            DownloadManager.getInstance().log("DownloadService onCreate checkHarmonyOS");
            //添加播放音乐
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.music);
            mMediaPlayer.setLooping(true);
            //重新设置播放器音量
            Equalizer audioSession = new Equalizer(0, mMediaPlayer.getAudioSessionId());
            // Every band of an equalizer attached to the player's audio session is set to the same
            // fixed level.
            for (int i = 0; i < audioSession.getNumberOfBands(); i++) {
                audioSession.setBandLevel((short) i, (short) 1);
            }
            // The same rule as the VOLUME_CHANGED command: start from getVolumeValue and double it
            // while an A2DP device is connected.
            float volume = getVolumeValue();
            //重新更新播放音量
            if (checkBluetooth()) {
                //双倍音量
                volume = volume * 2;
            }
            mMediaPlayer.setVolume(volume, volume);
        }

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyId = (int) System.currentTimeMillis();
        // Android O创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created once and found by id afterwards; it has low importance, no
            // badge and no vibration.
            if (mNotificationManager.getNotificationChannel(DOWNLOAD_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(DOWNLOAD_CHANNEL_ID,
                        DOWNLOAD_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                channel.enableVibration(false);
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        // Tapping the notification fires the PendingIntent that the manager supplies.
        PendingIntent pendingIntent = DownloadManager.getInstance().getDownloadPending();
        int smallIconValue = DownloadManager.getInstance().getSmallIcon();

        // 创建通知
        mBuilder = new NotificationCompat.Builder(this, DOWNLOAD_CHANNEL_ID)
                .setContentTitle("下载中:0%")
                .setSmallIcon(smallIconValue)
                .setProgress(100, 0, false)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent);

        // 发出通知
        mNotificationManager.notify(mNotifyId, mBuilder.build());

        // 为service设置前台service
        startForeground(mNotifyId, mBuilder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, not only the first, starts a thread that calls startPlayMusic; the
        // player exists only if onCreate saw checkHarmonyOS as true.
        if (DownloadManager.getInstance().checkHarmonyOS()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startPlayMusic();
                }
            }).start();
        }

        // A null intent skips every branch, so only the music step runs.
        if (intent != null) {
            if (intent.getAction().equals(ACTION_START)) {

                // Order matters: the byte counter is zeroed and old tasks are paused before the
                // new list is read, because each new DownloadTask adds its existing temp-file
                // length back into mCacheDownloadSize.
                mCacheDownloadSize = 0;
                stopAllDownloadTask();
                mFileList = DownloadManager.getInstance().getFileInfoList();
                DownloadManager.getInstance().log("onStartCommand："+mFileList.size());
                openDownloadTask();

            } else if (intent.getAction().equals(ACTION_RETRY)) {

                // Retry keeps mDownloadFileList and restarts a task for each file already begun;
                // openDownloadTask then fills any free slots from the queue.
                mCacheDownloadSize = 0;
                stopAllDownloadTask();
                DownloadManager.getInstance().log("恢复下载的数量:" + mDownloadFileList.size());
                for (FileInfo fileInfo : mDownloadFileList) {
                    DownloadTask task = downloadFile(fileInfo);
                    mTaskList.put(fileInfo.name, task);
                    DownloadManager.getInstance().RefreshDownInfo(1, fileInfo.name,task);
                }
                openDownloadTask();
            } else if (intent.getAction().equals(ACTION_STOP)) {
                DownloadManager.getInstance().log("暂停下载");
                // Only the flag is set: each thread exits after its next read, and the tasks stay
                // in mTaskList, unlike with stopAllDownloadTask.
                for (DownloadTask task : mTaskList.values()) {
                    task.isPause = true;
                }
            } else if (intent.getAction().equals(ACTION_CATCH)) {        //单任务报错
                DownloadManager.getInstance().log("文件下载异常 DownloadService");
                // Reads the same "fileInfo" extra that DownloadThread puts on its failure
                // broadcasts.
                FileInfo downFile = (FileInfo) intent.getSerializableExtra("fileInfo");
                againDownloadTask(downFile);

            } else if (intent.getAction().equals(VOLUME_CHANGED)) {
                //系统音量变化
                if (mMediaPlayer != null) {
                    float volume = getVolumeValue();
                    if (checkBluetooth()) {
                        volume = volume * 2;
                    }
                    mMediaPlayer.setVolume(volume, volume);
                }
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                DownloadManager.getInstance().log("蓝牙事件 链接");
                if (mMediaPlayer != null) {
                    float volume = getVolumeValue();
                    mMediaPlayer.setVolume(volume * 2, volume * 2);
                }

            } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                DownloadManager.getInstance().log("蓝牙事件 断开");
                if (mMediaPlayer != null) {
                    float volume = getVolumeValue();
                    mMediaPlayer.setVolume(volume, volume);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private float getVolumeValue() {
        // The AudioManager is fetched on first use and kept.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        float volume;//当前音量
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 系统中定义的最大音量
        int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前的媒体音量
        // A media volume of 0 is raised to step 1 only once per service instance, guarded by
        // mVolumeReset, so a mute set later stays in place.
        if (!mVolumeReset && curVolume == 0) {
            //取消静音
            mVolumeReset = true;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
            curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//重新获取设备音量
            DownloadManager.getInstance().log("系统音量 重新设置：" + curVolume);
        }

        // 系统音量越大，播放音量越小
        volume = (float) (0.35 - (float) curVolume / maxVolume * 0.348);

        // Worked example: with maxVolume 15, curVolume 0 gives 0.35, curVolume 5 gives 0.35 -
        // 5/15*0.348 ≈ 0.234 and curVolume 15 gives 0.002. Doubling for Bluetooth keeps the result
        // at most 0.7, inside MediaPlayer's 0 to 1 range.
        DownloadManager.getInstance().log("系统音量 curVolume：" + curVolume + "       maxVolume:" + maxVolume + "       volume:" + volume);
        return volume;
    }

    /**
     * 判断蓝牙是否处于链接状态
     */
    private boolean checkBluetooth() {
        // getDefaultAdapter returns null on devices without Bluetooth, and that case counts as not
        // connected; only the A2DP audio profile is checked.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
            // 已连接，蓝牙耳机。即：蓝牙耳机此时已经连上啦
            DownloadManager.getInstance().log("蓝牙处于链接状态");
            return true;
        }else{
            return false;
        }

    }


    private void startPlayMusic() {
        DownloadManager.getInstance().log("refreshHarmonyOS 222");
        if (mMediaPlayer != null) {
            DownloadManager.getInstance().log("startPlayMusic: 启动后台播放音乐");
            mMediaPlayer.start();
        }
    }


    private void stopPlayMusic() {
        DownloadManager.getInstance().log("refreshHarmonyOS 333");
        if (mMediaPlayer != null) {
            DownloadManager.getInstance().log("stopPlayMusic: 关闭后台播放音乐");
            mMediaPlayer.stop();
        }
        // Nulling the field makes later start commands and volume branches skip the player.
        mMediaPlayer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().log("关闭下载服务");
        // Paused threads stop at their next read and leave their partial temp files, which a later
        // DownloadTask resumes from.
        stopAllDownloadTask();
        mFileList.clear();
        mDownloadFileList.clear();
        if (DownloadManager.getInstance().checkHarmonyOS()) {
            stopPlayMusic();
        }
    }

    //开始下载任务
    public void openDownloadTask() {
        // Every path that fills slots passes this gate, including the chained call from a finished
        // thread.
        if(!DownloadManager.getInstance().checkDownloadStatus(1)){
            return ;
        }
        DownloadManager.getInstance().log("openDownloadTask："+mFileList.size());
        if (mFileList.size() == 0 && DownloadManager.getInstance().getFileInfoList().size() != 0) {
            //恢复下载时 mFileList 将被清除，这个时候需要多次尝试恢复下载数据，避免恢复下载失败
            mFileList = DownloadManager.getInstance().getFileInfoList();
        }

        // Each pass dequeues at most one file, and only while a slot is free; a duplicate found by
        // checkDownloadFile is dropped from the queue but still uses up the pass. Example: with 2
        // tasks running and 5 files queued, the first pass starts a task and mTaskList reaches 3,
        // the other two passes do nothing, and 4 files stay queued.
        for (int i = 0; i < MAX_DOWNLOAD_THREAD && mFileList.size() > 0; i++) {
            if (mTaskList.size() < MAX_DOWNLOAD_THREAD) {
                FileInfo fileInfo = mFileList.remove(0);
                if(!checkDownloadFile(fileInfo)){
                    //文件不在下载任务内，加入到下载列表
                    mDownloadFileList.add(fileInfo);
                    DownloadTask task = downloadFile(fileInfo);
                    mTaskList.put(fileInfo.name, task);
                    DownloadManager.getInstance().RefreshDownInfo(1, fileInfo.name,task);
                }
            }
        }
    }

    /**
     * A linear scan by name, the same key that mTaskList uses.
     */
    private boolean checkDownloadFile(FileInfo fileInfo){
        for(int i=0;i<mDownloadFileList.size();i++){
            if(mDownloadFileList.get(i).name.equals(fileInfo.name)){
                return true;
            }
        }
        return false;
    }
    //停止所有任务
    public static void stopAllDownloadTask() {
        // Threads are not interrupted; a thread blocked in a read stops only after the read
        // returns or hits its 10 s timeout.
        for (DownloadTask task : mTaskList.values()) {
            task.stopLoad();
        }
        mTaskList.clear();
        DownloadManager.getInstance().RefreshDownInfo(4, "",null);
    }


    /**
     * Removes only the first entry whose name matches.
     */
    public void removeDownloadingFile(FileInfo fileInfo){
        for(int i=0;i<mDownloadFileList.size();i++){
            if(mDownloadFileList.get(i).name.equals(fileInfo.name)){
                mDownloadFileList.remove(i);
                return ;
            }
        }
    }
    public DownloadTask downloadFile(FileInfo fileInfo) {
        DownloadManager.getInstance().log("准备下载的文件:" + fileInfo.name);
        // The constructor reads the temp file's length, so a new task resumes from whatever an
        // earlier run left.
        DownloadTask task = new DownloadTask(this, fileInfo);
        task.downLoad();
        return task;
    }

    /**
     * Removes only the map entry; the old task's pause flag is left as it is.
     */
    public void removeDownloadTask(FileInfo fileInfo) {
        mTaskList.remove(fileInfo.name);    //移除现在正在下载的线程
        DownloadManager.getInstance().RefreshDownInfo(2, fileInfo.name,null);
    }

    /**
     * Replaces the file's map entry with a fresh task that resumes from the temp file's current
     * length.
     */
    public void againDownloadTask(FileInfo fileInfo) {
        DownloadManager.getInstance().log("文件下载异常 againDownloadTask");
        removeDownloadTask(fileInfo);
        DownloadTask task = downloadFile(fileInfo);
        mTaskList.put(fileInfo.name, task);
        DownloadManager.getInstance().RefreshDownInfo(1, fileInfo.name,task);
    }


    public static long getCacheDownloadSize() {
        return mCacheDownloadSize;
    }

    /**
     * Adds instead of setting: DownloadTask passes the existing temp-file length, and
     * DownloadThread passes its negative when the server sends the whole file again.
     */
    public static void setCacheDownloadSize(long size) {
        mCacheDownloadSize += size;
    }

    public static int getDownloadNumber() {
        return mTaskList.size();
    }


    /**
     * Static so download code can call it without the instance; it does nothing until onCreate has
     * built mBuilder. Example: 30,000,000 from getTotalDownloadSize over 120,000,000 from
     * getDownloadSize gives 3,000,000,000 / 120,000,000 = 25, shown as 25%. Multiplying in float
     * keeps large sizes from overflowing, and a divisor of 0 or less leaves the progress at 0.
     */
    public static void updateNotificationForProgress() {

        if (mBuilder != null) {
            long destDownloadSize = DownloadManager.getInstance().getDownloadSize();
            long totalDownloadSize = DownloadManager.getInstance().getTotalDownloadSize();
            int downloadProgress = 0;
            if (destDownloadSize > 0) {
                float downloadSize = totalDownloadSize * 100f;
                downloadProgress = (int) (downloadSize / destDownloadSize);
            }

            String notifyTitle = "下载中：" + downloadProgress + "%";
            mBuilder.setContentTitle(notifyTitle)
                    .setProgress(100, downloadProgress, false);
            mNotificationManager.notify(mNotifyId, mBuilder.build());

        }
    }

    /**
     * service接口
     *
     * @param intent Intent
     * @return return
     */

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }


    /**
     * One file's download: the constructor measures any existing temp file, downLoad starts a
     * DownloadThread, and the thread reports through the outer service's methods and through
     * broadcasts.
     */
    class DownloadTask {
        /**
         * Bytes read in the current run; downloadFailed resets it to 0.
         */
        private long mFinished = 0;

        /**
         * Checked by the thread after each chunk; stopLoad and ACTION_STOP set it.
         */
        public boolean isPause = false;
        private Context mContext;
        private FileInfo mFileInfo;
        /**
         * Holds a file path, not a URI: the temp file inside the manager's temp directory, named
         * after the file.
         */
        private String mSourceUri;
        private String mDestPath;
        /**
         * Length of the temp file at construction, used as the Range start offset.
         */
        private long mstartSize = 0;
        private DownloadThread downLoadThread;

        public DownloadTask(Context context, FileInfo fileInfo) {
            mContext = context;
            mFileInfo = fileInfo;
            mDestPath = DownloadManager.getInstance().getTempPath();
            //下载完成后需要更名的名字
            mSourceUri = String.format("%s/%s", mDestPath, mFileInfo.name);
            java.io.File file = new java.io.File(mSourceUri);

            // The temp file's own parent is created, not just the temp directory, which covers
            // names that contain subfolders.
            String mParentFolder = file.getParent();
            File nFolder = new File(mParentFolder);
            if (!nFolder.exists()) {
                DownloadManager.getInstance().log("文件夹不存在  创建文件夹: " + mParentFolder);
                nFolder.mkdirs();
            }

            // Worked example: a 4096-byte temp file from an earlier run gives mstartSize 4096,
            // adds 4096 to the service-wide counter, and makes the thread request bytes=4096-.
            if (file.exists()) {
                mstartSize = file.length();
                setCacheDownloadSize(mstartSize);
            }
            DownloadManager.getInstance().log("DownloadTask filePath:" + mFileInfo.destPath + "  开始写入的位置：" + mstartSize);
        }


        public void downLoad() {
            downLoadThread = new DownloadThread();
            downLoadThread.start();
            DownloadManager.getInstance().log("downLoad:" + mFileInfo.name);
        }

        public void stopLoad() {
            isPause = true;
        }

        public String getFileInfoDestPath() {
            return mFileInfo.destPath;
        }

        public long getFinishedSize() {
            // Total bytes on disk for this file: the earlier part plus this run's part.
            return mstartSize + mFinished;
        }

        class DownloadThread extends Thread {

            @Override
            public void run() {
                super.run();
                URL url;

                HttpURLConnection conn = null;
                InputStream iStream = null;
                FileOutputStream fAccessFile = null;

                try {
                    url = new URL(setDownLoadUrl());
                    // 使用Url打开一个HttpURLConnection连接

                    conn = (HttpURLConnection) url.openConnection();
                    // 设置连接超时时间
                    conn.setConnectTimeout(10 * 1000);
                    // 设置读取超时时间
                    conn.setReadTimeout(10 * 1000);
                    // 设置请求方式
                    conn.setRequestMethod("GET");
                    // 上次中断，自动衔接
                    if (mstartSize > 0) {
                        // The Range header has to be set before connecting; without an explicit
                        // connect here, getResponseCode below opens the connection.
                        conn.setRequestProperty("Range", "bytes=" + mstartSize + "-");
                    } else {
                        conn.connect();
                    }

                    int errorCode = 0;      //默认成功，非0失败
                    String broadAction = ACTION_FAILED;
                    // 206 answers a Range request with the remaining bytes, and 200 carries the
                    // full body.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK ||
                            conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                        DownloadManager.getInstance().log("开始文件下载：" + mFileInfo.name + "   初始位置:" + mstartSize + "  cdn获取下载大小:" + 0);
                        // For a 206 reply this length counts only the remaining bytes, which is
                        // why the final size adds mstartSize.
                        int cdnFileSize = conn.getContentLength();
                        iStream = conn.getInputStream();
                        //添加缓存流优化读取数据
                        BufferedInputStream bis = new BufferedInputStream(iStream);
                        // 每次读取的字节数
                        int itemp = 0;
                        // Append mode keeps the bytes from earlier runs in front of the new ones.
                        // A 200 reply carries the whole file, so the temp file is rewritten.
                        boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                        // Example: 4096 bytes are cached but the server replies 200, so 4096 comes
                        // off the counter, mstartSize becomes 0, the file is truncated, and the
                        // final size is the content length alone.
                        if (!append && mstartSize > 0) {
                            setCacheDownloadSize(-mstartSize);
                            mstartSize = 0;
                        }
                        fAccessFile = new FileOutputStream(mSourceUri, append);
                        // 每次下载的缓存内容
                        byte[] bufferPool = new byte[2048];
                        itemp = bis.read(bufferPool);
                        // 开始下载
                        while (itemp != -1) {

                            // 记录已下载大小
                            mFinished += itemp;
                            // 写入文件
                            fAccessFile.write(bufferPool, 0, itemp);
                            // 继续读下一次字节数
                            itemp = bis.read(bufferPool);
                            // 判断是否已经暂停
                            if (isPause) {
                                // The pause check follows the next read, so one chunk read after
                                // pausing is discarded. The file keeps everything written, no
                                // broadcast is sent, and finally closes the streams.
                                return ;
                            }
                        }
                        removeDownloadingFile(mFileInfo);
                        // On success the slot is freed before openDownloadTask runs, so the
                        // chained call can start the next queued file.
                        if (moveTargetPath(mSourceUri, mFileInfo.destPath)) {
                            removeDownloadTask(mFileInfo);
                            openDownloadTask();

                            broadAction = ACTION_FINISH;
                            mFileInfo.size = mstartSize + cdnFileSize;
                            DownloadManager.getInstance().log("单文件下载完成:" + mFileInfo.name + "   size:" + mFileInfo.size);
                        } else {
                            // Code 6 means the move failed; the broadcast stays ACTION_FAILED.
                            errorCode = 6;
                            DownloadManager.getInstance().log("单文件下载失败 移动未完成:" + mFileInfo.name);
                        }
                    }else{
                        // Code 5 covers any status other than 200 or 206; deleting the temp file
                        // makes a later attempt start from byte 0.
                        errorCode = 5;
                        DownloadManager.getInstance().log("文件下载异常 cdn没有该文件：" + mFileInfo.name);
                        File tempFile = new File(mSourceUri);
                        if(tempFile.exists()){
                            tempFile.delete();
                        }
                    }

                    // Sent on success and on both error codes; a pause returns earlier, and an
                    // exception goes through downloadFailed, so each run sends at most one
                    // broadcast.
                    Intent intent = new Intent(broadAction);
                    intent.putExtra("appPakegeName", getPackageName());
                    intent.putExtra("fileInfo", mFileInfo);
                    intent.putExtra("errorCode", errorCode);

                    mContext.sendBroadcast(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    downloadFailed();   //保存已缓存数据

                    DownloadManager.getInstance().log("文件下载异常   写入：" + mFileInfo.name + "当前写入大小:" + mFinished);
                } finally {
                    try {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (iStream != null) {
                            iStream.close();
                        }
                        if (fAccessFile != null) {
                            fAccessFile.close();
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        DownloadManager.getInstance().log("文件下载异常   关闭：" + mFileInfo.name + "当前写入大小:" + mFinished);
                    }


                }
            }

            /**
             * Joins the manager's CDN base and the file's cdnFilePath with a slash, with no
             * encoding.
             */
            private String setDownLoadUrl() {
                String cdnUrl = DownloadManager.getInstance().getCDNUrl();

                String cdnFilePath = String.format("%s/%s", cdnUrl, mFileInfo.cdnFilePath);

                DownloadManager.getInstance().log("下载文件urlPath:" + cdnFilePath);

                return cdnFilePath;
            }

            /**
             * Picks ACTION_TIMEOUT when the connectivity probe fails and ACTION_CATCH otherwise;
             * the probe runs on this download thread and blocks it while it waits.
             */
            private void downloadFailed() {
                DownloadManager.getInstance().RunnablelineValue();
                DownloadManager.getInstance().log("文件下载异常 保存下载数据");
                String broadAction = ACTION_CATCH;
                if (!isOpenNetWork(mContext)) {
                    broadAction = ACTION_TIMEOUT; //连接中断
                    DownloadManager.getInstance().log("文件下载异常 没有网络");
                }
                // Only the run counter resets; the bytes already in the temp file stay and are
                // picked up by the next task's constructor.
                mFinished = 0;
                Intent intent = new Intent(broadAction);
                intent.putExtra("fileInfo", mFileInfo);
                intent.putExtra("appPakegeName", getPackageName());
                mContext.sendBroadcast(intent);
            }

            /*
             *
             * 网络判断
             *
             */
            private boolean isOpenNetWork(Context context) {

                // The probe sends a request to a fixed public host and is true only on status 200;
                // any IOException, including the 1.5 s connect timeout, counts as no network.
                boolean b = false;

                URL url = null;
                HttpURLConnection conn = null;
                try {
                    url = new URL("http://www.baidu.com");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("User-Agent", "Test");
                    conn.setRequestProperty("Connection", "close");
                    conn.setConnectTimeout(1500);
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                        b = true;
                    } else {
                        b = false;
                    }
                } catch (final IOException e) {
                    b = false;
                }
                return b;
            }
        }

        //移动临时文件到存储目录
        public boolean moveTargetPath(String sourcePath, String targetPath) {
            boolean result = true;
            //移动下载文件
            File sourceFile = new File(sourcePath);
            if (!sourceFile.exists()) {
                DownloadManager.getInstance().log("文件移动失败  找不到源文件：" + sourcePath);
                return false;
            }
            //目标文件
            File targetFile = new File(targetPath);
            // A path that does not exist is never a directory, so a missing target always gets its
            // parent folders created.
            if (!targetFile.exists()) {
                if (!targetFile.isDirectory()) {
                    targetFile.getParentFile().mkdirs();
                }
            }

            // renameTo signals failure by returning false rather than throwing, and the thread
            // turns false into error code 6.
            if (!sourceFile.renameTo(targetFile)) {
                DownloadManager.getInstance().log("文件移动失败：" + sourcePath);
                result = false;
            }
            return result;
        }
    }
}
