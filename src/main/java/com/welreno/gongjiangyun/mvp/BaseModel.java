package com.welreno.gongjiangyun.mvp;

/**
 * mvp中的model
 */
public interface BaseModel {
}
