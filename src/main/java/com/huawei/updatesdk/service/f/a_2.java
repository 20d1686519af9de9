package com.huawei.updatesdk.service.f;

import android.content.Context;

/**
 * Base of the update SDK's dialog handlers: the context, the class that asks and the reason to show;
 * a(Callback) runs the handler and tells the callback when it is done.
 */
abstract class a_2 {
    /**
     * Hears that the handler is done.
     */
    interface Callback {
        void a();
    }

    protected final Context context;
    protected final String className;
    protected final CharSequence reason;

    a_2(Context context, String className, CharSequence reason) {
        this.context = context;
        this.className = className;
        this.reason = reason;
    }

    public abstract void a(Callback callBack);
}
