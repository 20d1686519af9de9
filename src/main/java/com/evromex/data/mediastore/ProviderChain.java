package com.evromex.data.mediastore;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.function.Supplier;

/**
 * 依次向提供者取值，供 {@link AbstractMediaStoreWriter} 保存；提供者都问过后即用尽。
 */
public class ProviderChain {

        private final Deque<Supplier<String>> providers;

        @SafeVarargs
        public ProviderChain(Supplier<String>... providers) {
                this.providers = new ArrayDeque<>(Arrays.asList(providers));
        }

        boolean isExhausted() {
                return providers.isEmpty();
        }

        /** 第一个非空的值；都没有时为 null。 */
        String obtain() {
                while (!providers.isEmpty()) {
                        String value = providers.poll().get();
                        if (!TextUtils.isEmpty(value)) {
                                return value;
                        }
                }
                return null;
        }
}
