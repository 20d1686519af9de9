/*
 * Reads each Retrofit response body in full as text and parses it into one scalar value, with one
 * nested converter per wrapper type and String. Every converter is stateless and shared through
 * its INSTANCE field. Numeric and byte converters rely on the wrapper's valueOf, so unparseable
 * text throws the unchecked NumberFormatException rather than IOException. The character converter
 * reports a wrong length as IOException, with a message it builds from its own table.
 * ResponseBody.string() consumes and closes the body, so each body can be converted only once.
 */
package app.network.converter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class ScalarResponseConverters {
  ScalarResponseConverters() {
  }

  static final class ShortConverter implements Converter<ResponseBody, Short> {
    static final ScalarResponseConverters.ShortConverter INSTANCE = new ScalarResponseConverters.ShortConverter();

    ShortConverter() {
    }

    @Override
    public Short convert(ResponseBody value) throws IOException {
      // Short.valueOf accepts only -32768 to 32767 with no surrounding whitespace, so a body of
      // "40000" or "12\n" throws NumberFormatException.
      return Short.valueOf(value.string());
    }
  }

  static final class LongConverter implements Converter<ResponseBody, Long> {
    static final ScalarResponseConverters.LongConverter INSTANCE = new ScalarResponseConverters.LongConverter();

    LongConverter() {
    }

    @Override
    public Long convert(ResponseBody value) throws IOException {
      // Long.valueOf does not trim, so a trailing newline as in "12\n" makes parsing fail.
      return Long.valueOf(value.string());
    }
  }

  static final class IntegerConverter implements Converter<ResponseBody, Integer> {
    static final ScalarResponseConverters.IntegerConverter INSTANCE = new ScalarResponseConverters.IntegerConverter();

    IntegerConverter() {
    }

    @Override
    public Integer convert(ResponseBody value) throws IOException {
      // Like Long.valueOf, Integer.valueOf rejects whitespace and values past the int range, such
      // as "3000000000".
      return Integer.valueOf(value.string());
    }
  }

  static final class FloatConverter implements Converter<ResponseBody, Float> {
    static final ScalarResponseConverters.FloatConverter INSTANCE = new ScalarResponseConverters.FloatConverter();

    FloatConverter() {
    }

    @Override
    public Float convert(ResponseBody value) throws IOException {
      // Float.valueOf trims leading and trailing whitespace, so " 1.5\n" gives 1.5; it also
      // accepts "NaN" and "Infinity".
      return Float.valueOf(value.string());
    }
  }

  static final class DoubleConverter implements Converter<ResponseBody, Double> {
    static final ScalarResponseConverters.DoubleConverter INSTANCE = new ScalarResponseConverters.DoubleConverter();

    DoubleConverter() {
    }

    @Override
    public Double convert(ResponseBody value) throws IOException {
      // Double.valueOf trims whitespace as Float.valueOf does, so "2.25\n" parses to 2.25.
      return Double.valueOf(value.string());
    }
  }

  static final class CharacterConverter implements Converter<ResponseBody, Character> {
    /**
     * decode reads this table in order to build the error-message prefix, XOR-ing each entry with
     * one shared key.
     */
    private static short[] encodedChars = new short[]{7271, 7258, 7250, 7239, 7233, 7254, 7239, 7238, 7170, 7232, 7245, 7238, 7259, 7170, 7245, 7236, 7170, 7246, 7239, 7244, 7237, 7254, 7242, 7170, 7187, 7170, 7236, 7245, 7248, 7170, 7265, 7242, 7235, 7248, 7235, 7233, 7254, 7239, 7248, 7170, 7233, 7245, 7244, 7252, 7239, 7248, 7249, 7243, 7245, 7244, 7170, 7232, 7255, 7254, 7170, 7253, 7235, 7249, 7170};
    static final ScalarResponseConverters.CharacterConverter INSTANCE = new ScalarResponseConverters.CharacterConverter();

    CharacterConverter() {
    }

    @Override
    public Character convert(ResponseBody value) throws IOException {
      String content = value.string();
      // The body must be exactly one UTF-16 char. An empty body, "ab", or a character stored as a
      // surrogate pair (length 2) is rejected.
      if (content.length() != 1) {
        // Reads all 59 entries with key 7202; the length is then appended, so a two-character body
        // ends the message with "2".
        String prefix = decode(0, 59, 7202);
        throw new IOException(prefix + content.length());
      } else {
        return content.charAt(0);
      }
    }

    /**
     * end is exclusive. Each entry is XOR-ed with key, and the char cast keeps the low 16 bits of
     * the int result.
     */
    private static String decode(int start, int end, int key) {
      char[] out = new char[end - start];

      for (int i = 0; i < end - start; ++i) {
        out[i] = (char) (encodedChars[start + i] ^ key);
      }

      return new String(out);
    }
  }

  static final class ByteConverter implements Converter<ResponseBody, Byte> {
    static final ScalarResponseConverters.ByteConverter INSTANCE = new ScalarResponseConverters.ByteConverter();

    ByteConverter() {
    }

    @Override
    public Byte convert(ResponseBody value) throws IOException {
      // Byte.valueOf allows only -128 to 127, so "200" throws NumberFormatException.
      return Byte.valueOf(value.string());
    }
  }

  static final class BooleanConverter implements Converter<ResponseBody, Boolean> {
    static final ScalarResponseConverters.BooleanConverter INSTANCE = new ScalarResponseConverters.BooleanConverter();

    BooleanConverter() {
    }

    @Override
    public Boolean convert(ResponseBody value) throws IOException {
      // Boolean.valueOf never throws: only "true", in any case, gives true, while "1", "yes" or
      // "true\n" give false.
      return Boolean.valueOf(value.string());
    }
  }

  static final class StringConverter implements Converter<ResponseBody, String> {
    static final ScalarResponseConverters.StringConverter INSTANCE = new ScalarResponseConverters.StringConverter();

    StringConverter() {
    }

    @Override
    public String convert(ResponseBody value) throws IOException {
      // Returns the text as sent, with no trimming or length check.
      return value.string();
    }
  }
}
