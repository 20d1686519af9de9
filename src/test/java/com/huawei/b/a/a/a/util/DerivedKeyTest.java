package com.huawei.b.a.a.a.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DerivedKeyTest {
    private static final String K1 = "00112233445566778899aabbccddeeff";
    private static final String K2 = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";
    private static final String K3 = "a1b2c3d4e5f60718293a4b5c6d7e8f90";
    private static final String SALT = "5c1a7e93d04b28f6e1c9a3570b6d4f82";

    @Test
    public void sameInputGivesSameKeyAndOtherInputAnother() {
        byte[] key = DerivedKey.create(K1, K2, K3, SALT).getKey();
        assertEquals(16, key.length);
        assertArrayEquals(key, DerivedKey.create(K1, K2, K3, SALT).getKey());
        assertFalse(Arrays.equals(key, DerivedKey.create(K1, K2, K3, "ff" + SALT.substring(2)).getKey()));
        assertFalse(Arrays.equals(key, DerivedKey.create(K1, K2, K3.replace('a', 'b'), SALT).getKey()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void shortKeyPartIsRefused() {
        DerivedKey.create(K1, K2, "00112233", SALT);
    }
}
