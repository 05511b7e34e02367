// Stand-in for Tencent IM SDK v4 API (served, but native; can't run on the JVM): a user's IM profile. The app never sets an IM nickname or avatar, so a profile has neither.
package com.tencent.imsdk;

public class TIMUserProfile {
    public String getNickName() {
        return "";
    }

    public String getFaceUrl() {
        return "";
    }
}
