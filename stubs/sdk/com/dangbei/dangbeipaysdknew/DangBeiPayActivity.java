/*
 * Stand-in for the DangBei pay SDK's pay screen (not served). A billing service: there is no
 * DangBei pay service on this machine, so it returns at once, unpaid (no "back" == 1).
 */
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
