/*
 * Creates an instance of the class supplied by a ClassSource, using the declared constructor whose
 * parameter types exactly match the stored ones. It forces access so that non-public constructors
 * also work. Any failure is logged and comes back as an InvokeResult whose success flag stays
 * false.
 */
package com.meizu.cloud.pushsdk.base.reflect;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {
	private static short[] ENCODED = {2688, 2743, 2740, 2750, 2743, 2737, 2726, 2705, 2749, 2748, 2721, 2726, 2720, 2727,
			2737, 2726, 2749, 2720, 4528, 4539, 4521, 4503, 4528, 4525, 4522, 4543, 4528, 4541, 4539};
	private final ClassSource source;
	private final Class<?>[] paramTypes;

	// Decodes an XOR-obfuscated slice of ENCODED.
	private static String decode(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (ENCODED[start + i] ^ key);
		}
		return new String(chars);
	}

	ConstructorInvoker(ClassSource source, Class<?>... paramTypes) {
		this.source = source;
		this.paramTypes = paramTypes;
	}

	public <T> InvokeResult<T> newInstance(Object... params) {
		InvokeResult<T> result = new InvokeResult<>();
		try {
			// getDeclaredConstructor needs the exact parameter types, because no assignability
			// matching is done here as it is in MethodInvoker.
			Constructor<?> constructor = source.loadClass().getDeclaredConstructor(paramTypes);
			constructor.setAccessible(true);
			result.value = (T) constructor.newInstance(params);
			result.success = true;
		} catch (Exception e) {
			DebugLogger.e(decode(0, 18, 2770),
					decode(18, 29, 4574), e);
		}
		return result;
	}
}
