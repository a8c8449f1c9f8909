/*
 * Launches the app as the device launcher would, under Robolectric with native graphics, so the
 * screen can be read as text and also rendered to a PNG. It runs its own AppServer without
 * ServerRule, so Schedulers.io() keeps its real threads and the method polls with ServerRule.await
 * until the init config is cached. If the launcher activity finishes itself after starting
 * another, that second activity is built and shown instead; only one such hop is followed.
 */
package com.dalretec.rabbitapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import appserver.AppServer;
import appserver.ServerRule;
import cache.UserCache;

/**
 * The program's start under Robolectric (README: "Start"): starts the app server stand-in,
 * launches the launcher activity, prints the requests the server answered (the init config
 * first), the texts on the screen, and saves the screen as target/screen.png.
 * Not part of the test suite (surefire runs *Test classes only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so no activity class is
        // named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks the activity posted during setup, such as starting a different screen.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && next != null) { // e.g. the login screen when no one is logged in
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // await gives up after about ten seconds and its result is ignored; in that case the
        // printed line just lacks the cache note.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserCache.getInstance().getInitConfig() != null;
            }
        });
        System.out.println("app server " + System.getProperty("api.server") + " answered: " + server.requests
                + (UserCache.getInstance().getInitConfig() != null ? " (init config loaded and cached)" : ""));
        show(activity);
        server.stop();
    }

    /** Prints the activity's visible texts and saves its window as target/screen.png. */
    public static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (title: " + activity.getTitle() + ")");
        printTexts(root);
        // The decor view is not attached to a real display, so it is measured and laid out at
        // exactly 720 by 1280 before it is drawn into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in child order and stops at any view that is not VISIBLE, so
     * nothing inside a hidden group is printed. Every TextView, including subclasses such as
     * buttons, prints its non-empty text on its own line indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
