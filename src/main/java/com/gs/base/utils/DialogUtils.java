/*
 * Both public builders go through createDialog, which inflates a layout found by name and sets the
 * title. They then fill each text view with setText and hook the buttons to the listener. Layouts
 * and views are found by resource name at runtime through ResourceUtil, so the layouts must keep
 * the ids used here. The dialog is returned unshown, and the caller calls show().
 */
package com.gs.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The cloud-storage screens' dialogs: a prompt with two buttons (cs_layout_prompt_dialog) and a
 * notice with one (cs_layout_notify_dialog). A null or empty message line is hidden. The buttons
 * only call the listener; dismissing is the listener's part.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public interface PromptDialogClickListener {
        void onNegativeClicked(Dialog dialog);

        void onPositiveClicked(Dialog dialog);
    }

    public interface NotifyDialogClickListener {
        void onButtonClicked(Dialog dialog);
    }

    public static Dialog createPromptDialog(Context context, String title, String msg1, String msg2,
                                            String positiveText, String negativeText,
                                            final PromptDialogClickListener listener) {
        final Dialog dialog = createDialog(context, "cs_layout_prompt_dialog", title);
        setText(dialog, "tv_msg1", msg1);
        setText(dialog, "tv_msg2", msg2);
        // setText returns the view so the click listener can be attached in one chain. An empty
        // button text hides that button, so it can't be tapped.
        setText(dialog, "tv_positive", positiveText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null. It gets the dialog so it can dismiss it.
                listener.onPositiveClicked(dialog);
            }
        });
        setText(dialog, "tv_negative", negativeText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeClicked(dialog);
            }
        });
        return dialog;
    }

    public static Dialog createNotifyDialog(Context context, String title, String message, String buttonText,
                                            final NotifyDialogClickListener listener) {
        final Dialog dialog = createDialog(context, "cs_layout_notify_dialog", title);
        setText(dialog, "tv_msg", message);
        setText(dialog, "tv_btn", buttonText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClicked(dialog);
            }
        });
        return dialog;
    }

    private static Dialog createDialog(Context context, String layout, String title) {
        Dialog dialog = new Dialog(context);
        // Android requires window features before content is set, so this call comes before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtil.getLayoutId(context, layout));
        // The back key and outside touches don't close it, so the buttons are the only way out.
        dialog.setCancelable(false);
        setText(dialog, "tv_title", title);
        return dialog;
    }

    private static TextView setText(Dialog dialog, String id, String text) {
        // The id is looked up by name in the dialog's context. The layout must contain a TextView
        // with that id for the cast and setText to work.
        TextView view = (TextView) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }
}
