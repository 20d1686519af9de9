package com.evromex.data.synchronize.util;

import com.evromex.common.CommonClient;

import java.util.Set;

/** Reads the host's preference store, the one the ext function hands in. */
public class SPUtil {

        /** The set kept under the key; null when there is none. */
        @SuppressWarnings("unchecked")
        public static Set<String> getStringSet(String key) {
                return (Set<String>) CommonClient.getInstance().getExtFunction().getSp(key, Set.class);
        }
}
