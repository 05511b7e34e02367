// Stand-in for mPaaS Nebula H5 container (Alibaba's repo only, not served): the JS API names a plugin takes.
package com.alipay.mobile.h5container.api;

import java.util.LinkedHashSet;
import java.util.Set;

public class H5EventFilter {
    private final Set<String> actions = new LinkedHashSet<>();

    public void addAction(String action) {
        actions.add(action);
    }
}
