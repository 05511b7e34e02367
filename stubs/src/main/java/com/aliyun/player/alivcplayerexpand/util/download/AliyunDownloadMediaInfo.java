// Stand-in for Aliyun's player demo download record (not served): the app only keeps a list of these, so the type carries no members.
package com.aliyun.player.alivcplayerexpand.util.download;

public class AliyunDownloadMediaInfo {
}
