// Stand-in for Tencent IM SDK v4 API (served, but native; can't run on the JVM): one IM message. No IM server is stood in, so none ever arrives.
package com.tencent.imsdk;

public class TIMMessage {
}
