/*
 * Drives the agreement step: it asks ConfigPresenter for the agreement config, and onSuccess
 * either opens an agreement page or accepts at once. onFailure instead falls back to consent
 * recorded earlier, or shows an error page whose reload refetches until retryCount runs out. The
 * page's answer comes back through the cb_web callback registered in process. The step ends in
 * notifyAgreement or ignoreAgreement, or, when the user declines, in notifyInterrupt plus a
 * key_exit callback.
 */
package com.calvalio.route_service.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.device.DeviceUtil;
import com.base.router.launcher.Router;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.ConfigAgreementResModel;
import com.calvalio.base.model.JSResModel;
import com.calvalio.base.mvp.ConfigCallback;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.IgnoreAgreementService;
import com.calvalio.base.utils.AgreementUtils;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.floatball.BaseDialogFragment;
import com.jallevan.net.ConfigPresenter;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class InitAgreementRouteService extends BaseRouteProcessService implements ConfigCallback<ConfigAgreementResModel>, IgnoreAgreementService {
    /**
     * Retries left for the config fetch. It starts at 3 and each reload tap decrements it, so one
     * initial fetch plus two reloads are tried before the step gives up.
     */
    public AtomicInteger retryCount = new AtomicInteger(3);

    @Override
    public void process() {
        // Reset so that each run of process gets the full retry budget again.
        retryCount.set(3);
        getAgreementConfig();
        CallbackManager.getInstance().registerCallback("cb_web", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle bundle) {
                // A null bundle skips every check and reaches the notifyAgreement at the end.
                if (bundle != null) {
                    try {
                        String bundle_web_value = bundle.getString("bundle_web_value");
                        String bundle_value = bundle.getString("bundle_value");

                        // With both values empty there is no usable answer, and the throw lands in
                        // the catch below.
                        if (TextUtils.isEmpty(bundle_web_value) && TextUtils.isEmpty(bundle_value)) {
                            throw new IllegalStateException("failed to resolve agreement result");
                        }

                        if (GSCBaseConfig.getInstance().isAgreementRequired()) {
                            // A declining "0" stops the chain and asks the host to exit. A "1"
                            // stores the tag that TagUtils.isInitialAgreementTagExist checks
                            // later, and any other value falls through.
                            if (TextUtils.equals(bundle_value, "0")) {
                                notifyInterrupt();
                                CallbackManager.getInstance().getCallback().callback("key_exit", new Bundle());
                                return;
                            } else if (TextUtils.equals(bundle_value, "1")) {
                                TagUtils.putInitialAgreementTag();
                            }
                        }

                        if (GSCBaseConfig.getInstance().isCooperationGame()) {
                            // bundle_web_value is JSON whose status field is read; an empty or
                            // malformed value throws here or on the next line.
                            JSResModel jsObject = new Gson().fromJson(bundle_web_value, JSResModel.class);
                            Map<String, String> params = new HashMap<>();
                            // A missing status is logged as "-2", so the event always carries a
                            // code.
                            params.put("code", TextUtils.isEmpty(jsObject.status) ? "-2" : jsObject.status);
                            logEvent("callback_result", params);

                            if (TextUtils.equals(jsObject.status, "0")) {
                                notifyInterrupt();
                                CallbackManager.getInstance().getCallback().callback("key_exit", new Bundle());
                                return;
                            } else if (TextUtils.equals(jsObject.status, "1")) {
                                TagUtils.putInitialAgreementTag();
                                // On acceptance any pending agreement is cleared, and the stored
                                // account's uid, if there is one, is bound.
                                GSCBaseConfig.getInstance().clearPendingAgreement();
                                String uid = AccountDb.getInstance().getUid();
                                if (!TextUtils.isEmpty(uid)) {
                                    GSCBaseConfig.getInstance().bindUid(uid);
                                }
                            }

                            // Status "3" skips the agreement; statuses other than "0" and "3"
                            // continue to notifyAgreement.
                            if (TextUtils.equals(jsObject.status, "3")) {
                                ignoreAgreement();
                                return;
                            }
                        }
                    } catch (Throwable tx) {
                        // Any failure while handling the answer, including bad JSON, ends the step
                        // through ignoreAgreement.
                        ignoreAgreement();
                        return;
                    }
                }
                notifyAgreement();
            }
        });
    }

    @Override
    public boolean shouldAndIgnoreAgreement() {
        // Counts down from the value set in process: starting from 3 the calls return false,
        // false, then true at 0, and the true case also finishes the step.
        if (retryCount.decrementAndGet() <= 0) {
            ignoreAgreement();
            return true;
        }
        return false;
    }

    private void getAgreementConfig() {
        try {
            // Passing this wires the reply to onSuccess or onFailure below; an encoding failure
            // while building the request goes straight to the error page.
            ConfigPresenter.getAgreementConfig(this);
        } catch (UnsupportedEncodingException e) {
            toErrorPage();
        }
    }

    private void toErrorPage() {
        try {
            // The page is shown only when a current activity exists, but the reload callback below
            // is registered in either case, under the name passed to the fragment.
            if (CommonUtils.getCurrentActivity() != null) {
                BaseDialogFragment errorPageFragment = (BaseDialogFragment) Router.getInstance().build("/gsc_web/CommonErrorFragment").withString("errorCallbackName",
                        "cb_agreement_RELOAD").navigation();
                if (errorPageFragment != null) {
                    errorPageFragment.show(CommonUtils.getCurrentActivity().getFragmentManager(),
                            "/gsc_web/CommonErrorFragment");
                }
            }

            CallbackManager.getInstance().registerCallback("cb_agreement_RELOAD", new CallbackManager.DataCallback() {
                @Override
                public void callback(Bundle value) {
                    HashMap<String, String> params = new HashMap<>();
                    logEvent("agreement_load_error", params);
                    // Each reload spends one retry; when none are left, the step ends through
                    // ignoreAgreement instead of fetching again.
                    if (!shouldAndIgnoreAgreement()) {
                        getAgreementConfig();
                    }
                }
            });
        } catch (Throwable tx) {
            // Any error while routing or showing the page ends the step as ignored.
            ignoreAgreement();
        }
    }

    /**
     * Ends the step without recorded consent: it sets CommonUtils.isAgreementFailed, sends
     * key_agreement and then finishes rather than interrupting.
     */
    public void ignoreAgreement() {
        CommonUtils.isAgreementFailed = true;
        CallbackManager.getInstance().getCallback().callback("key_agreement", new Bundle());
        notifyFinish();
    }

    /**
     * Ends the step with consent: it records privacy-policy agreement on DeviceUtil before sending
     * the same key_agreement callback and finishing.
     */
    public void notifyAgreement() {
        DeviceUtil.getInstance().setAgreePrivacyPolicy();
        CallbackManager.getInstance().getCallback().callback("key_agreement", new Bundle());
        notifyFinish();
    }

    @Override
    public String name() {
        return "/init/agreement";
    }

    @Override
    public void onSuccess(ConfigAgreementResModel config) {
        // The checks run in order, and the first match opens an agreement page and returns,
        // leaving the step open. Only when nothing matches does the step finish at once.
        if (GSCBaseConfig.getInstance().isAgreementRequired() && GSCBaseConfig.getInstance().isWikiEnabled()) {
            if (!TagUtils.isInitialAgreementTagExist()) {
                AgreementUtils.openAgreement(0, 5);
                Map<String, String> params = new HashMap<>();
                params.put("initial_tag_exist", "false");
                logEvent("agreement_wiki_game", params);
                return;
            }
        }
        if (GSCBaseConfig.getInstance().isCooperationGame()) {
            // For cooperation games the consent branches call openAgreement(1, 1) and the update
            // branches call openAgreement(1, 0). The flag checks differ per branch as written.
            if (!TagUtils.isInitialAgreementTagExist() && GSCBaseConfig.getInstance().isCooperationEnabled() && GSCBaseConfig.getInstance().isCooperationReady()) {
                AgreementUtils.openAgreement(1, 1);
                Map<String, String> params = new HashMap<>();
                params.put("initial_tag_exist", "false");
                logEvent("agreement_cooperation_game", params);
                return;
            }
            if (GSCBaseConfig.getInstance().isUpdateGame() && GSCBaseConfig.getInstance().isUpdateEnabled() && GSCBaseConfig.getInstance().isUpdateReady()) {
                AgreementUtils.openAgreement(1, 0);
                Map<String, String> params = new HashMap<>();
                params.put("update", "true");
                logEvent("agreement_cooperation_game", params);
                return;
            }
            // Per-account checks run only when a uid is stored, and an update for that uid is
            // checked before its consent.
            String uid = AccountDb.getInstance().getUid();
            if (!TextUtils.isEmpty(uid)) {
                if (GSCBaseConfig.getInstance().isUidUpdated(uid) && GSCBaseConfig.getInstance().isUpdateEnabled() && GSCBaseConfig.getInstance().isUpdateReady()) {
                    AgreementUtils.openAgreement(1, 0);
                    Map<String, String> params = new HashMap<>();
                    params.put("update", "true");
                    params.put("uid", uid);
                    logEvent("agreement_cooperation_game", params);
                    return;
                }
                if (!GSCBaseConfig.getInstance().isUidAgreed(uid) && GSCBaseConfig.getInstance().isCooperationEnabled()) {
                    AgreementUtils.openAgreement(1, 1);
                    Map<String, String> params = new HashMap<>();
                    params.put("update", "false");
                    params.put("uid", uid);
                    logEvent("agreement_cooperation_game", params);
                    return;
                }
            }
        }
        notifyAgreement();
    }

    @Override
    public void onFailure(String msg, int code) {
        // Without a config, earlier consent still counts. An existing initial tag, or for
        // cooperation games an agreed uid, accepts the step; otherwise the error page offers a
        // reload.
        if (GSCBaseConfig.getInstance().isAgreementRequired() && TagUtils.isInitialAgreementTagExist()) {
            notifyAgreement();
            return;
        }
        if (GSCBaseConfig.getInstance().isCooperationGame()) {
            if (TagUtils.isInitialAgreementTagExist()) {
                notifyAgreement();
                return;
            }
            String uid = AccountDb.getInstance().getUid();
            if (!TextUtils.isEmpty(uid) && GSCBaseConfig.getInstance().isUidAgreed(uid)) {
                notifyAgreement();
                return;
            }
        }
        toErrorPage();
    }

    @Override
    public void onComplete() {

    }
}
