package com.syteza.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IDeviceIdTest {

    @Test
    public void theProxyReadsTheIdsOfAServiceThroughItsBinder() throws Exception {
        IDeviceId.Stub service = new IDeviceId.Stub() {
            @Override
            public String getOaid() {
                return "oaid-1";
            }

            @Override
            public String getOaidForPackage(String packageName) {
                return "oaid-of-" + packageName;
            }

            @Override
            public String getVaid() {
                return "vaid-1";
            }

            @Override
            public String getVaidForPackage(String packageName) {
                return "vaid-of-" + packageName;
            }

            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public boolean isSupportedForPackage(String packageName) {
                return false;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };

        // the binder attaches no local interface, so every call goes through the proxy's parcels
        IDeviceId client = IDeviceId.Stub.asInterface(service);

        assertEquals("oaid-1", client.getOaid());
        assertEquals("vaid-1", client.getVaid());
        assertTrue(client.isSupported());
        assertEquals("oaid-of-app", client.getOaidForPackage("app"));
        assertEquals("vaid-of-app", client.getVaidForPackage("app"));
        assertFalse(client.isSupportedForPackage("app"));
    }
}
