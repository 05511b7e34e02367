// Stand-in for Tencent X5 (tbssdk; served, but its core is downloaded from Tencent's cloud and is native): an answer the app gives to a page's request; subclasses supply its parts.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {

    public WebResourceResponse() {
    }

    public String getMimeType() {
        return null;
    }

    public String getEncoding() {
        return null;
    }

    /** @return 0 when the response carries no status of its own */
    public int getStatusCode() {
        return 0;
    }

    public String getReasonPhrase() {
        return null;
    }

    public Map<String, String> getResponseHeaders() {
        return null;
    }

    public InputStream getData() {
        return null;
    }
}
