/*
 * Dialog asking the user to turn on push notifications. getRootView inflates a layout found by
 * name through ResourceUtil, initFragmentView binds the close and submit views, and onViewCreated
 * attaches their click listeners. initEvent uses the bound fields directly, so initFragmentView
 * must run before onViewCreated.
 */
package com.quanono;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.push.core.PushService;
import com.gs.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;

public class GSCPushAuthFragment extends BaseDialogFragment {

    public static final String TAG = "GSCPushAuthFragment";

    public ImageView imgClose;
    public TextView tvSubmit;

    @Override public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(
            ResourceUtil.getLayoutId(getActivity(), "quanono_layout_authorization"), container, false);
    }

    @Override public void initFragmentView() {
        // Ids are looked up by name through the dialog's context, so the layout must contain views
        // named img_close and tv_submit.
        imgClose = (ImageView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "img_close"));
        tvSubmit = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_submit"));
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        initEvent();
    }

    private void initEvent() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // dismissAllowingStateLoss avoids the exception a plain dismiss raises after the
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the system notification settings, then closes the dialog.
                PushService.goToSystemSetting(getActivity());
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Back-key events routed here do nothing.
     */
    @Override public void onKeyBackEvent() {

    }
}
