package cn.zalretro.adsuyi.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cipher that AdConfigParser opens the ad config with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesCryptoTest {

    private static final String KEY = "0123456789abcdef";

    @Test
    public void decryptsWhatItEncryptedAndNotWithAnotherKey() {
        String plain = "{\"appId\":\"1001\",\"posIds\":[1,2,3]}";
        String sealed = AesCrypto.encrypt(plain, KEY);
        assertNotEquals(plain, sealed);
        assertEquals(plain, AesCrypto.decrypt(sealed, KEY));
        assertNotEquals(plain, AesCrypto.decrypt(sealed, "fedcba9876543210"));
    }
}
