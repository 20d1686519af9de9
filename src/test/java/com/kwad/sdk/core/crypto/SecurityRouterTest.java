package com.kwad.sdk.core.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityRouterTest {
    @Test
    public void aBodyLongerThanOneRsaBlockComesBackWhole() {
        StringBuilder body = new StringBuilder("{\"adTemplates\":[");
        for (int i = 0; i < 40; i++) {
            body.append("{\"posId\":").append(i).append("},");
        }
        String plain = body.append("{}]}").toString();

        String cipher = SecurityRouter.encrypt(plain);

        assertNotEquals(plain, cipher);
        assertEquals(plain, SecurityRouter.decrypt(cipher));
    }

    @Test
    public void textThatIsNoCipherIsGivenBackAsItIs() {
        assertEquals("{\"result\":1}", SecurityRouter.decrypt("{\"result\":1}"));
    }
}
