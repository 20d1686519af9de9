package app.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts strings, primitives and their boxed types to and from text bodies; any other type is
 * left to the next factory.
 */
public final class ScalarsConverterFactory extends Converter.Factory {

  public static ScalarsConverterFactory create() {
    return new ScalarsConverterFactory();
  }

  private ScalarsConverterFactory() {
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations, Retrofit retrofit) {
    if (type == String.class || type == boolean.class || type == Boolean.class || type == byte.class
        || type == Byte.class || type == char.class || type == Character.class || type == double.class
        || type == Double.class || type == float.class || type == Float.class || type == int.class
        || type == Integer.class || type == long.class || type == Long.class || type == short.class
        || type == Short.class) {
      return ToStringRequestConverter.INSTANCE;
    }
    return null;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    if (type == String.class) {
      return ScalarResponseConverters.StringConverter.INSTANCE;
    }
    if (type == Boolean.class || type == boolean.class) {
      return ScalarResponseConverters.BooleanConverter.INSTANCE;
    }
    if (type == Byte.class || type == byte.class) {
      return ScalarResponseConverters.ByteConverter.INSTANCE;
    }
    if (type == Character.class || type == char.class) {
      return ScalarResponseConverters.CharacterConverter.INSTANCE;
    }
    if (type == Double.class || type == double.class) {
      return ScalarResponseConverters.DoubleConverter.INSTANCE;
    }
    if (type == Float.class || type == float.class) {
      return ScalarResponseConverters.FloatConverter.INSTANCE;
    }
    if (type == Integer.class || type == int.class) {
      return ScalarResponseConverters.IntegerConverter.INSTANCE;
    }
    if (type == Long.class || type == long.class) {
      return ScalarResponseConverters.LongConverter.INSTANCE;
    }
    if (type == Short.class || type == short.class) {
      return ScalarResponseConverters.ShortConverter.INSTANCE;
    }
    return null;
  }
}
