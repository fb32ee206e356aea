/*
 * A 52dp-square FrameLayout that inflates the floating-ball layout, keeps references to its
 * background container and label, and logs a statistics event each time one is built. All three
 * constructors funnel into init, so the child views exist before any setter runs. setText and
 * getText write and read the label, while setBg and setFloatBallBackground swap the container's
 * background image.
 */
package com.norlebex.base_shandian.floatball;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlebex.base.StatisticsHelper;
import com.norlebex.base_shandian.R;

/**
 * 悬浮球视图控件
 */
public class FloatBall extends FrameLayout {
    private View ballView;
    private TextView textView;
    private FrameLayout backgroundLayout;
    public int width;
    public int height;


    public FloatBall(Context context) {
        super(context);
        init(context);
    }

    public FloatBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatBall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Both dimensions come from one 52dp value converted to pixels (156px at density 3). They
        // are public fields for callers to read.
        width = DensityUtil.dp2px(context, 52f);
        height = DensityUtil.dp2px(context, 52f);
        // Inflated without a parent and then added below, so the layout's root becomes this view's
        // child.
        ballView = View.inflate(context, R.layout.floatball_layoutaa, null);
        backgroundLayout = ballView.findViewById(R.id.floatball_layout);
        textView = ballView.findViewById(R.id.mTvNAME);
        addView(ballView);
        StatisticsHelper.onEvent("um_xuanfuqiu");


    }

    /**
     * 返回去掉最后一个字符的文本
     */
    public String getText() {
        // Trims the label, then drops its final character, so "abc " becomes "ab". Text that is
        // blank after trimming gives an end index of -1, which substring rejects with an
        // exception.
        return textView.getText().toString().trim().substring(0, textView.getText().toString().trim().length() - 1);

    }

    /**
     * 改变背景
     */
    public void setBg(boolean isGreen) {
        if (isGreen) {
            backgroundLayout.setBackgroundResource(R.mipmap.xuanfuqiu_bg);
        } else {
            backgroundLayout.setBackgroundResource(R.mipmap.xuanfuqiu_bg_red);
        }
    }

    /**
     * 设置当前悬浮球的背景图
     */
    public void setFloatBallBackground(int resId) {
        if (null != backgroundLayout) {
            backgroundLayout.setBackgroundResource(resId);
        }
    }

    public void setText(String text) {
        Log.d("fsdfsdfs", "showFloat" + text);

        textView.setText(text);

    }

}
