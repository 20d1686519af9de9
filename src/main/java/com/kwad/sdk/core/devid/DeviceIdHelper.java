/*
 * Keeps a process-wide identifier in cachedOaid. init first tries a value stored through
 * ViewUtils. Only when that is empty does it hand a task to ThreadUtils.execute. The task picks a
 * reader by Build.MANUFACTURER, writes the reader's result to the cache, saves it when non-empty
 * and notifies the listener. The volatile initialized flag, set under the class lock in init and
 * cleared by the task, stops a second lookup from starting while one is running. getOaid calls
 * init when the cache is empty, but it returns the cache as it stands at that moment, not the
 * result of the lookup it started.
 */
package com.kwad.sdk.core.devid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.binding.ClassIdServiceFetcher;
import com.kwad.sdk.core.binding.ComponentIdReader;
import com.kwad.sdk.core.binding.ContentIdReader;
import com.kwad.sdk.core.binding.CursorIdReader;
import com.kwad.sdk.core.binding.IdServiceFetcher;
import com.kwad.sdk.core.binding.PackageIdServiceFetcher;
import com.kwad.sdk.core.binding.ProviderCallIdReader;
import com.kwad.sdk.core.binding.ReflectiveIdReader;
import com.kwad.sdk.core.binding.ServiceBinder;
import com.kwad.sdk.core.binding.ServiceBindingIdReader;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.ThreadUtils;
import com.kwad.sdk.utils.ViewUtils;

import java.lang.reflect.Method;

public class DeviceIdHelper {
    /**
     * Written by the task passed to ThreadUtils.execute and read without the lock by getOaid and
     * getCachedOaid; volatile makes each write visible to those readers.
     */
    private static volatile String cachedOaid;
    /**
     * Read by notifyCallback; while it is null, finished lookups notify no one.
     */
    private static OnIdLoadedListener callback;
    /**
     * Read and set inside synchronized init but cleared by the task without the lock, so it is
     * volatile.
     */
    private static volatile boolean initialized;
    /**
     * Character table for the static decode; class, method and property names are slices of it.
     */
    private static short[] encoded = {8291, 8300, 8294, 8304, 8301, 8299, 8294, 8236, 8301, 8305, 8236, 8273, 8315, 8305, 8310, 8295, 8303, 8274, 8304, 8301, 8306, 8295, 8304, 8310, 8299, 8295, 8305, 8623, 8621, 8636, 5815, 5804, 5801, 5804, 5805, 5813, 5804, 3023, 3026, 2963, 3039, 3016, 3028, 3025, 3033, 2963, 3035, 3023, 3032, 3032, 3024, 3032, 2963, 3025, 3036, 3039, 3032, 3025, 5145, 5133, 5146, 5146, 5138, 5146, 5136, 5132, 7703, 7690, 7755, 7702, 7702, 7696, 7692, 7755, 7701, 7703, 7690, 7681, 7696, 7686, 7697, 3513, 3490, 3495, 3490, 3491, 3515, 3490};

    static {
        // Starts as "" so the isEmpty checks treat the cache as unfilled before any lookup.
        DeviceIdHelper.cachedOaid = "";
    }

    public DeviceIdHelper() {
        super();
    }

    // Decodes an XOR-obfuscated string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        int index;
        for(index = 0; index < end - start; ++index) {
            chars[index] = ((char)(DeviceIdHelper.encoded[index + start] ^ key));
        }

        return new String(chars);
    }

    /**
     * Lazy entry point that uses the SDK's own context. When a lookup is already running, init
     * returns at once and this returns the current, possibly empty, cache.
     */
    public static String getOaid() {
        if(TextUtils.isEmpty(DeviceIdHelper.cachedOaid)) {
            DeviceIdHelper.init(KsAdSDKImpl.get().getContext());
        }

        return DeviceIdHelper.cachedOaid;
    }

    /**
     * synchronized makes the check and set of the flag atomic across callers. The lock is released
     * when init returns, before the task runs.
     */
    public static synchronized void init(Context context) {
        // Blocks a second lookup while one is running. The flag is set before any work, and is
        // cleared when no context is found or when the background task ends.
        if(DeviceIdHelper.initialized) {
            return;
        }

        DeviceIdHelper.initialized = true;
        // When an id is already cached, init returns here with the flag still true, so every later
        // init call stops at the first check.
        if(!TextUtils.isEmpty(DeviceIdHelper.cachedOaid)) {
            return;
        }

        if(context == null) {
            context = KsAdSDKImpl.get().getContext();
        }

        // Both the argument and the SDK context were null; the flag is reset so a later call can
        // retry.
        if(context == null) {
            DeviceIdHelper.initialized = false;
            return;
        }

        // A non-empty stored id ends init here and, as above, leaves the flag set.
        DeviceIdHelper.cachedOaid = ViewUtils.getStoredOaid(context);
        if(!TextUtils.isEmpty(DeviceIdHelper.cachedOaid)) {
            return;
        }

        // The task keeps the application context, which outlives the caller's context, because it
        // runs after init returns.
        Context appContext = context.getApplicationContext();
        ThreadUtils.execute(new Runnable() {
            private short[] encoded = {-21487, -21492, -21480, -21490, -21476, -21488, -21248, -21245, -21228, -21228, -21237, -21245, -21239, -21227, -20099, -20097, -20124, -20097, -20100, -20097, -20126, -20111, -25137, -25132, -25149, -25144, -25152, -25349, -25357, -25345, -25364, -25373, -22184, -22201, -22184, -22207, -16767, -16767, -16761, -16741, -26337, -26368, -26368, -26337, -17876, -17858, -17864, -17858, -17949, -17939, -17924, -18777, -18778, -18771, -18760, -18780, -18755, -18757, -23678, -23668, -23679, -23677, -23669, -23661, -23672, -23679, -23662, -23669, -22533, -22550, -22558, -22548, -22546, -22550, -18536, -18550, -18554, -18536, -18530, -18555, -18548, -23396, -23403, -23394, -23393, -23418, -23393, -16715, -16711, -16714, -16723, -16706, -16711, -16709, -16724, -16723, -16726, -16707, -16726, -16670, -25759, -25759, -25853, -25843, -25851, -25848, -25738, -24592, -24578, -24586, -24581, -24585, -24614, -24621, -24625, -24614, -24627};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                int index;
                for(index = 0; index < end - start; ++index) {
                    chars[index] = ((char)(encoded[index + start] ^ key));
                }

                return new String(chars);
            }

            @Override
            public void run() {
                String manufacturer = Build.MANUFACTURER.toUpperCase();
                // Map the manufacturer to the index of the reader to use
                int readerIndex = -1;
                // The hash picks a case and equals confirms it, so a different name with a
                // colliding hash keeps readerIndex at -1. A manufacturer matching no case reaches
                // default with -1 as well.
                switch(manufacturer.hashCode()) {
                    case -2053026509: {
                        if(manufacturer.equals(decode(81, 87, -23344))) {
                            readerIndex = 0;
                        }
                        break;
                    }
                    case -1712043046: {
                        if(manufacturer.equals(decode(74, 81, -18485))) {
                            readerIndex = 1;
                        }
                        break;
                    }
                    case -1706170181: {
                        if(manufacturer.equals(decode(68, 74, -22621))) {
                            readerIndex = 2;
                        }
                        break;
                    }
                    case -1134767290: {
                        if(manufacturer.equals(decode(58, 68, -23616))) {
                            readerIndex = 3;
                        }
                        break;
                    }
                    case -602397472: {
                        if(manufacturer.equals(decode(51, 58, -18712))) {
                            readerIndex = 4;
                        }
                        break;
                    }
                    case 89163: {
                        if(manufacturer.equals(decode(48, 51, -17991))) {
                            readerIndex = 5;
                        }
                        break;
                    }
                    case 2018896: {
                        if(manufacturer.equals(decode(44, 48, -17811))) {
                            readerIndex = 6;
                        }
                        break;
                    }
                    case 2432928: {
                        if(manufacturer.equals(decode(40, 44, -26288))) {
                            readerIndex = 7;
                        }
                        break;
                    }
                    case 2555124: {
                        if(manufacturer.equals(decode(36, 40, -16686))) {
                            readerIndex = 8;
                        }
                        break;
                    }
                    case 2634924: {
                        if(manufacturer.equals(decode(32, 36, -22258))) {
                            readerIndex = 9;
                        }
                        break;
                    }
                    case 73239724: {
                        if(manufacturer.equals(decode(27, 32, -25418))) {
                            readerIndex = 10;
                        }
                        break;
                    }
                    case 74632627: {
                        if(manufacturer.equals(decode(22, 27, -25215))) {
                            readerIndex = 11;
                        }
                        break;
                    }
                    case 630905871: {
                        if(manufacturer.equals(decode(14, 22, -20176))) {
                            readerIndex = 12;
                        }
                        break;
                    }
                    case 976565563: {
                        if(manufacturer.equals(decode(6, 14, -21178))) {
                            readerIndex = 13;
                        }
                        break;
                    }
                    case 2141820391: {
                        if(manufacturer.equals(decode(0, 6, -21415))) {
                            readerIndex = 14;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // Several indices share a reader: 0 and 12 use ClassIdServiceFetcher, 2 and 3
                // ReflectiveIdReader, 4 and 7 ServiceBindingIdReader, and 5, 8 and 13
                // ServiceBinder. Each other index has a reader of its own. The chosen reader's
                // result replaces cachedOaid.
                switch(readerIndex) {
                    case 0: 
                    case 12: {
                        DeviceIdHelper.cachedOaid = new ClassIdServiceFetcher(appContext).fetchId();
                        break;
                    }
                    case 1: {
                        DeviceIdHelper.cachedOaid = new ComponentIdReader(appContext).queryIdViaComponent();
                        break;
                    }
                    case 2: 
                    case 3: {
                        DeviceIdHelper.cachedOaid = new ReflectiveIdReader(appContext).reflectIdFromClass();
                        break;
                    }
                    case 4: 
                    case 7: {
                        DeviceIdHelper.cachedOaid = new ServiceBindingIdReader(appContext).queryIdViaBinding();
                        break;
                    }
                    case 5: 
                    case 8: 
                    case 13: {
                        DeviceIdHelper.cachedOaid = new ServiceBinder(appContext).fetchOaid();
                        break;
                    }
                    case 6: {
                        DeviceIdHelper.cachedOaid = new IdServiceFetcher(appContext).fetchId();
                        break;
                    }
                    case 9: {
                        DeviceIdHelper.cachedOaid = new CursorIdReader(appContext).queryIdFromCursor();
                        break;
                    }
                    case 10: {
                        DeviceIdHelper.cachedOaid = new ContentIdReader(appContext).queryId();
                        break;
                    }
                    case 11: {
                        DeviceIdHelper.cachedOaid = new ProviderCallIdReader(appContext).queryIdViaCall();
                        break;
                    }
                    case 14: {
                        DeviceIdHelper.cachedOaid = new PackageIdServiceFetcher(appContext).fetchId();
                        break;
                    }
                    default: {
                        // With no manufacturer match, ServiceBinder is tried only if either
                        // property check passes. Otherwise cachedOaid keeps the empty value read
                        // from storage.
                        if(!DeviceIdHelper.isSpecialPropertySet() && !DeviceIdHelper.isSpecialPropertyUnset()) {
                            break;
                        }

                        DeviceIdHelper.cachedOaid = new ServiceBinder(appContext).fetchOaid();
                    }
                }

                // Logs the upper-cased manufacturer together with whatever the lookup left in the
                // cache.
                KsLogger.info(decode(107, 117, -24641), decode(87, 100, -16680) + manufacturer + decode(100, 107, -25780) + DeviceIdHelper.cachedOaid);
                // Only a non-empty id is saved. After a failed lookup, storage stays empty, and
                // the next init runs the readers again.
                if(!TextUtils.isEmpty(DeviceIdHelper.cachedOaid)) {
                    ViewUtils.saveOaid(appContext, DeviceIdHelper.cachedOaid);
                }

                // Fires after every lookup, even when the id is still empty, and runs on the
                // task's thread.
                DeviceIdHelper.notifyCallback();
                // The flag goes back to false here, which lets a later init try
                // again.
                DeviceIdHelper.initialized = false;
            }
        });
    }

    /**
     * Plain read of the cache that never starts a lookup, unlike getOaid.
     */
    public static String getCachedOaid() {
        return DeviceIdHelper.cachedOaid;
    }

    /**
     * Looks up a property through a two-String method found by reflection. Returns null for a null
     * key or when any reflective step throws.
     */
    private static String getSystemProperty(String key) {
        String fallback = null;
        if(key == null) {
            return fallback;
        }

        try {
            Class<?> clazz = Class.forName(DeviceIdHelper.decode(0, 27, 8194));
            Method method = clazz.getMethod(DeviceIdHelper.decode(27, 30, 8648), String.class, String.class);
            // The invoke result overwrites key, so the method returns either that result or the
            // null fallback.
            key = ((String)method.invoke(clazz, key, DeviceIdHelper.decode(30, 37, 5826)));
        }
        catch(Exception e) {
            KsLogger.handleException(e);
            key = fallback;
        }

        return key;
    }

    private static boolean isSpecialPropertySet() {
        String value = DeviceIdHelper.getSystemProperty(DeviceIdHelper.decode(37, 58, 3005));
        // True only for a non-empty value equal, ignoring case, to a fixed string; null or ""
        // gives false.
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase(DeviceIdHelper.decode(58, 66, 5215)) ? true : false;
    }

    private static boolean isSpecialPropertyUnset() {
        String value = DeviceIdHelper.getSystemProperty(DeviceIdHelper.decode(66, 81, 7781));
        // True for any non-empty value that differs, ignoring case, from a fixed string; null or
        // "" gives false.
        return !TextUtils.isEmpty(value) && !value.equalsIgnoreCase(DeviceIdHelper.decode(81, 88, 3532)) ? true : false;
    }

    private static void notifyCallback() {
        // Hands the listener the cache as it is, which may be empty.
        if(DeviceIdHelper.callback != null) {
            DeviceIdHelper.callback.onIdLoaded(DeviceIdHelper.cachedOaid);
        }
    }

    /**
     * Listener type for the callback field; onIdLoaded receives the value the lookup left in
     * cachedOaid.
     */
    public interface OnIdLoadedListener {
        void onIdLoaded(String id);
    }
}
