/* Stand-in for the one-key login SDK's ComponentSdkCore (com.nirvana.tools.core): only the application
 * context that AppUtil asks it for. */
package com.nirvana.tools.core;

import android.content.Context;

public final class ComponentSdkCore {
    private ComponentSdkCore() {
    }

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
