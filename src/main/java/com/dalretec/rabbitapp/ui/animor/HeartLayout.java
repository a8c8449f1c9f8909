/*
 * Floats heart icons up the layout and fades them out. The constructor reads the animation config
 * from XML attributes and the dimension resources. It then builds a path factory whose addHeart
 * attaches a view, moves it along a created path over config.duration and removes it at the end.
 * counter tracks the hearts currently in flight and is passed into createPath.
 */
package com.dalretec.rabbitapp.ui.animor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.chat.muliao.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 飘心: 每次 addHeart 放一颗心, 沿 HeartPathFactory 的路径向上飘并淡出
 */
public class HeartLayout extends RelativeLayout {
    public HeartPathFactory pathFactory;
    /**
     * Raised just before each animation starts and lowered when it ends, so it holds the number of
     * hearts currently on screen.
     */
    public final AtomicInteger counter = new AtomicInteger(0);

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeartLayout);
        float initX = getResources().getDimension(R.dimen.heart_anim_init_x);
        float initY = getResources().getDimension(R.dimen.heart_anim_init_y);
        // Without the xPointFactor attribute, the default is the init x dimension.
        int centerX = (int) a.getDimension(R.styleable.HeartLayout_xPointFactor, initX);
        HeartPathFactory.AnimConfig config = HeartPathFactory.AnimConfig.fromTypedArray(a, initX, initY, centerX, 0, 0);
        a.recycle();
        pathFactory = new HeartPathFactory(config) {
            @Override
            public void addHeart(final View view, final ViewGroup parent) {
                // The view is added before its path is measured, and each heart is placed with
                // setX and setY, not by layout rules.
                parent.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // The path is built once per heart; the animation only samples it.
                final PathMeasure measure = new PathMeasure(createPath(counter, parent, 2), false);
                final float[] pos = new float[2];
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(config.duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = (float) animation.getAnimatedValue();
                        // The fraction picks a distance along the path: at f = 0.5 on a path 400
                        // px long, the heart sits at the point 200 px along.
                        measure.getPosTan(measure.getLength() * f, pos, null);
                        view.setX(pos[0]);
                        view.setY(pos[1]);
                        // Opacity falls in step with progress, from 1 at the start to 0 at the
                        // end.
                        view.setAlpha(1 - f);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the view and lowering the counter at the end stops finished
                        // hearts from piling up in the layout.
                        parent.removeView(view);
                        counter.decrementAndGet();
                    }
                });
                // Counting up before start means createPath for the next heart sees this one as
                // active.
                counter.incrementAndGet();
                animator.start();
            }
        };
    }

    public void addHeart() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.ic_heart);
        pathFactory.addHeart(heart, this);
    }
}
