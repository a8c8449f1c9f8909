/*
 * Opens the beauty settings screen: create wraps the Activity, and execute starts that screen with
 * an explicit Intent built from the same Activity.
 */
package app.action;

import android.app.Activity;
import android.content.Intent;

import com.dalretec.rabbitapp.module.mine.BeautySetActivity;

/**
 * <pre>
 *
 * 美颜设置
 */
public class BeautySetAction extends BaseAction {

    public BeautySetAction(Activity activity) {
        super(activity);
    }

    public static BeautySetAction create(Activity activity) {
        return new BeautySetAction(activity);
    }

    @Override
    public void execute() {
        activity.startActivity(new Intent(activity, BeautySetActivity.class));
    }
}
