/*
 * Resolves a be, a bf kind paired with a string, for a Context. It tries the subclass values a(),
 * b() and c() in order, then falls back to identifiers cached in n.a().c(). Each cached identifier
 * is filled from bi when empty, and the new value is stored for later calls. The bit flags from
 * d() choose the fallbacks, and e() chooses between the two fallback routines. Subclasses supply
 * a(String), which transforms a value before it is returned as bf.b.
 */
package com.huawei.hms.stats;

import android.content.Context;
import android.text.TextUtils;

public abstract class bh {
    public abstract String a(String plain);

    public abstract String a();

    public abstract String b();

    public abstract int d();

    public abstract String c();

    /**
     * With flags 5, which has bits 4 and 1 set, it returns bf.b with the transformed b(context),
     * even if that is empty. With flags 3 and an empty b(context), it returns bf.a with
     * c(context).
     */
    private be a(int flags, Context context) {
        String imei;
        if ((flags & 4) != 0 && (flags & 1) != 0) {
            return new be(bf.b, a(b(context)));
        }
        if ((flags & 1) != 0) {
            imei = b(context);
            if (!TextUtils.isEmpty(imei)) {
                return new be(bf.c, imei);
            }
        } else {
            imei = "";
        }
        if ((flags & 2) != 0) {
            imei = c(context);
            // Returned even when empty, unlike the bit-1 branch above.
            return new be(bf.a, imei);
        }
        // Carries "" or the empty result of b(context).
        return new be(bf.d, imei);
    }

    private be b(int flags, Context context) {
        String oaid;
        // Any non-zero flag value, not one particular bit, makes f() the first source tried.
        if (flags != 0) {
            oaid = f();
            if (!TextUtils.isEmpty(oaid)) {
                return new be(bf.b, oaid);
            }
        } else {
            oaid = "";
        }
        if ((flags & 2) != 0) {
            oaid = c(context);
            if (!TextUtils.isEmpty(oaid)) {
                return new be(bf.a, oaid);
            }
        }
        if ((flags & 1) != 0) {
            // Returned even when empty.
            return new be(bf.c, b(context));
        }
        return new be(bf.d, oaid);
    }

    /**
     * Reads the cache, fills it from bi only when empty, then reads it again; the result can still
     * be empty. c(Context) and f() follow the same pattern.
     */
    private String b(Context context) {
        q configStore = n.a().c();
        if (TextUtils.isEmpty(configStore.d())) {
            configStore.a(bi.f(context));
        }
        return configStore.d();
    }

    private String c(Context context) {
        q configStore = n.a().c();
        if (TextUtils.isEmpty(configStore.g())) {
            configStore.d(bi.e(context));
        }
        return configStore.g();
    }

    /**
     * Filling the cache is a side effect; the result only reports whether a value is present
     * afterwards.
     */
    private boolean e() {
        boolean z = false;
        q configStore = n.a().c();
        if (TextUtils.isEmpty(configStore.f())) {
            configStore.c(bi.a());
        }
        if (!TextUtils.isEmpty(configStore.f())) {
            z = true;
        }
        return z;
    }

    private String f() {
        q configStore = n.a().c();
        if (TextUtils.isEmpty(configStore.h())) {
            configStore.e(bi.c());
        }
        return configStore.h();
    }

    public be a(Context context) {
        String primary = a();
        if (!TextUtils.isEmpty(primary)) {
            return new be(bf.b, primary);
        }
        primary = b();
        if (!TextUtils.isEmpty(primary)) {
            return new be(bf.a, primary);
        }
        // e() runs before the fallbacks so its cache is filled. Its result then chooses between
        // raw and transformed c(), and between the two fallback routines.
        boolean hasCachedFlag = e();
        primary = c();
        if (!TextUtils.isEmpty(primary)) {
            return hasCachedFlag ? new be(bf.c, primary) : new be(bf.b, a(primary));
        } else {
            if (hasCachedFlag) {
                return b(d(), context);
            }
            return a(d(), context);
        }
    }
}
