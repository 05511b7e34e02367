// Stand-in for MPAndroidChart 3 (JitPack only): the chart's description; it carries no text here, so nothing is drawn for it.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
