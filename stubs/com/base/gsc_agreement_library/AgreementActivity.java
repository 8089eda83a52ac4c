package com.base.gsc_agreement_library;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.commonlib.callback.CallbackManager;

/**
 * Stand-in for the agreement module's page ("/gsc_agreement/AgreementActivity"): accept
 * ({@code android.R.id.button1}), decline ({@code button2}) or ignore ({@code button3}) answers
 * "cb_web" with "bundle_value" "1", "0" or "3", and the same status as the page's JSON in
 * "bundle_web_value", then closes.
 */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addButton(root, android.R.id.button1, "Accept", "1");
        addButton(root, android.R.id.button2, "Decline", "0");
        addButton(root, android.R.id.button3, "Ignore", "3");
        setContentView(root);
    }

    private void addButton(LinearLayout root, int id, String text, final String value) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_value", value);
                bundle.putString("bundle_web_value", "{\"status\":\"" + value + "\"}");
                finish();
                CallbackManager.getInstance().notifyCallback("cb_web", bundle);
            }
        });
        root.addView(button);
    }
}
