// Stand-in for smallbuer JsBridge (not served): the app-wide table of named handlers every bridge web view answers from.
package com.smallbuer.jsbridge.core;

import java.util.HashMap;
import java.util.Map;

public final class Bridge {
    public static final Bridge INSTANCE = new Bridge();

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();

    private Bridge() {
    }

    public synchronized void registerHandler(Map<String, BridgeHandler> handlers) {
        mHandlers.putAll(handlers);
    }

    synchronized BridgeHandler getHandler(String name) {
        return mHandlers.get(name);
    }
}
