// Stand-in for cretin AutoUpdate (JitPack only, not served): the app's update model, parsed from the check answer.
package com.cretin.www.cretinautoupdatelibrary.model;

public abstract class LibraryUpdateEntity {
    /** version code of the newest published apk */
    public abstract int getAppVersionCode();
}
