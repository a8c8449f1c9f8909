/*
 * Builds the flight path of a floating heart as two stacked cubic Bézier curves, with sizes taken
 * from an AnimConfig that fromTypedArray fills from HeartLayout attributes, resource defaults and
 * caller values. Subclasses supply addHeart; createPath uses the shared Random and the config so
 * each path differs. The heart rises from near the bottom of the given view, swings to a random x
 * at half height, then to another random x at full height.
 */
package com.dalretec.rabbitapp.ui.animor;

import permission.DensityUtil;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import cn.chat.muliao.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 心的path创建工厂
 */

public abstract class HeartPathFactory {
    public abstract void addHeart(View view, ViewGroup parent);
    public final Random random;
    public final AnimConfig config;

    public HeartPathFactory(AnimConfig config) {
        this.config = config;
        this.random = new Random();
    }

    /**
     * Returns a value in [-14.3, 14.3), because nextFloat lies in [0, 1).
     */
    public float randomOffset() {
        return random.nextFloat() * 28.6f - 14.3f;
    }
    /**
     * 创建心的path
     */
    public Path createPath(AtomicInteger seq,View addPoint, int batch) {

        // x 坐标随机值
        int left = random.nextInt(config.randomRange);
        // Both offsets lie in [0, randomRange), so randomRange must be positive or nextInt throws,
        // and the midpoint and end x are never left of centerX.
        int right = random.nextInt(config.randomRange);

        // 起点(初始化, 左边)
        int heartStartY = addPoint.getHeight() - config.bottomMargin;
        // 飘行总高度
        int distance = seq.intValue() * 15 + config.spacing * batch + DensityUtil.dp2px(100.0f)
                + random.nextInt(DensityUtil.dp2px(20.0f));
        // Integer division, so a bezierFactor of zero throws ArithmeticException. Example: a view
        // height of 1000, bottomMargin 100 and distance 600 give start y 900, mid y 600 and end y
        // 300, and bezierFactor 6 gives disY 100.
        int disY = distance / config.bezierFactor;
        int x = config.centerX;
        // Despite its name, this is the final end y of the second curve, a full distance above the
        // start.
        int heartControlY1 = heartStartY - distance;
        // 中点(前一段飘行终点)
        int heartEndY = heartStartY - distance / 2;

        // 心飘行轨迹(左摆 & 前一段飘行)
        Path path = new Path();
        path.moveTo(config.startX, heartStartY);
        float heartEndX = left + x;
        // The control points sit straight above the start and straight below the midpoint, so the
        // curve leaves and arrives vertically. In the example they are (startX, 800) and (midX,
        // 700).
        path.cubicTo(config.startX, heartStartY - disY, heartEndX, heartEndY + disY, heartEndX, heartEndY);

        // 后一段飘行轨迹(右摆)
        path.moveTo(heartEndX, heartEndY);
        float finalX = x + right;
        // The upper half has the same shape: in the example its controls are (midX, 500) and
        // (finalX, 400), and it ends at (finalX, 300).
        path.cubicTo(heartEndX, heartEndY - disY, finalX, disY + heartControlY1, finalX, heartControlY1);
        return path;
    }


    public static class AnimConfig {
        public int startX; // 心初始 x
        public int bottomMargin; //从屏幕底部弹出的宽度

        public int randomRange; // 贝塞尔 x 坐标偏移随机值
        public int centerX;

        public int step;
        public int spacing; // 心间距

        public int duration; // 动画时长


        public int maxHeight;

        public int delayStep;

        public int bezierFactor; // 贝塞尔维度
        /**
         * The passed TypedArray is read as the HeartLayout styleable. spacing and maxHeight are fixed
         * and ignore attributes.
         */
        public static  AnimConfig fromTypedArray(TypedArray a, float startX, float bottomMargin, int centerX, int step, int delayStep) {
            AnimConfig config = new AnimConfig();
            Resources res = a.getResources();
            // The startX and bottomMargin arguments are used only when HeartLayout_initX or
            // HeartLayout_initY is absent. getDimension returns pixels as a float, and the cast
            // truncates it.
            config.startX = (int) a.getDimension(
                    R.styleable.HeartLayout_initX, startX
            );
            config.bottomMargin = (int) a.getDimension(
                    R.styleable.HeartLayout_initY, bottomMargin
            );

            // Falls back to the heart_anim_bezier_x_rand dimension when the attribute is absent,
            // and createPath needs the result to be positive.
            config.randomRange = (int) a.getDimension(
                    R.styleable.HeartLayout_xRand,
                    res.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand)
            );
            config.spacing= DensityUtil.dp2px(200.0f);
            config.maxHeight= DensityUtil.dp2px(180.0f);
            //贝塞尔曲线的比例
            config.bezierFactor = a.getInteger(R.styleable.HeartLayout_bezierFactor,
                    res.getInteger(R.integer.heart_anim_bezier_factor));
            config.centerX = centerX;
            config.step=step;
            config.delayStep=delayStep;
            config.duration=a.getInteger(R.styleable.HeartLayout_anim_duration,res.getInteger(R.integer.anim_duration));
            return config;
        }

    }

}
