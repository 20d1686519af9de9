/*
 * Maps integer ids to reflective members and uses them: invoke finds a method and calls it on a
 * target, resolve finds a field and reads it from an object, and lookupConstant yields either a
 * string it builds or a static field handle, which it passes to getStaticValue. Each entry point
 * first checks its own static HashMap, keyed by the caller's id. On a miss it XORs the id with a
 * per-method mask and switches on the result to build class, member and type names from byte
 * arrays. It then asks ReflectHelper for the member, stores the result and hands it to an
 * inherited helper. The three caches are separate, so the same id passed to different methods
 * names unrelated entries.
 */
package app.protect;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends ReflectHelper so that invokeMethod, getFieldValue and getStaticValue can be called
 * unqualified, while findMethod and findField are still called through the class name.
 */
public class ReflectionCache extends ReflectHelper {

    /**
     * Method handles produced by invoke, keyed by the raw id the caller passed rather than the
     * XORed switch key; static, so every caller in the process shares it, and nothing here ever
     * removes an entry.
     */
    private static Map<Integer, Object> invocationCache = new HashMap<>();
    /**
     * Field handles produced by resolve, keyed the same way; a separate map, so ids here never
     * collide with method or constant ids.
     */
    private static Map<Integer, Object> resolvedCache = new HashMap<>();
    /**
     * Results of lookupConstant, which hold either a String built directly or a field handle,
     * depending on which case was hit.
     */
    private static Map<Integer, Object> constantCache = new HashMap<>();

    // Looks up the method for a masked id once, caches it and invokes it on target
    public static Object invoke(int methodId, Object target, Object[] args) throws Throwable {
        // A cached handle skips the switch entirely, so the byte arrays below are decoded at most
        // once per id as long as the lookup returned non-null.
        Object m = getInvocationCache(methodId);
        // Null means either never looked up or stored as null. HashMap.get returns null for both,
        // so a lookup that produced null runs again on every call.
        if (m == null) {
            // The switch key is the id XORed with 0xe286 (57990). For example, case 4201 is
            // 0x1069, and 0xE286 ^ 0x1069 = 0xF2EF, so a caller reaching it passes 62191. Adding
            // an entry means choosing a new label and handing callers label ^ 0xe286.
            switch (0xe286 ^ methodId) {
                case 4201: {
                    // new String(byte[]) decodes with the platform default charset, so names
                    // containing negative bytes decode to the same text only when the runtime
                    // default charset is the same one those bytes were encoded with.
                    String cls = new String(new byte[]{97,110,100,114,111,105,100,120,46,118,105,101,119,112,97,103,101,114,50,46,119,105,100,103,101,116,46,86,105,101,119,80,97,103,101,114,50});
                    String xName = new String(new byte[]{115,101,116,67,117,114,114,101,110,116,73,116,101,109});
                    String retType = new String(new byte[]{118,111,105,100});
                    // Parameter types are passed as an array of type-name strings in declaration
                    // order; the array length is the method's arity, here two.
                    String[] paramTypes = new String[2];
                    paramTypes[0] = new String(new byte[]{105,110,116});
                    paramTypes[1] = new String(new byte[]{98,111,111,108,101,97,110});
                    // The lookup result, possibly null, replaces m and then reaches the cache
                    // store after the switch.
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 9660: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,77,97,105,110,67,111,110,116,114,97,99,116,36,80,114,101,115,101,110,116,101,114});
                    String xName = new String(new byte[]{97});
                    String retType = new String(new byte[]{118,111,105,100});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,101,108,46,108,111,99,97,116,101,46,76,111,99,97,116,105,111,110});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 14574: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,-37,-97,-37,-97,-37,-90,-37,-89,-37,-93});
                    String xName = new String(new byte[]{-37,-92,-37,-96,-37,-88,-37,-92});
                    String retType = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 26626: {
                    String cls = new String(new byte[]{99,111,109,46,105,109,104,97,110,106,105,101,46,119,105,100,103,101,116,46,100,105,97,108,111,103,46,80,117,114,101,76,105,115,116,77,101,110,117,68,105,97,108,111,103});
                    String xName = new String(new byte[]{115,104,111,119});
                    // The three-argument findMethod overload is used where no parameter type array
                    // is built, so only class, name and return type are passed.
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{118,111,105,100}));
                    break;
                }
                case 26659: {
                    String cls = new String(new byte[]{99,111,109,46,105,109,104,97,110,106,105,101,46,119,105,100,103,101,116,46,109,111,100,101,108,46,67,104,111,105,99,101,77,101,110,117,73,116,101,109});
                    String xName = new String(new byte[]{103,101,116,86,97,108,117,101});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{106,97,118,97,46,108,97,110,103,46,79,98,106,101,99,116}));
                    break;
                }
                // Entries for standard library classes go through the same findMethod call as
                // application classes; only the name strings differ.
                case 28061: {
                    String cls = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,77,97,116,104});
                    String xName = new String(new byte[]{97,98,115});
                    String retType = new String(new byte[]{102,108,111,97,116});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{102,108,111,97,116});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 28126: {
                    String cls = new String(new byte[]{99,111,109,46,105,109,104,97,110,106,105,101,46,97,112,112,46,99,111,114,101,46,99,46,97,46,102});
                    String xName = new String(new byte[]{97});
                    String retType = new String(new byte[]{118,111,105,100});
                    String[] paramTypes = new String[2];
                    paramTypes[0] = new String(new byte[]{97,110,100,114,111,105,100,46,99,111,110,116,101,110,116,46,67,111,110,116,101,120,116});
                    paramTypes[1] = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 29773: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,-37,-97,-37,-89,-37,-92,-37,-88,-37,-93});
                    String xName = new String(new byte[]{-37,-97,-37,-92,-37,-97,-37,-94,-37,-94});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{105,110,116}));
                    break;
                }
                case 35005: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,-37,-97,-37,-97,-37,-90,-37,-89,-37,-93});
                    String xName = new String(new byte[]{-37,-92,-37,-95,-37,-92,-37,-88});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{105,110,116}));
                    break;
                }
                case 37042: {
                    String cls = new String(new byte[]{106,97,118,97,46,117,116,105,108,46,68,97,116,101});
                    String xName = new String(new byte[]{97,102,116,101,114});
                    String retType = new String(new byte[]{98,111,111,108,101,97,110});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{106,97,118,97,46,117,116,105,108,46,68,97,116,101});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 37583: {
                    String cls = new String(new byte[]{97,110,100,114,111,105,100,46,118,105,101,119,46,86,105,101,119});
                    String xName = new String(new byte[]{115,101,116,65,108,112,104,97});
                    String retType = new String(new byte[]{118,111,105,100});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{102,108,111,97,116});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 38893: {
                    String cls = new String(new byte[]{99,111,109,46,105,109,104,97,110,106,105,101,46,119,105,100,103,101,116,46,100,105,97,108,111,103,46,80,117,114,101,76,105,115,116,77,101,110,117,68,105,97,108,111,103});
                    String xName = new String(new byte[]{97});
                    String retType = new String(new byte[]{99,111,109,46,105,109,104,97,110,106,105,101,46,119,105,100,103,101,116,46,100,105,97,108,111,103,46,80,117,114,101,76,105,115,116,77,101,110,117,68,105,97,108,111,103});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{99,111,109,46,105,109,104,97,110,106,105,101,46,119,105,100,103,101,116,46,109,111,100,101,108,46,76,105,115,116,77,101,110,117,73,116,101,109});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 41696: {
                    String cls = new String(new byte[]{97,110,100,114,111,105,100,46,118,105,101,119,46,87,105,110,100,111,119});
                    String xName = new String(new byte[]{115,101,116,78,97,118,105,103,97,116,105,111,110,66,97,114,67,111,108,111,114});
                    String retType = new String(new byte[]{118,111,105,100});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{105,110,116});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 45539: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,119,105,100,103,101,116,46,100,121,110,97,109,105,99,46,68,121,110,97,109,105,99,87,101,97,116,104,101,114,86,105,101,119});
                    String xName = new String(new byte[]{103,101,116,72,101,105,103,104,116});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{105,110,116}));
                    break;
                }
                case 47816: {
                    String cls = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,76,111,110,103});
                    String xName = new String(new byte[]{108,111,110,103,86,97,108,117,101});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{108,111,110,103}));
                    break;
                }
                case 47962: {
                    String cls = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,76,111,110,103});
                    String xName = new String(new byte[]{118,97,108,117,101,79,102});
                    String retType = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,76,111,110,103});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 48898: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,77,97,105,110,65,99,116,105,118,105,116,121});
                    String xName = new String(new byte[]{36});
                    String retType = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103});
                    String[] paramTypes = new String[3];
                    paramTypes[0] = new String(new byte[]{105,110,116});
                    paramTypes[1] = new String(new byte[]{105,110,116});
                    paramTypes[2] = new String(new byte[]{105,110,116});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 51790: {
                    String cls = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,73,110,116,101,103,101,114});
                    String xName = new String(new byte[]{105,110,116,86,97,108,117,101});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{105,110,116}));
                    break;
                }
                case 55389: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,77,97,105,110,65,99,116,105,118,105,116,121});
                    String xName = new String(new byte[]{103,101,116,87,105,110,100,111,119});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{97,110,100,114,111,105,100,46,118,105,101,119,46,87,105,110,100,111,119}));
                    break;
                }
                case 64113: {
                    String cls = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,70,108,111,97,116});
                    String xName = new String(new byte[]{112,97,114,115,101,70,108,111,97,116});
                    String retType = new String(new byte[]{102,108,111,97,116});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                // Labels appear in ascending order, but order does not affect matching because
                // each label is distinct.
                case 90906: {
                    String cls = new String(new byte[]{97,110,100,114,111,105,100,46,97,112,112,46,68,105,97,108,111,103});
                    String xName = new String(new byte[]{100,105,115,109,105,115,115});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{118,111,105,100}));
                    break;
                }
                case 100335: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,83,101,116,116,105,110,103,115,65,99,116,105,118,105,116,121});
                    String xName = new String(new byte[]{97});
                    String retType = new String(new byte[]{118,111,105,100});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{97,110,100,114,111,105,100,46,99,111,110,116,101,110,116,46,67,111,110,116,101,120,116});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 104543: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,119,105,100,103,101,116,46,100,121,110,97,109,105,99,46,97});
                    String xName = new String(new byte[]{97});
                    String retType = new String(new byte[]{118,111,105,100});
                    String[] paramTypes = new String[2];
                    paramTypes[0] = new String(new byte[]{105,110,116});
                    paramTypes[1] = new String(new byte[]{105,110,116});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 107378: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,-37,-97,-37,-93,-37,-96,-37,-88,-37,-92});
                    String xName = new String(new byte[]{-37,-97,-37,-96,-37,-95,-37,-95,-37,-88});
                    String retType = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 109519: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,119,105,100,103,101,116,46,100,121,110,97,109,105,99,46,68,121,110,97,109,105,99,87,101,97,116,104,101,114,86,105,101,119});
                    String xName = new String(new byte[]{103,101,116,87,105,100,116,104});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{105,110,116}));
                    break;
                }
                case 114473: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,77,97,105,110,65,99,116,105,118,105,116,121});
                    String xName = new String(new byte[]{101});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{97,110,100,114,111,105,100,46,99,111,110,116,101,110,116,46,67,111,110,116,101,120,116}));
                    break;
                }
                case 118495: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,119,105,100,103,101,116,46,100,121,110,97,109,105,99,46,68,121,110,97,109,105,99,87,101,97,116,104,101,114,86,105,101,119});
                    String xName = new String(new byte[]{115,101,116,84,121,112,101});
                    String retType = new String(new byte[]{118,111,105,100});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,119,105,100,103,101,116,46,100,121,110,97,109,105,99,46,68,121,110,97,109,105,99,87,101,97,116,104,101,114,86,105,101,119,36,98});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 118721: {
                    String cls = new String(new byte[]{106,97,118,97,46,105,111,46,80,114,105,110,116,83,116,114,101,97,109});
                    String xName = new String(new byte[]{112,114,105,110,116,108,110});
                    String retType = new String(new byte[]{118,111,105,100});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{102,108,111,97,116});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                // Same class and method name strings as the previous case, differing only in its
                // single parameter type string, so each overload gets its own id and cache slot.
                case 118906: {
                    String cls = new String(new byte[]{106,97,118,97,46,105,111,46,80,114,105,110,116,83,116,114,101,97,109});
                    String xName = new String(new byte[]{112,114,105,110,116,108,110});
                    String retType = new String(new byte[]{118,111,105,100});
                    String[] paramTypes = new String[1];
                    paramTypes[0] = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,79,98,106,101,99,116});
                    m = ReflectHelper.findMethod(cls, xName, retType, paramTypes);
                    break;
                }
                case 120351: {
                    String cls = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,70,108,111,97,116});
                    String xName = new String(new byte[]{102,108,111,97,116,86,97,108,117,101});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{102,108,111,97,116}));
                    break;
                }
                case 120689: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,119,105,100,103,101,116,46,100,121,110,97,109,105,99,46,97});
                    String xName = new String(new byte[]{98});
                    m = ReflectHelper.findMethod(cls, xName, new String(new byte[]{105,110,116}));
                    break;
                }
                // An id whose XOR matches no label leaves m null; that null is still stored and
                // then passed to invokeMethod.
                default: break;
            }
            // Stored under the original methodId, so later calls with the same id find it at the
            // check above.
            setInvocationCache(methodId, m);
        }
        // target and args are forwarded unchanged to the inherited invokeMethod; this method adds
        // no checks of its own on their count, types or nullness.
        return invokeMethod(m, target, args);
    }

    // Looks up the field for a masked id once, caches it and reads it from obj
    public static Object resolve(int fieldId, Object obj) {
        // Same cache-then-lookup pattern as invoke, but against resolvedCache and with findField,
        // which takes a class name, a field name and a field type name.
        Object f = getResolvedCache(fieldId);
        if (f == null) {
            // The key is fieldId XOR 0xa4c3 (42179). For example, case 11661 is 0x2D8D, and 0xA4C3
            // ^ 0x2D8D = 0x894E, so a caller passes 35150 to reach it.
            switch (0xa4c3 ^ fieldId) {
                case 11661: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,77,97,105,110,65,99,116,105,118,105,116,121});
                    String xName = new String(new byte[]{109,86,105,101,119,80,97,103,101,114});
                    // No parameter list is needed for a field; the request is owner class, field
                    // name and the type string given as the third argument.
                    f = ReflectHelper.findField(cls, xName, new String(new byte[]{97,110,100,114,111,105,100,120,46,118,105,101,119,112,97,103,101,114,50,46,119,105,100,103,101,116,46,86,105,101,119,80,97,103,101,114,50}));
                    break;
                }
                case 49068: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,77,97,105,110,65,99,116,105,118,105,116,121});
                    String xName = new String(new byte[]{109,68,121,110,97,109,105,99,87,101,97,116,104,101,114,86,105,101,119});
                    f = ReflectHelper.findField(cls, xName, new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,119,105,100,103,101,116,46,100,121,110,97,109,105,99,46,68,121,110,97,109,105,99,87,101,97,116,104,101,114,86,105,101,119}));
                    break;
                }
                case 63716: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,101,108,46,76,97,116,101,115,116,86,101,114,115,105,111,110,73,110,102,111});
                    String xName = new String(new byte[]{100,111,119,110,108,111,97,100,85,114,108});
                    f = ReflectHelper.findField(cls, xName, new String(new byte[]{106,97,118,97,46,108,97,110,103,46,83,116,114,105,110,103}));
                    break;
                }
                case 98848: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,77,97,105,110,65,99,116,105,118,105,116,121});
                    String xName = new String(new byte[]{98});
                    f = ReflectHelper.findField(cls, xName, new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,77,97,105,110,67,111,110,116,114,97,99,116,36,80,114,101,115,101,110,116,101,114}));
                    break;
                }
                // Unknown ids give a null f, which is cached and passed on to getFieldValue.
                default: break;
            }
            // Keyed by the caller's fieldId, not the XORed value, matching the lookup at the top
            // of the method.
            setResolvedCache(fieldId, f);
        }
        // obj is the instance to read from; the result is whatever getFieldValue yields for f and
        // obj.
        return getFieldValue(f, obj);
    }

    // Constant strings and static fields, looked up once per masked id
    public static Object lookupConstant(int constId) {
        // Same pattern again, using constantCache. A hit returns without rebuilding any string.
        Object value = getConstantCache(constId);
        if (value == null) {
            // The mask 0x164d3 (91347) needs 17 bits, unlike the two masks above, so ids here run
            // larger. For example, case 29387 is 0x072CB, and 0x164D3 ^ 0x072CB = 0x11618, so a
            // caller passes 71192.
            switch (0x164d3 ^ constId) {
                case 23862: {
                    String cls = new String(new byte[]{104,97,110,106,105,101,46,97,112,112,46,112,117,114,101,119,101,97,116,104,101,114,46,109,111,100,117,108,101,46,109,97,105,110,46,77,97,105,110,65,99,116,105,118,105,116,121});
                    String xName = new String(new byte[]{36});
                    // This case stores a field handle from findField rather than a ready string,
                    // so the cache can hold either kind of object.
                    value = ReflectHelper.findField(cls, xName, new String(new byte[]{91,83}));
                    break;
                }
                case 25064: {
                    // Built directly from bytes with no reflection; the String object itself is
                    // what gets cached and passed on.
                    value = new String(new byte[]{83,69,67,82,69,84,95,80,76,65,67,69,72,79,76,68,69,82,95,49});
                    break;
                }
                case 29387: {
                    value = new String(new byte[0]);
                    break;
                }
                case 105608: {
                    value = new String(new byte[]{83,69,67,82,69,84,95,80,76,65,67,69,72,79,76,68,69,82,95,50});
                    break;
                }
                case 118431: {
                    String cls = new String(new byte[]{106,97,118,97,46,108,97,110,103,46,83,121,115,116,101,109});
                    String xName = new String(new byte[]{111,117,116});
                    value = ReflectHelper.findField(cls, xName, new String(new byte[]{106,97,118,97,46,105,111,46,80,114,105,110,116,83,116,114,101,97,109}));
                    break;
                }
                // An unmatched id leaves value null, which is stored and then given to
                // getStaticValue.
                default: break;
            }
            // As in the other methods, a null value is stored but does not stop the switch from
            // running again on the next call with that id.
            setConstantCache(constId, value);
        }
        // Both string and field-handle results go through the inherited getStaticValue. No object
        // argument is passed, so field cases are read without an instance.
        return getStaticValue(value);
    }

    /**
     * Plain accessor for invocationCache; it returns null both for an absent id and for an id
     * stored with null, and cannot tell the two apart.
     */
    public static Object getInvocationCache(int methodId) {
        return invocationCache.get(methodId);
    }

    /**
     * Accessor for resolvedCache, with the same null behaviour as the method cache.
     */
    public static Object getResolvedCache(int fieldId) {
        return resolvedCache.get(fieldId);
    }

    /**
     * Accessor for constantCache, with the same null behaviour as the other two.
     */
    public static Object getConstantCache(int constId) {
        return constantCache.get(constId);
    }

    /**
     * Public, so code outside this class can prime or overwrite a slot. Whatever is placed here is
     * what invoke uses, without running its switch, whenever the value is non-null.
     */
    public static void setInvocationCache(int methodId, Object value) {
        invocationCache.put(methodId, value);
    }

    /**
     * Overwrites any earlier field handle for this id. resolve then returns reads through the new
     * handle on later calls.
     */
    public static void setResolvedCache(int fieldId, Object value) {
        resolvedCache.put(fieldId, value);
    }

    /**
     * Overwrites any earlier constant for this id, whether that was a string or a field handle.
     */
    public static void setConstantCache(int constId, Object value) {
        constantCache.put(constId, value);
    }
}
