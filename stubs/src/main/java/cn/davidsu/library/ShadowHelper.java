// Stand-in for ShadowHelper (jcenter only, not served): gives a view a rounded background (solid or gradient) with an offset shadow.
package cn.davidsu.library;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ShadowHelper {

    public static void setShadowBgForView(View view, ShadowConfig.Builder config) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(config));
    }

    static class ShadowDrawable extends Drawable {
        private final ShadowConfig.Builder c;
        private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int blur;

        ShadowDrawable(ShadowConfig.Builder config) {
            c = config;
            blur = Math.max(Math.abs(c.offsetX), Math.abs(c.offsetY));
            shadowPaint.setColor(c.shadowColor);
            if (blur > 0) shadowPaint.setShadowLayer(blur, c.offsetX, c.offsetY, c.shadowColor);
        }

        @Override
        protected void onBoundsChange(Rect b) {
            super.onBoundsChange(b);
            rect.set(b.left + blur - Math.min(c.offsetX, 0), b.top + blur - Math.min(c.offsetY, 0),
                    b.right - blur - Math.max(c.offsetX, 0), b.bottom - blur - Math.max(c.offsetY, 0));
            if (c.linearGradient != null) {
                paint.setShader(c.linearGradient);
            } else if (c.gradientColors != null && c.gradientColors.length > 1) {
                paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                        c.gradientColors, null, Shader.TileMode.CLAMP));
            } else {
                paint.setShader(null);
                paint.setColor(c.gradientColors != null && c.gradientColors.length == 1 ? c.gradientColors[0] : c.color);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            float r = Math.min(c.radius, Math.min(rect.width(), rect.height()) / 2);
            if (blur > 0) canvas.drawRoundRect(rect, r, r, shadowPaint);
            canvas.drawRoundRect(rect, r, r, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
