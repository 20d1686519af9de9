/*
 * Sends any request value as its String.valueOf text, so null becomes "null", using one media type
 * that is built once when the class loads. A single raw-typed INSTANCE serves every type
 * parameter.
 */
package app.network.converter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

final class ToStringRequestConverter<T> implements Converter<T, RequestBody> {
  private static short[] encodedChars = new short[]{128, 145, 140, 128, 219, 132, 152, 149, 157, 154, 207, 212, 151, 156, 149, 134, 135, 145, 128, 201, 161, 160, 178, 217, 204};
  /**
   * Static fields initialise in textual order, so encodedChars must be declared above this line.
   * If MediaType.get rejects the decoded text, class initialisation fails.
   */
  private static final MediaType mediaType = MediaType.get(decode(0, 25, 244));
  static final ToStringRequestConverter<Object> INSTANCE = new ToStringRequestConverter();

  private ToStringRequestConverter() {
  }

  @Override
  public RequestBody convert(T value) throws IOException {
    return toRequestBody(value);
  }

  public RequestBody toRequestBody(T value) throws IOException {
    return RequestBody.create(mediaType, String.valueOf(value));
  }

  /**
   * end is exclusive: decode(0, 25, 244) reads entries 0 to 24.
   */
  private static String decode(int start, int end, int key) {
    char[] out = new char[end - start];

    for (int i = 0; i < end - start; ++i) {
      out[i] = (char) (encodedChars[start + i] ^ key);
    }

    return new String(out);
  }
}
