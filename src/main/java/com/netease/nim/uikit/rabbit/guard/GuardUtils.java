/*
 * Fetches the conditions for guarding a user from ApiRepository and shows them in a plain dialog.
 */
package com.netease.nim.uikit.rabbit.guard;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalretec.modellib.data.model.GuardCondition;

import app.data.ApiRepository;
import cn.chat.muliao.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import permission.ErrorToaster;
import subscriber.SimpleApiSubscriber;

/**
 * 守护：查询守护某人的条件并显示
 */
public class GuardUtils {

    public static void requestGuardCondition(final Activity activity, String userId) {
        // Network work runs on the io scheduler and results come back on the main thread, where
        // the dialog has to be built.
        ApiRepository.fetchGuardCondition(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleApiSubscriber<GuardCondition>() {
                    @Override
                    public void onSuccess(GuardCondition condition) {
                        // Skips the dialog while the activity is finishing, since showing one on a
                        // closing activity can fail.
                        if (!activity.isFinishing()) {
                            new AlertDialog.Builder(activity).setTitle(R.string.guard_title)
                                    .setMessage(condition.content).setPositiveButton(R.string.ok, null).show();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Errors appear only as a toast.
                        ErrorToaster.show(message);
                    }
                });
    }
}
