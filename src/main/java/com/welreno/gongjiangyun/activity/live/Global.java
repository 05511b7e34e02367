/*
 * Holds one static, process-wide list of Aliyun download media info, null until assigned.
 */
package com.welreno.gongjiangyun.activity.live;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;

import java.util.List;

public class Global {
  public  static List<AliyunDownloadMediaInfo> mDownloadMediaLists = null;
}
