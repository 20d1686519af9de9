package app.protect;

public class ProtectGuard {

    // An opaque value that is always negative; MemberLookup's field helpers run only while it is.
    public static int guardValue() {
        return ~ProtectSupport.hash("\u06e2\u06ec\u06e2");
    }
}
