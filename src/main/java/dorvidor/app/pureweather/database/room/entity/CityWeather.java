/*
 * Holds one saved city and its latest weather. Java serialization covers the whole object, and
 * WeatherTypeConverter turns the Weather into a JSON string and back. Identity rests on cityId
 * alone: equals and hashCode both use only that field, so two entries with the same id count as
 * one in sets and maps, whatever their names or weather. newInstance builds the id, adding a
 * decoded prefix for located cities, and extractRealId strips a decoded prefix back off.
 * getShowName gives the display name and prefers a non-empty alias.
 */
package dorvidor.app.pureweather.database.room.entity;

import android.text.TextUtils;

import com.velrimex.app.core.util.common.JsonHelper;

import dorvidor.app.pureweather.model.Weather;

import java.io.Serializable;
import java.util.Objects;

public class CityWeather implements Serializable {

  /**
   * Kept constant so that serialized data written earlier still matches this class.
   */
  private static final long serialVersionUID = -3683404382816281316L;

  /**
   * Every string the class needs is a slice of this array, XORed with a key in decodeString.
   */
  private static short[] encodedChars = {781, 785, 770, 8202, 8214, 8197, -21113, -21093, -21112};
  private static String LOCATE_ID_PREFIX = decodeString(6, 9, -21033);

  public String cityId;

  public String name;

  public String province;

  public String city;

  public String pinyin;

  public double lat;

  public double lng;

  public boolean locate;

  public boolean selected;

  public String alias;

  public long createTime;

  public Weather weather;

  public static class WeatherTypeConverter {
    public String weatherToString(Weather weather) {
      // A null weather maps to null, so an absent forecast is stored as no value rather than as
      // JSON text.
      if (weather == null) {
        return null;
      }
      return JsonHelper.toJson(weather);
    }

    public Weather stringToWeather(String weatherString) {
      // Null comes back as null, which mirrors weatherToString.
      if (weatherString == null) {
        return null;
      }
      return JsonHelper.fromJson(weatherString, Weather.class);
    }
  }

  public static CityWeather newInstance(String realCityId, boolean locate) {
    CityWeather cityWeather = new CityWeather();
    cityWeather.locate = locate;
    if (locate) {
      // A located city gets a three-character decoded prefix before its real id, so its cityId,
      // and therefore its identity, differs from the same city added by hand.
      cityWeather.cityId = decodeString(3, 6, 8282) + realCityId;
    } else {
      cityWeather.cityId = realCityId;
    }
    return cityWeather;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    CityWeather that = (CityWeather) o;
    // This side's cityId must be non-null or this throws; a null cityId on the other side just
    // gives false.
    return cityId.equals(that.cityId);
  }

  public static String extractRealId(String cityId) {
    String prefix = decodeString(0, 3, 861);
    // Once the id starts with the prefix, replace removes every occurrence of it, not only the
    // leading one; ids without it come back unchanged.
    if (cityId.startsWith(prefix)) {
      return cityId.replace(prefix, "");
    }
    return cityId;
  }

  public String getShowName() {
    return getShowName(true);
  }

  public String getShowName(boolean showAlias) {
    // The alias wins only when it is requested and non-empty; otherwise the result is name, which
    // may itself be null.
    if (showAlias && !TextUtils.isEmpty(alias)) {
      return alias;
    }
    return name;
  }

  @Override
  public int hashCode() {
    return Objects.hash(cityId);
  }

  // XOR-decodes a slice of encodedChars
  private static String decodeString(int startIndex, int endIndex, int xor) {
    // The result has endIndex - startIndex characters; for example, a slice from 3 to 6 yields
    // three.
    char[] chars = new char[endIndex - startIndex];
    for (int i = 0; i < endIndex - startIndex; i++) {
      char c = (char) encodedChars[startIndex + i];
      chars[i] = (char) (c ^ xor);
    }
    return new String(chars);
  }
}
