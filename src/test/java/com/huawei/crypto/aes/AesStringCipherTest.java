package com.huawei.crypto.aes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AesStringCipherTest {
    private static final String KEY = "000102030405060708090a0b0c0d0e0f";
    private static final String OTHER_KEY = "f0e0d0c0b0a090807060504030201000";

    @Test
    public void decryptsWhatItEncrypted() {
        String text = "weather report \u00e9\u4e2d 42";
        String cipherText = AesStringCipher.encryptWithKeyText(text, KEY);
        assertNotEquals(text, cipherText);
        assertNotEquals(cipherText, AesStringCipher.encryptWithKeyText(text, KEY));
        assertEquals(text, AesStringCipher.decryptWithKeyText(cipherText, KEY));
        assertNotEquals(text, AesStringCipher.decryptWithKeyText(cipherText, OTHER_KEY));
    }

    @Test
    public void keyUnder128BitsGivesEmptyText() {
        assertEquals("", AesStringCipher.encryptWithKeyText("text", "0011223344556677"));
    }
}
