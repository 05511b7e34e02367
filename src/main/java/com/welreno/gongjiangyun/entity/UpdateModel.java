/*
 * Adapts the update library's entity by returning its own versionCode field from
 * getAppVersionCode; that field is 0 until it is filled.
 */
package com.welreno.gongjiangyun.entity;

import com.cretin.www.cretinautoupdatelibrary.model.LibraryUpdateEntity;

/**
 * 版本更新检测结果（检测更新地址返回的JSON）
 */
public class UpdateModel extends LibraryUpdateEntity {
    private int versionCode;

    @Override
    public int getAppVersionCode() {
        return versionCode;
    }
}
