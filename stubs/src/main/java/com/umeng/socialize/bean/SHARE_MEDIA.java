// Stand-in for Umeng share (not served): the share platform type; the app names no platform.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
}
