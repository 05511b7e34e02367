// Stand-in for vivo push (vendor jar, not served): the outcome of a push switch; 0 = done.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
