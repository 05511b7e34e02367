// Stand-in for Polyv's cloud-class SDK (Polyv repo only): the viewer settings the app writes before opening a live room.
package com.easefun.polyv.cloudclass.config;

public class PolyvVClassGlobalConfig {
    public static boolean IS_VCLASS;
    public static String username;
    public static String viewerId;
    public static String userId;
}
