/*
 * Builds a dialog click listener that refuses to be constructed once a stored date has passed, and
 * forwards each click to a handler chosen by id in ReflectionCache. The constructor turns two
 * boxed constants into a key and a masked timestamp through ReflectionCache calls and XOR steps.
 * It compares the resulting date with now and throws when the check reports true. The constructor
 * and onClick both end with a guarded side path: when a check result is zero or negative, a parsed
 * value is printed to a cached PrintStream.
 */
package app.protect;

import android.content.DialogInterface;

import java.io.PrintStream;
import java.util.Date;

class ExpiryDialogListener implements DialogInterface.OnClickListener {

    /**
     * onClick does not read this field; it passes the result of ReflectionCache.resolve(59621,
     * this) instead.
     */
    final ProtectedHost host;

    ExpiryDialogListener(ProtectedHost host) throws Throwable {
        // Slot 1 feeds the key computation and slot 0 feeds the timestamp, so swapping them
        // changes the compared date.
        Object[] encoded = new Object[2];
        encoded[1] = new Long(6595635L);
        encoded[0] = new Long(1637075314331L);
        this.host = host;
        Date now = new Date();
        long keyValue = (Long) ReflectionCache.invoke(22606, (Long) encoded[1], new Object[0]);
        // Each `a & ~m | ~a & m` form equals a ^ m; for a = 0b1100 and m = 0b1010 it gives 0b0110,
        // so key is keyValue XOR 6600688, and 0x64b7f0 is the same mask.
        long key = keyValue & ~6600688L | (0xffffffffffffffffL ^ keyValue) & 0x64b7f0L;
        long dateValue = (Long) ReflectionCache.invoke(22606, (Long) encoded[0], new Object[0]);
        // The same XOR pattern is used with mask 3344728, and the date below is maskedDate XOR
        // key, so changing any of the three masks changes the date being compared.
        long maskedDate = dateValue & ~3344728L | (0xffffffffffffffffL ^ dateValue) & 0x330958L;
        // The decoded timestamp is compared with the current date; a true result aborts construction.
        boolean expired = (Boolean) ReflectionCache.invoke(29236, now,
                new Object[]{new Date(maskedDate & ~key | (0xffffffffffffffffL ^ maskedDate) & key)});
        if (expired) {
            throw new Throwable((String) ReflectionCache.lookupConstant(71192));
        }
        // When the check is positive, the constructor ends here with only host set.
        int check = (Integer) ReflectionCache.invoke(37164, null, new Object[0]);
        if (check <= 0) {
            Long value = (Long) ReflectionCache.invoke(23004, null,
                    new Object[]{(String) ReflectionCache.invoke(29960, null,
                    new Object[]{(String) ReflectionCache.lookupConstant(93051)})});
            ReflectionCache.invoke(78588, (PrintStream) ReflectionCache.lookupConstant(43596),
                    new Object[]{value});
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            ReflectionCache.invoke(16406, null,
                    new Object[]{(ProtectedHost) ReflectionCache.resolve(59621, this), dialog, Integer.valueOf(which)});
            int check = (Integer) ReflectionCache.invoke(32598, null, new Object[0]);
            if (check <= 0) {
                Double value = (Double) ReflectionCache.invoke(37591, null,
                        new Object[]{(String) ReflectionCache.invoke(3728, null,
                        new Object[]{(String) ReflectionCache.lookupConstant(56103)})});
                ReflectionCache.invoke(78588, (PrintStream) ReflectionCache.lookupConstant(43596),
                        new Object[]{value});
            }
        } catch (Throwable thrown) {
            // rethrow lets checked throwables leave onClick, whose interface signature declares
            // none; the throw keyword only satisfies the compiler, because rethrow never returns.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
