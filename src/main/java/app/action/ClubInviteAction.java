/*
 * Turns a link carrying an invite_id query parameter into a club invitation dialog: create pulls
 * the id from the Uri, execute fetches the invite details from the remote API, a non-null result
 * is shown in a dialog on the Activity's fragment manager, and a failure shows the error message
 * as a toast.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import subscriber.ApiSubscriber;
import app.data.RemoteApi;
import com.dalretec.modellib.data.model.club.ClubInviteDetailInfo;
import com.dalretec.rabbitapp.module.club.ClubInvitationDialog;
import permission.ErrorToaster;

/**
 * <pre>
 *
 * 战队邀请
 */
public class ClubInviteAction extends BaseAction {

    public String inviteId;

    public ClubInviteAction(Activity activity, String inviteId) {
        super(activity);
        this.inviteId = inviteId;
    }

    public static ClubInviteAction create(Activity activity, Uri uri) {
        // Null when the Uri has no invite_id; the null is passed to the request unchanged.
        return new ClubInviteAction(activity, uri.getQueryParameter("invite_id"));
    }

    @Override
    public void execute() {
        RemoteApi.getClubInviteDetail(inviteId)
                .subscribe(new ApiSubscriber<ClubInviteDetailInfo>() {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        ErrorToaster.show(message);
                    }

                    @Override
                    public void onSafeNext(ClubInviteDetailInfo data) {
                        super.onSafeNext(data);
                        if (data != null) {
                            // The Activity must be a FragmentActivity here, since the dialog needs
                            // its support fragment manager; any other Activity makes this cast
                            // throw.
                            new ClubInvitationDialog()
                                    .setInviteInfo(data)
                                    .show(((FragmentActivity) activity).getSupportFragmentManager(), null);
                        }
                    }
                });
    }
}
