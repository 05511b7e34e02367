package com.welreno.gongjiangyun.utils;

import android.widget.Toast;

import com.welreno.gongjiangyun.MyApp;

public class ToastUtils {
    public static void showShort(String msg) {
        Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
