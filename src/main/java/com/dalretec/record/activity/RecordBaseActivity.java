/*
 * Gives recording screens one reusable progress dialog, created on the first showLoading and
 * dismissed with the activity.
 */
package com.dalretec.record.activity;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

/**
 * 录制页基类：加载框。
 */
public class RecordBaseActivity extends FragmentActivity {
    public ProgressDialog loadingDialog;

    public void showLoading(String msg) {
        // Built once and kept non-cancelable, so later calls only swap the message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window doesn't outlive the activity.
        dismissLoading();
        super.onDestroy();
    }
}
