package app.protect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Finds members by their class, name and type names and uses them. ReflectionCache builds the
 * names and keeps what these methods find.
 */
public class ReflectHelper {

    // A method with no parameters.
    public static Object findMethod(String cls, String name, String retType) {
        return findMethod(cls, name, retType, new String[0]);
    }

    // Null when cls has no such method; a class that can't be loaded throws.
    public static Object findMethod(String cls, String name, String retType, String[] paramTypes) {
        return ReflectAccess.invokeMethod(loadClass(cls), name, retType, paramTypes);
    }

    // Searches cls and then its superclasses; null when no field matches name and type.
    public static Object findField(String cls, String name, String type) {
        for (Class c = loadClass(cls); c != null; c = c.getSuperclass()) {
            for (Field field : MemberLookup.getFields(c)) {
                if (MemberLookup.sameText(ReflectAccess.getFieldName(field), name)
                        && MemberLookup.sameText(field.getType().getName(), type)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    // Whatever the method throws reaches the caller as it was thrown.
    public static Object invokeMethod(Object method, Object target, Object[] args) throws Throwable {
        try {
            return ((Method) method).invoke(target, args);
        } catch (InvocationTargetException thrown) {
            throw ReflectAccess.unwrapInvocation(thrown);
        }
    }

    public static Object getFieldValue(Object field, Object obj) {
        try {
            return ((Field) field).get(obj);
        } catch (IllegalAccessException thrown) {
            throw rethrow(thrown);
        }
    }

    // A field handle is read as a static field; any other value is the constant itself.
    public static Object getStaticValue(Object value) {
        return value instanceof Field ? getFieldValue(value, null) : value;
    }

    private static Class loadClass(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
