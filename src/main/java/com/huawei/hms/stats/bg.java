/*
 * Singleton that keeps the first non-null Context it is given and answers per-app requests with
 * it. It resolves a be through a new nested subclass of bh and returns an identifier stored
 * through ap, creating one if none exists. It returns a pair cached in n.a().c(), refreshed from
 * bi when needed, and hands other requests straight to bj. The Context must be set through
 * a(Context) before calls that use it, or those calls receive null.
 */
package com.huawei.hms.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.UUID;

public class bg {
    /**
     * Created lazily in a() under the class lock.
     */
    private static bg b;
    private Context a;

    private static short[] $ = {8282, 8273, 8274, 8287, 8284, 8273, 8290, 8267, 8207, 9300, 9300, 9288, 9285, 5195};

    // Decodes an XOR-masked slice of the string table.
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The lock on bg.class makes concurrent first calls share one instance.
     */
    public static bg a() {
        synchronized (bg.class) {
            if (b == null) {
                b = new bg();
            }
            return b;
        }
    }

    /**
     * A new resolver is built for each call; the result follows bh's lookup order with the stored
     * Context.
     */
    public be a(String appId, String type) {
        return new a_2(appId, type).a(this.a);
    }

    /**
     * Lookup order is the in-memory value from b_2.g(), then the stored value through ap.b with
     * default "", then a new random UUID with one table character removed, saved through ap.a.
     * Both of the last two paths push the value back into b_2.
     */
    public String a(boolean enabled) {
        if (!enabled) {
            return "";
        }
        String uuid = b_2.g();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = ap.b(this.a, $(0, 9, 8253), $(9, 13, 9249), "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace($(13, 14, 5222), "");
            ap.a(this.a, $(0, 9, 8253), $(9, 13, 9249), uuid);
        }
        b_2.a(uuid);
        return uuid;
    }

    /**
     * Only the first non-null Context is kept; a null argument leaves the field open for a later
     * call.
     */
    public void a(Context context) {
        if (this.a == null) {
            this.a = context;
        }
    }

    public Pair<String, String> b(String appId, String type) {
        // When the check fails, an empty pair is returned and the cache is left untouched.
        if (!com.huawei.hms.stats.a_2.f(appId, type)) {
            return new Pair<>("", "");
        }
        String first = n.a().c().n();
        String second = n.a().c().o();
        // If either cached half is empty, both halves are fetched again from bi and both are
        // overwritten.
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            Pair mccMnc = bi.g(this.a);
            n.a().c().l((String) mccMnc.first);
            n.a().c().m((String) mccMnc.second);
            return mccMnc;
        }
        return new Pair<>(first, second);
    }

    public String c(String first, String second) {
        return bj.b(first, second);
    }

    public String d(String first, String second) {
        return bj.a(this.a, first, second);
    }

    public String e(String first, String second) {
        return bj.b(this.a, first, second);
    }

    public String f(String first, String second) {
        return bj.a(first, second);
    }

    /**
     * Inside bg, the plain name a_2 means this nested class, so the methods of the package-level
     * a_2 must be called by their full name.
     */
    private static class a_2 extends bh {
        String a;
        String b;

        public a_2(String appId, String type) {
            this.a = appId;
            this.b = type;
        }

        @Override
        public String a() {
            return com.huawei.hms.stats.a_2.b(a, b);
        }

        @Override
        public String a(String plain) {
            return e_2.a().a(plain);
        }

        @Override
        public String b() {
            return com.huawei.hms.stats.a_2.a(a, b);
        }

        @Override
        public String c() {
            return com.huawei.hms.stats.a_2.d(a, b);
        }

        // Bit 4, bit 2 and bit 1 select the identifier sources used by the resolver.
        @Override
        public int d() {
            // For example, h true, g false and j true give 4 | 0 | 0 | 1 = 5. The literal 0 adds
            // nothing.
            return (com.huawei.hms.stats.a_2.h(a, b) ? 4 : 0) | 0 | (com.huawei.hms.stats.a_2.g(a, b) ? 2 : 0)
                    | (com.huawei.hms.stats.a_2.j(a, b) ? 1 : 0);
        }
    }
}
