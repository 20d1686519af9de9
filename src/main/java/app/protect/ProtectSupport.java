package app.protect;

import java.lang.reflect.Method;

/**
 * Shared pieces of the protector's runtime: the state hash that the flattened state machines
 * switch on, the method search behind ReflectHelper.findMethod, and one of its opaque values.
 */
public class ProtectSupport {

    // State strings are matched by their String hash, the same value the case labels hold.
    public static int hash(String state) {
        return state.hashCode();
    }

    /**
     * Searches cls and then its superclasses for a method whose name, return type name and
     * parameter type names (Class.getName form, such as "int" or "[S") all match. Returns null
     * when none does.
     */
    public static Method findMember(Class cls, String name, String retType, String[] paramTypes) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!MemberLookup.sameText(MemberLookup.getMethodName(method), name)
                        || !MemberLookup.sameText(MemberLookup.getReturnType(method).getName(), retType)) {
                    continue;
                }
                Class[] types = method.getParameterTypes();
                boolean same = types.length == paramTypes.length;
                for (int index = 0; same && index < types.length; index++) {
                    same = MemberLookup.sameText(types[index].getName(), paramTypes[index]);
                }
                if (same) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    // An opaque value that is always negative; the helpers it guards run only while it is.
    public static int checkValue() {
        return ~hash("\u06d9\u06e0\u06eb");
    }
}
