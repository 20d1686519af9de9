/*
 * Reflection helpers: getElementType reads a field's generic signature to find a List's element
 * class or a Map's value class. getAllFields gathers declared fields along the whole superclass
 * chain, superclass fields first, and drops those whose name contains a decoded character.
 */
package com.huawei.updatesdk.lookup.text;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * reflect , get type, and all fields
 *
 */
public abstract class ReflectUtils {

	private static String decode(int start, int end, int key) {
		char[] chars = new char[(end - start)];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encoded[start + i] ^ key);
		}
		return new String(chars);
	}


	private static short[] encoded = new short[]{7035, 7028, 7033, 7019, 7019, 6968, 171, 8926, 8924, 8909, 8941, 8896, 8905, 8924, 8857, 8924, 8897, 8922, 8924, 8905, 8909, 8912, 8918, 8919, 8856, 314, 2348};

	/**
	 * 获得List Map field的类型
	 * @param field
	 */
	public static Class getElementType(Field field) {
		int flag;
		// Map is checked first, so a type that is both a Map and a List uses type argument index
		// 1.
		if (Map.class.isAssignableFrom(field.getType())) {
			flag = 1;
		} else if (List.class.isAssignableFrom(field.getType())) {
			flag = 0;
		} else {
			// A field that is neither a Map nor a List gives null.
			return null;
		}
		return getTypeArgument(field, flag);
	}
	
	private static Class getTypeArgument(Field field, int index) {
		// A raw or non-generic field is not a ParameterizedType and falls through to null.
		Type genericFieldType = field.getGenericType();
		
		if (genericFieldType instanceof ParameterizedType) {
			ParameterizedType aType = (ParameterizedType) genericFieldType;
			Type[] fieldArgTypes = aType.getActualTypeArguments();
			if (fieldArgTypes == null || fieldArgTypes.length <= index) {
				return null;
			}
			
			try {
				// A plain class argument, such as String in List<String>, is returned directly.
				if (fieldArgTypes[index] instanceof Class) {
					return (Class) fieldArgTypes[index];
				}
				
				// Other argument kinds are resolved from their toString text: the name runs from
				// one decoded marker up to another, defaulting to the text's start and end when a
				// marker is absent, and is then loaded by Class.forName.
				String fullName = fieldArgTypes[index].toString();
				int pos = fullName.indexOf(decode(0, 6, 6936));
				if (pos < 0) {
					pos = 0;
				}
				int e = fullName.indexOf(decode(6, 7, 151));
				if (e < 0) {
					e = fullName.length();
				}
				String className = fullName.substring(pos, e);
				
				Class clz = Class.forName(className);
				return clz;
			} catch (ClassNotFoundException e) {
				// A load failure is logged at debug level and yields null.
				SdkLogger.d(logTag, decode(7, 25, 8889) + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 得到类的所有Field,包括基类中的
	 * 
	 * @param clazz
	 */
	public static Field[] getAllFields(Class clazz) {
		// Recursion reaches the root first, so superclass fields precede the subclass's; a null
		// superclass ends it.
		Class superclass = clazz.getSuperclass();
		Field[] sFields = null;

		if (superclass != null) {
			sFields = getAllFields(superclass);
		}

		// getDeclaredFields includes private fields but not inherited ones, which is why the
		// recursion is needed.
		Field[] cFields = clazz.getDeclaredFields();
		Field [] allFields = cFields;
		//把基类的字段加在列表中
		if (sFields != null && sFields.length > 0)
		{
			allFields = new Field[cFields.length + sFields.length];

			System.arraycopy(sFields, 0, allFields, 0, sFields.length);
			System.arraycopy(cFields, 0, allFields, sFields.length, cFields.length);
		}

		List<Field> fields = new ArrayList<>();
		for(Field f : allFields)
		{
			// Fields whose name contains the decoded character are left out.
			if(f.getName().indexOf(decode(25, 26, 286)) < 0)
			{
				fields.add(f);
			}
		}
		// A new array is built only when something was dropped; otherwise the merged array is
		// returned as is.
		if(fields.size() != allFields.length)
		{
			allFields = new Field[fields.size()];

			fields.toArray(allFields);
		}

		return allFields;
	}

	/**
	 * Static fields initialize in textual order, so encoded already exists when this decode call
	 * runs.
	 */
	private static String logTag = decode(26, 27, 2378);

}
