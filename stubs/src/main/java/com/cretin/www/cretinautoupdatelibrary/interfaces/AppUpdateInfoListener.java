// Stand-in for cretin AutoUpdate (JitPack only, not served): told when the check finds the app up to date.
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface AppUpdateInfoListener {
    void isLatestVersion(boolean isLatest);
}
