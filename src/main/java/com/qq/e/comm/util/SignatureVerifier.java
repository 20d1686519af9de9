package com.qq.e.comm.util;

/**
 * Checks a plugin's signature against the MD5 of its file. A plugin is signed with its vendor's private
 * key, and the matching public key is not in this program, so no signature can be shown to be good:
 * every plugin file, stored or downloaded, is refused, and the plugin manager runs the plugin that the
 * app carries on its class path.
 */
public class SignatureVerifier {
    private static final SignatureVerifier INSTANCE = new SignatureVerifier();

    public static SignatureVerifier getInstance() {
        return INSTANCE;
    }

    public boolean verify(String sig, String md5) {
        if (StringUtil.isEmpty(sig) || StringUtil.isEmpty(md5)) {
            GDTLogger.w("plugin without signature or content refused");
        } else {
            GDTLogger.w("plugin signature can't be checked without its vendor's key: refused");
        }
        return false;
    }
}
