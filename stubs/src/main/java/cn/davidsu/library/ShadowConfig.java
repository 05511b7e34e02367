// Stand-in for ShadowHelper (jcenter only, not served): the look of a shadowed rounded background.
package cn.davidsu.library;

import android.graphics.Color;
import android.graphics.LinearGradient;

public class ShadowConfig {

    public static class Builder {
        int color = Color.WHITE;
        int shadowColor = Color.TRANSPARENT;
        int radius;
        int offsetX;
        int offsetY;
        int[] gradientColors;
        LinearGradient linearGradient;

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setGradientColorArray(int[] colors) {
            this.gradientColors = colors;
            return this;
        }

        public Builder setLinearGradient(LinearGradient linearGradient) {
            this.linearGradient = linearGradient;
            return this;
        }
    }
}
