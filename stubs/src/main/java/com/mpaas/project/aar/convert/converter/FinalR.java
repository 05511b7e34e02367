// Stand-in for mPaaS FinalR (Alibaba's repo only, not served): the id of the app's resource of that type and name, 0 when there is none.
package com.mpaas.project.aar.convert.converter;

import android.content.Context;

public class FinalR {
    public static int invokeRInnerClassIntWithOutException(String type, String name) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getResources().getIdentifier(name, type, app.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }
}
