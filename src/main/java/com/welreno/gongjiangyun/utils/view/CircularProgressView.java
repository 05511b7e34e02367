package com.welreno.gongjiangyun.utils.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.utils.DensityUtil;

/**
 * 圆环进度条：底环 + 从12点钟方向顺时针的进度弧，中间可显示一行说明文字
 */
public class CircularProgressView extends View {
    private Paint backPaint;
    private Paint progPaint;
    private Paint textPaint;
    private RectF rectF = new RectF();
    private int progress;
    private String textDesc;
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        int backColor = typedArray.getColor(R.styleable.CircularProgressView_cpv_backColor, 0xFFEEEEEE);
        int progColor = typedArray.getColor(R.styleable.CircularProgressView_cpv_progColor, 0xFF1677FF);
        float width = typedArray.getDimension(R.styleable.CircularProgressView_cpv_progWidth, DensityUtil.dip2px(context, 8));
        typedArray.recycle();
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(width);
        backPaint.setColor(backColor);
        progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setStrokeWidth(width);
        progPaint.setColor(progColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF222222);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.dip2px(context, 14));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = backPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        rectF.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(rectF, 0, 360, false, backPaint);
        canvas.drawArc(rectF, -90, 360f * progress / 100, false, progPaint);
        if (!TextUtils.isEmpty(textDesc)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(textDesc, rectF.centerX(), rectF.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        this.progress = progress;
        invalidate();
    }

    /**
     * 从当前进度动画过渡到 progress
     */
    public void setProgress(int progress, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(this.progress, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircularProgressView.this.progress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setTextDesc(String textDesc) {
        this.textDesc = textDesc;
        invalidate();
    }
}
