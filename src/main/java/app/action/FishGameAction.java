/*
 * Opens the fishing game screen with an explicit Intent and then records a GAME_POP_UP analytics
 * event against the same Activity, so each execute call logs one launch event.
 */
package app.action;

import android.app.Activity;
import android.content.Intent;

import com.dalretec.rabbitapp.web.FishActivity;

import stats.Analytics;

/**
 * <pre>
 *
 * 捕鱼游戏入口
 */
public class FishGameAction extends BaseAction {

    public FishGameAction(Activity activity) {
        super(activity);
    }

    public static FishGameAction create(Activity activity) {
        return new FishGameAction(activity);
    }

    @Override
    public void execute() {
        activity.startActivity(new Intent(activity, FishActivity.class));
        Analytics.trackEvent(activity,"GAME_POP_UP");
    }
}
