package app.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

/**
 * The protector runtime's lookups, through the ids that ExpiryDialogListener passes them.
 */
public class ReflectionCacheTest {

    @Test
    public void expiredListenerRefusesConstructionThroughTheLookups() throws Exception {
        try {
            new ExpiryDialogListener(new ProtectedHost());
            fail("the expiry check let the listener be built");
        } catch (Throwable expired) {
            assertEquals("", expired.getMessage());
        }
        // The masked values and the date comparison went through the resolved members.
        assertEquals(Long.class.getMethod("longValue"), ReflectionCache.getInvocationCache(22606));
        assertEquals(Date.class.getMethod("after", Date.class), ReflectionCache.getInvocationCache(29236));
    }

    @Test
    public void staticFieldsArgumentsAndThrownErrorsPassThrough() throws Throwable {
        assertSame(System.out, ReflectionCache.lookupConstant(43596));
        assertEquals(42L, ReflectionCache.invoke(23004, null, new Object[]{"42"}));
        try {
            ReflectionCache.invoke(23004, null, new Object[]{"x"});
            fail("no error from the called method");
        } catch (NumberFormatException thrown) {
            // The called method's own exception, not the reflective wrapper.
        }
    }
}
