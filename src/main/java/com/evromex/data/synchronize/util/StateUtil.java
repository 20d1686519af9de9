package com.evromex.data.synchronize.util;

/** A once-per-process flag: the first check finds it unset and sets it. */
public class StateUtil {

        private static boolean flag;

        public static synchronized boolean checkFlag() {
                boolean wasSet = flag;
                flag = true;
                return wasSet;
        }
}
