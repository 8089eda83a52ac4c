/*
 * Abstract base for a cloud-game message bridge. Subclasses supply the transport through
 * doYYXSendCommand, plus getProvideName, customMessage and appDestroy; this class holds the two
 * listeners, a startup polling loop and a main-thread timeout handler. doYYXInitLogic sets both
 * loop flags and, on RealTimeThreadPool, sends the init and initLogin commands once a second until
 * both flags are false. Timeouts work by delivering a Message to the handler from
 * getMainDelayHandler: every message it receives counts as expired, and its what code picks which
 * flag to clear and which listener failure callback to fire. Within this class, only that handler
 * clears the flags.
 */
package com.vallerex.cloudgame.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallerex.cloudgame.message.utils.LogUtils;
import com.vallerex.cloudgame.message.utils.RealTimeThreadPool;

import java.util.HashMap;

public abstract class BaseCloudGameMessageHandler {

    /**
     * Command names and field keys as strings; in this class only COMMAND_INIT and
     * COMMAND_INIT_LOGIN are sent.
     */
    public static final String COMMAND = "zallatix";
    public static final String COMMAND_TYPE = "type";
    public static final String COMMAND_INIT = "init";
    public static final String COMMAND_INIT_LOGIN = "initLogin";
    public static final String COMMAND_PAY = "pay";
    public static final String COMMAND_LOGIN = "login";
    public static final String COMMAND_CUSTOM = "custom";
    public static final String COMMAND_DATA = "data";
    public static final String COMMAND_RSA_KEY = "rsa_key";
    public static final String COMMAND_DESTROY = "Destroy";
    public static final String COMMAND_PAY_FINISH = "pay_finish";
    public static final String COMMAND_PAY_TYPE = "pay_type";
    public static final String COMMAND_ACCESS_KEY = "bilibili_gamecenter_yyx_access_key";
    public static final String COMMAND_BUIVD = "buvid";
    public static final String COMMAND_ENABLE_PAY = "bilibili_gamecenter_yyx_enable_pay";

    /**
     * Result codes passed to listener callbacks; every timeout reports CODE_FAILURE.
     */
    public static final int CODE_FAILURE = -1;
    public static final int CODE_SUCCESS = 0;

    /**
     * Timing values in milliseconds: 5000 is 5 s, 1000 * 60 * 5 is 300000 (5 min) and 45 * 1000 is
     * 45000 (45 s). The pay delay is not final and can be changed at runtime.
     */
    public static final int DELAY_MILLIS = 5000;
    public static int YYX_PAY_DELAY_MILLIS = 1000 * 60 * 5;
    public static final int DELAY_FIX_MILLIS = 45 * 1000;

    /**
     * Message.what codes the timeout handler in getMainDelayHandler acts on; any other code is
     * logged and reported but changes nothing.
     */
    public static final int INIT_MESSAGE_DELAY = 2110;
    public static final int INIT_LOGIN_MESSAGE_DELAY = 2111;
    public static final int PAY_MESSAGE_DELAY = 1111;
    public static final int PAY_FINISH_MESSAGE_DELAY = 1112;

    /**
     * Loop flags read by the pool thread and cleared by the main-thread handler; volatile makes
     * the cleared value visible so the loop can exit.
     */
    public volatile boolean mInitLoop = true;
    public volatile boolean mInitLoginLoop = true;
    public String rsa_key = null;
    public String TAG = BaseCloudGameMessageHandler.class.getSimpleName();
    public Context mContext;
    public CloudGameMessageListener mCloudGameMessageListener = null;
    /**
     * Only one listener receives reportTrackT: the pay listener if set, otherwise the message
     * listener.
     */
    public CloudGamePayMessageListener mCloudGamePayMessageListener = null;

    public Handler delayHandler = null;

    public BaseCloudGameMessageHandler(Context context) {
        this.mContext = context;
    }


    public void init(CloudGameMessageListener cloudGameMessageListener) {
        this.mCloudGameMessageListener = cloudGameMessageListener;
    }

    public void setAccessKeyId(String accessKey) {

    }

    public void pay(String command, String skuId, CloudGamePayMessageListener cloudGamePayMessageListener) {
        // Stores the pay listener, which then receives pay timeouts and takes priority in
        // reportTrackT.
        this.mCloudGamePayMessageListener = cloudGamePayMessageListener;

    }

    public abstract void customMessage(String message);

    public abstract void appDestroy();

    public abstract void doYYXSendCommand(String command, String value, String rsa);


    public void doYYXInitLogic() {

        log(0, TAG + " : doYYXInitLogic start");

        // Both flags are reset to true before the loop starts, so a call after an earlier timeout
        // polls both commands again.
        mInitLoop = true;
        mInitLoginLoop = true;

        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Keeps polling while either command is still pending. Each flag stops only its
                // own command, so once init times out, only initLogin is still sent.
                while (mInitLoop || mInitLoginLoop) {
                    if (mInitLoop) {
                        doYYXSendCommand(COMMAND_INIT, null, null);
                    }
                    if (mInitLoginLoop) {
                        doYYXSendCommand(COMMAND_INIT_LOGIN, null, null);
                    }

                    //每隔1s请求一次
                    try {
                        // An interrupt is swallowed and the loop continues; only the two flags end
                        // it.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }

            }
        });
        log(0, TAG + " : doYYXInitLogic end");
    }

    public void log(int code, String msg) {
        LogUtils.log(TAG, "code:" + code + "   msg:" + msg);
    }

    public abstract String getProvideName();

    public void reportTrackT(String msg) {
        // Sends the provider name and message as an extend map, with an empty first argument.
        // Exceptions, including any thrown by the listener, are caught and printed, and nothing is
        // sent when both listeners are null.
        try {
            HashMap<String,String> extendMap = new HashMap<>();
            extendMap.put("cloud_provide",getProvideName());
            extendMap.put("cloud_message",msg);

            if (this.mCloudGamePayMessageListener != null) {
                this.mCloudGamePayMessageListener.reportTrackT("",extendMap);
            } else if (this.mCloudGameMessageListener != null) {
                this.mCloudGameMessageListener.reportTrackT("",extendMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Handler getMainDelayHandler() {
        // Created lazily on the first call and then reused. It uses the context's main looper, or
        // the process main looper when mContext is null, so handleMessage runs on the main thread
        // either way.
        if (delayHandler == null) {
            Looper looper = mContext != null ? mContext.getMainLooper() : Looper.getMainLooper();
            delayHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    //消息超时
                    log(CODE_FAILURE, TAG + msg.what + " time out");
                    reportTrackT(getProvideName() + " : time out :" + msg.what);
                    // Init and init-login timeouts also clear their loop flag, ending that half of
                    // the polling. Init failure goes to the pay listener, while init-login failure
                    // goes to the message listener.
                    switch (msg.what ) {
                        case INIT_MESSAGE_DELAY:
                            mInitLoop = false;
                            if (mCloudGamePayMessageListener != null) {
                                mCloudGamePayMessageListener.messageInit(CODE_FAILURE, "message time out", null);
                            }
                            break;
                        case INIT_LOGIN_MESSAGE_DELAY:
                            mInitLoginLoop = false;
                            if (mCloudGameMessageListener != null) {
                                mCloudGameMessageListener.messageInitLogin(CODE_FAILURE, "message time out", null,null,false);
                            }
                            break;
                        // Pay timeouts only notify the pay listener and change no state.
                        case PAY_MESSAGE_DELAY:
                            if (mCloudGamePayMessageListener != null) {
                                mCloudGamePayMessageListener.messagePayStart(CODE_FAILURE, "message time out", null);
                            }
                            break;
                        case PAY_FINISH_MESSAGE_DELAY:
                            if (mCloudGamePayMessageListener != null) {
                                mCloudGamePayMessageListener.messagePayFinish(CODE_FAILURE, "message time out", null);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return delayHandler;
    }

    public void removeCloudGamePayMessageListener() {
        // Clearing a listener makes its later timeouts silent and shifts reportTrackT to the other
        // listener.
        mCloudGamePayMessageListener = null;
    }

    public void removeCloudGameMessageListener() {
        mCloudGameMessageListener = null;
    }

    public void setCloudGamePayMessageListener(CloudGamePayMessageListener cloudGamePayMessageListener) {
        mCloudGamePayMessageListener = cloudGamePayMessageListener;
    }

    public void setCloudGameMessageListener(CloudGameMessageListener cloudGameMessageListener) {
        mCloudGameMessageListener = cloudGameMessageListener;
    }
}
