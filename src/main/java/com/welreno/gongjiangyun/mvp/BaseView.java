package com.welreno.gongjiangyun.mvp;

/**
 * mvp中的view
 */
public interface BaseView {
}
