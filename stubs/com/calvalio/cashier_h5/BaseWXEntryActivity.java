package com.calvalio.cashier_h5;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the cashier module's WeChat pay-result screen (billing): no payment is made here, so it
 * answers unpaid (RESULT_CANCELED) and closes.
 */
public class BaseWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
