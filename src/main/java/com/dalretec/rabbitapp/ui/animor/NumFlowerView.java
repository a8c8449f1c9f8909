/*
 * Shows a running flower count through a GiftNumberCopyView bound from the tv_num view. Each
 * addFlower call raises the count and shows it. When the number change ends, the view hides
 * itself, and its dismiss callback resets the count to zero, so the next burst starts again from
 * 1.
 */
package com.dalretec.rabbitapp.ui.animor;

import permission.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.chat.muliao.R;

import com.pingan.baselibs.base.BaseFrameView;
import com.dalretec.apppublicmodule.anim.gift.GiftNumberCopyView;

/**
 * 数字花样
 */

public class NumFlowerView extends BaseFrameView {

    public GiftNumberCopyView numberView;
    public int flowerNum =0;//花朵数量

    public NumFlowerView(@NonNull Context context) {
        super(context);
    }

    public NumFlowerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NumFlowerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        super.init();
        numberView = findViewById(R.id.tv_num);

        // Each digit is drawn in a 9 by 12 dp box, and the number changes over 300 ms.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 9), DensityUtil.dp2px(this.getContext(), 12));
        numberView.setmLayoutParams(mLayoutParams);
        numberView.setDurTime(300);
        numberView.setChangeType(1);
        numberView.setChangeListener(new GiftNumberCopyView.ChangeListener() {
            @Override
            public void onChangeEnd() {
                // Hides the number as soon as a change finishes, so it stays visible only while
                // flowers keep arriving.
                numberView.hide(NumFlowerView.this);
            }

            @Override
            public void onDismiss() {
                // Resets here rather than at hide time, so any flowers added before the dismiss
                // finishes keep counting up.
                flowerNum = 0;
            }
        });
    }

    @Override
    public int getViewId() {
        return R.layout.item_num_flower;
    }

    public void resetFlowerNum(){
        flowerNum = 0;
    }

    public void addFlower(){
        flowerNum++;
        numberView.show(this);
        // The new count is passed as both arguments, so the display jumps straight to it.
        numberView.updateNumber(flowerNum,flowerNum);
    }
    public int getFlower_num() {
        return flowerNum;
    }
}
