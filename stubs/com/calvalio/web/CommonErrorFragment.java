package com.calvalio.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.floatball.BaseDialogFragment;

/**
 * Stand-in for the web module's error page ("/gsc_web/CommonErrorFragment"): says loading failed;
 * its reload button ({@code android.R.id.button1}) closes it and calls back the callback named in
 * the "errorCallbackName" argument.
 */
public class CommonErrorFragment extends BaseDialogFragment {

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(inflater.getContext());
        message.setText("Loading failed");
        root.addView(message);
        Button reload = new Button(inflater.getContext());
        reload.setId(android.R.id.button1);
        reload.setText("Reload");
        root.addView(reload);
        return root;
    }

    @Override
    public void initFragmentView() {
        rootView.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CallbackManager.getInstance().notifyCallback(getArguments().getString("errorCallbackName"), new Bundle());
            }
        });
    }

    @Override
    public void onKeyBackEvent() {
        dismiss();
    }
}
