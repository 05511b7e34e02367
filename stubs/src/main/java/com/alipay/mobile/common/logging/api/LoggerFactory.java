// Stand-in for mPaaS logging (Alibaba's repo only, not served): hands out the trace logger.
package com.alipay.mobile.common.logging.api;

public class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }
}
