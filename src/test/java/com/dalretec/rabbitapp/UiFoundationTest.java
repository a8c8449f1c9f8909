/*
 * Covers shared screen plumbing without ServerRule: the activity stack's idea of the top screen,
 * the fast-click filter, and a permission request that passes through an explanation dialog and
 * the permission library's activity. The permission tests drive each step by hand, building the
 * activity the library would start and feeding it a grant or a denial.
 */
package com.dalretec.rabbitapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.dalretec.rabbitapp.module.MainActivity;
import com.dalretec.rabbitapp.web.WebActivity;
import com.pingan.baselibs.widget.CommonPermissionDialog2;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.window.ActivityStack;
import cache.UserCache;
import com.dalretec.modellib.data.model.LoginInfo;
import permission.FastClickUtil;
import permission.PermissionUtils;
import permissionkit.PermissionNames;
import router.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class UiFoundationTest {

    @Before
    public void logIn() { // so that MainActivity stays open
        UserCache.getInstance().saveLoginInfo(new LoginInfo());
    }

    @Test
    public void activityStackFollowsTheScreensOnTop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(main, ActivityStack.getInstance().getCurrentActivity());

        // The web screen is not started for real; its activity is built from the intent
        // Robolectric recorded, as the system would do.
        PageRouter.openWebPage(main, "https://app.example/help/policy.html", "帮助", true);
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, started).setup();
        assertSame(web.get(), ActivityStack.getInstance().getCurrentActivity());
        assertEquals("帮助", web.get().getTitleBar().titleTextView.getText().toString());

        // Once the web screen has gone through pause, stop and destroy, the stack reports
        // MainActivity as current again.
        web.pause().stop().destroy();
        assertSame(main, ActivityStack.getInstance().getCurrentActivity());
    }

    @Test
    public void permissionRequestCallsBackOnGrant() {
        List<String> results = request(true);
        assertEquals("granted", results.get(0));
    }

    @Test
    public void permissionRequestCallsBackOnDenial() {
        List<String> results = request(false);
        // Denial reaches the failure callback, which receives code 0 here.
        assertEquals("failed 0", results.get(0));
    }

    /** Asks for the camera group through the explanation dialog and answers the system request. */
    private List<String> request(boolean grant) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> results = new ArrayList<>();
        PermissionUtils.requestCallbacks(activity, () -> results.add("granted"), code -> results.add("failed " + code),
                PermissionNames.Group.CAMERA);
        // Lets the dialog fragment's transaction run; the dialog is then found under its class's
        // simple name as tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CommonPermissionDialog2.class.getSimpleName());
        // Confirming the explanation starts the permission library's activity, and no callback has
        // run yet.
        dialog.getView().findViewById(com.pingan.baselibs.R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(PermissionNames.Group.CAMERA, asked.getStringArrayExtra("KEY_INPUT_PERMISSIONS"));
        assertTrue(results.isEmpty());
        if (grant) {
            // On grant the application's shadow also reports the permissions as held, not only the
            // result array.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.Group.CAMERA);
        }
        // The activity is only created, and the result is delivered directly with request code 1.
        // The looper then advances 200 ms so callbacks posted with a delay can run before exactly
        // one result is expected.
        PermissionActivity system = Robolectric.buildActivity(PermissionActivity.class, asked).create().get();
        system.onRequestPermissionsResult(1, PermissionNames.Group.CAMERA, new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, results.size());
        return results;
    }

    @Test
    public void fastClickFilterDropsASecondClickInsideItsWindow() {
        FastClickUtil.lastClickTime = 0; // no click yet, whatever ran before
        // The first call records the time and is not fast, and an immediate second one falls
        // inside the window. Idling the main looper for WINDOW ms moves Robolectric's clock past
        // it, so the third call is not fast again.
        assertFalse(FastClickUtil.isFastClick());
        assertTrue(FastClickUtil.isFastClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FastClickUtil.WINDOW));
        assertFalse(FastClickUtil.isFastClick());
    }
}
