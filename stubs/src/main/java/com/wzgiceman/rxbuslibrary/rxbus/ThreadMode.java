// Stand-in for RxBus (com.wzgiceman rxbuslibrary, not served): the thread a subscriber is called on.
package com.wzgiceman.rxbuslibrary.rxbus;

public enum ThreadMode {
    MAIN
}
