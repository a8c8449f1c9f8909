package common;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.pingan.baselibs.R;

/**
 * Counts down on the "send code" button, which stays disabled until the time is up.
 */
public class SendCodeTimer extends CountDownTimer {

    public Activity activity;
    public TextView textView;

    public SendCodeTimer(Activity activity, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(activity.getString(R.string.resend_code_format, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(R.string.send_code_again);
    }
}
