/*
 * Empty model that fills the BaseModel role and holds no state.
 */
package com.welreno.gongjiangyun.activity.model;

import com.welreno.gongjiangyun.mvp.BaseModel;

public class MainModel implements BaseModel {
}
