/*
 * Checks the app's start with no one logged in. The manifest's launcher entry must be
 * MainActivity, which then finishes and starts LoginActivity, while its title is the app_name
 * string.
 */
package com.dalretec.rabbitapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dalretec.rabbitapp.module.MainActivity;
import com.dalretec.rabbitapp.module.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import appserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void launcherStartsMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup drives create, start and resume, so any redirect made there has been recorded by
        // the time it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // no one is logged in: the login screen instead
        assertTrue(activity.isFinishing());
        // Robolectric records started activities instead of launching them, so the next one is
        // read from the shadow.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(context.getString(cn.chat.muliao.R.string.app_name), activity.getTitle().toString());
    }
}
