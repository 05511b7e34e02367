// Stand-in for Xiaomi MiPush (vendor jar, not served): where the push client writes its log.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
