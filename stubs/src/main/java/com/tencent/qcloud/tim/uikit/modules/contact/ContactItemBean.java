// Stand-in for TUIKit (never published): one row of a contact list.
package com.tencent.qcloud.tim.uikit.modules.contact;

public class ContactItemBean {
    private String nickname;
    private String avatarurl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }
}
