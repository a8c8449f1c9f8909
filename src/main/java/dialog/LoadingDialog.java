package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.pingan.baselibs.R;

/**
 * A small "loading" box shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
