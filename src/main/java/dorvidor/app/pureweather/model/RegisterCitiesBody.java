/*
 * Request body holding a registration id, an override flag and a list of cities. Each city has
 * three optional push preferences. A city's identity is its areaId alone, so a set built from the
 * list keeps one entry per area, whatever push flags it carries.
 */
package dorvidor.app.pureweather.model;

import java.util.List;
import java.util.Objects;

public class RegisterCitiesBody {

  public String regId;
  public boolean override;
  public List<City> cities;

  public static class City {

    private static short[] encodedChars = {23384, 23410, 23407, 23394, 23392, 23418, 23401, 23422, 23418, 23378, 23423, 23334, 23356, 16809, 16805, 16868, 16873, 16868, 16887, 16872, 16853, 16880, 16886, 16877, 16824, 18314, 18310, 18379, 18377, 18388, 18376, 18383, 18376, 18369, 18422, 18387, 18389, 18382, 18331, 23680, 23692, 23753, 23770, 23753, 23746, 23749, 23746, 23755, 23804, 23769, 23775, 23748, 23697};

    public String areaId;
    /**
     * Boxed so that a preference can be left unset; toString prints an unset one as null.
     */
    public Boolean alarmPush;
    public Boolean morningPush;
    public Boolean eveningPush;

    @Override
    public String toString() {
      return decodeString(0, 13, 23323) +
          areaId + '\'' +
          decodeString(13, 25, 16773) +
          alarmPush +
          decodeString(25, 39, 18342) +
          morningPush +
          decodeString(39, 53, 23724) +
          eveningPush +
          '}';
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      City city = (City) o;
      // Null-safe: two cities that both lack an areaId are equal.
      return Objects.equals(areaId, city.areaId);
    }

    @Override
    public int hashCode() {
      // Agrees with equals by hashing only areaId; Objects.hashCode gives 0 for a null areaId.
      return Objects.hashCode(areaId);
    }

    // XOR-decodes a slice of encodedChars
    private static String decodeString(int startIndex, int endIndex, int xor) {
      // A slice from 0 to 13 yields 13 characters, each the stored value XORed with the key.
      char[] chars = new char[endIndex - startIndex];
      for (int i = 0; i < endIndex - startIndex; i++) {
        char c = (char) encodedChars[startIndex + i];
        chars[i] = (char) (c ^ xor);
      }
      return new String(chars);
    }
  }
}
