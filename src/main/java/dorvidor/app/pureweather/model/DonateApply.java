/*
 * Carries the result of a donation-order query: the order number, a numeric status and a code.
 * toString builds a readable form from three decoded label slices, ending at 21, 30 and 38. It
 * puts a quote after orderNo and after code, and a closing brace at the end.
 */
package dorvidor.app.pureweather.model;

public class DonateApply {

  private static short[] encodedChars = {23523, 23496, 23497, 23494, 23507, 23490, 23526, 23511, 23511, 23499, 23518, 23516, 23496, 23509, 23491, 23490, 23509, 23529, 23496, 23450, 23424, 17122, 17134, 17085, 17082, 17071, 17082, 17083, 17085, 17139, 16552, 16548, 16615, 16619, 16608, 16609, 16569, 16547};

  public String orderNo;
  public int status;
  public String code;

  @Override
  public String toString() {
    return decodeString(0, 21, 23463) +
        orderNo + '\'' +
        decodeString(21, 30, 17102) +
        status +
        decodeString(30, 38, 16516) +
        code + '\'' +
        '}';
  }

  // XOR-decodes a slice of encodedChars
  private static String decodeString(int startIndex, int endIndex, int xor) {
    // Each output character is the stored short narrowed to char and XORed with the key.
    char[] chars = new char[endIndex - startIndex];
    for (int i = 0; i < endIndex - startIndex; i++) {
      char c = (char) encodedChars[startIndex + i];
      chars[i] = (char) (c ^ xor);
    }
    return new String(chars);
  }
}
