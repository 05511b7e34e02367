// Stand-in for Tencent IM SDK v4 API (served, but native; can't run on the JVM): the local profile of a user (see TIMUserProfile).
package com.tencent.imsdk;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public TIMUserProfile queryUserProfile(String identifier) {
        return new TIMUserProfile();
    }
}
