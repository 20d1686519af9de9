/*
 * Finds and calls a method on the class from a ClassSource, caching each resolved Method in a
 * static map keyed by class name, method name and parameter type names. When the stored parameter
 * count equals the argument count, invoke looks up an exact public method. Otherwise it rebuilds
 * the parameter types from the arguments' runtime classes and scans for a method whose parameters
 * accept them, boxing primitives on both sides. Failures are logged and returned as an
 * unsuccessful InvokeResult. invokeStatic passes the loaded Class as the instance, which
 * Method.invoke ignores for static methods.
 */
package com.meizu.cloud.pushsdk.base.reflect;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {
	private static short[] ENCODED = {9547, 9578, 9509, 9590, 9580, 9576, 9580, 9577, 9572, 9591, 9509, 9576, 9568, 9585,
			9581, 9578, 9569, 9509, 8483, 8564, 8554, 8567, 8555, 8483, 8563, 8546, 8561, 8546, 8558, 8560, 8483, 6430,
			6493, 6481, 6475, 6482, 6490, 6430, 6492, 6491, 6430, 6488, 6481, 6475, 6480, 6490, 6430, 6481, 6480, 6430,
			6474, 6471, 6478, 6491, 6430, 9287, 9328, 9331, 9337, 9328, 9334, 9313, 9304, 9328, 9313, 9341, 9338, 9329,
			3182, 3177, 3185, 3176, 3180, 3170};
	private final ClassSource source;
	private final String methodName;
	/**
	 * Not final: invoke may replace it with the arguments' runtime classes, and that also changes
	 * the cache keys produced afterwards.
	 */
	private Class<?>[] paramTypes;

	/**
	 * Shared by every MethodInvoker; each key maps to the Method resolved for that class, method
	 * name and parameter list.
	 */
	private static final HashMap<String, Method> methodCache = new HashMap<>();

	// Decodes an XOR-obfuscated slice of ENCODED.
	private static String decode(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (ENCODED[start + i] ^ key);
		}
		return new String(chars);
	}

	MethodInvoker(ClassSource source, String methodName, Class<?>... paramTypes) {
		this.source = source;
		this.methodName = methodName;
		this.paramTypes = paramTypes;
	}

	// Marker type that matches any parameter type.
	private class Placeholder {
	}

	/**
	 * Maps a primitive class to its wrapper so that matchParams can match, for example, a declared
	 * int parameter against an Integer argument class. Other classes and null pass through
	 * unchanged.
	 */
	private Class<?> boxed(Class<?> clz) {
		if (clz == null) {
			return null;
		}
		if (clz.isPrimitive()) {
			if (Boolean.TYPE == clz) {
				return Boolean.class;
			}
			if (Integer.TYPE == clz) {
				return Integer.class;
			}
			if (Long.TYPE == clz) {
				return Long.class;
			}
			if (Short.TYPE == clz) {
				return Short.class;
			}
			if (Byte.TYPE == clz) {
				return Byte.class;
			}
			if (Double.TYPE == clz) {
				return Double.class;
			}
			if (Float.TYPE == clz) {
				return Float.class;
			}
			if (Character.TYPE == clz) {
				return Character.class;
			}
			if (Void.TYPE == clz) {
				return Void.class;
			}
		}
		return clz;
	}

	/**
	 * Public methods, including inherited ones, are searched before declared ones, so a public
	 * match wins; the declared list adds the non-public methods of this class itself.
	 */
	private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
		Class<?> clz = source.loadClass();
		Method[] methods;

		methods = clz.getMethods();
		for (Method method : methods) {
			if (matches(method, methodName, paramTypes)) {
				return method;
			}
		}

		methods = clz.getDeclaredMethods();
		for (Method method : methods) {
			if (matches(method, methodName, paramTypes)) {
				return method;
			}
		}

		throw new NoSuchMethodException(decode(0, 18, 9477) + methodName
				+ decode(18, 31, 8451) + Arrays.toString(paramTypes)
				+ decode(31, 55, 6462) + clz);
	}

	private boolean matches(Method method, String methodName, Class<?>[] paramTypes) {
		if (!method.getName().equals(methodName)) {
			return false;
		}

		Class<?>[] types = method.getParameterTypes();
		return matchParams(types, paramTypes);
	}

	private boolean matchParams(Class<?>[] types, Class<?>[] paramTypes) {
		if (types.length != paramTypes.length) {
			return false;
		}

		for (int i = 0; i < paramTypes.length; i++) {
			Class<?> needType = paramTypes[i];
			if (needType == Placeholder.class) {
				continue;
			}

			Class<?> type = boxed(types[i]);
			needType = boxed(needType);
			// The declared type must accept the wanted type: a declared Object parameter matches a
			// String argument, but a declared String parameter does not match an Object argument.
			if (!type.isAssignableFrom(needType)) {
				return false;
			}
		}
		return true;
	}

	private String cacheKey() throws ClassNotFoundException {
		StringBuilder name = new StringBuilder(source.loadClass().getName());

		name.append(methodName);
		for (Class<?> p : paramTypes) {
			name.append(p.getName());
		}

		return name.toString();
	}

	public <T> InvokeResult<T> invoke(Object instance, Object... params) {
		InvokeResult<T> result = new InvokeResult<>();
		Method method;
		try {
			String key = cacheKey();
			method = methodCache.get(key);
			if (method == null) {
				// With equal counts the stored types are taken as exact and getMethod finds only
				// public methods. A mismatch, such as no stored types but two arguments, switches
				// to assignability matching.
				if (paramTypes.length == params.length) {
					method = source.loadClass().getMethod(methodName, paramTypes);
				} else {
					if (params.length > 0) {
						paramTypes = new Class[params.length];
						for (int i = 0; i < params.length; i++) {
							// A null argument throws here, and the catch below turns that into a
							// failed result.
							paramTypes[i] = params[i].getClass();
						}
					}
					method = findMethod();
				}
				// The key is computed again because paramTypes may just have been replaced, so the
				// entry is stored under the runtime argument types.
				methodCache.put(cacheKey(), method);
			}
			method.setAccessible(true);
			result.value = (T) method.invoke(instance, params);
			result.success = true;
		} catch (Exception e) {
			DebugLogger.e(decode(55, 68, 9237),
					decode(68, 74, 3079), e);
		}
		return result;
	}

	public <T> InvokeResult<T> invokeStatic(Object... params) {
		try {
			return invoke(source.loadClass(), params);
		} catch (ClassNotFoundException e) {
			return new InvokeResult<>();
		}
	}
}
