package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velrimex.app.core.util.DateUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the app's own server (the calls of dorvidor.app.pureweather.api.WeatherApi), answering in
 * the app's BaseResponse shape {"code":1,"msg":"","data":...} from its own small data: five cities with
 * area ids, names, pinyin and positions; each city's weather is made from its position and the request's
 * time, with a thunder alarm on a day of showers (each day one of the cities has them); search by name or
 * pinyin, nearest city by position; city registrations are remembered.
 * A request that carries the app's signing headers (timestamp, nonce, token) must carry a right token.
 * Its donation part is a billing stand-in: every order is unpaid unless a test marks it paid with
 * {@link #markPaid}. Its activation part is a licence server's stand-in: it refuses every code.
 */
public final class AppServerArea implements StandInServer.Area {

    private static final Gson GSON = new Gson();
    private static final String[][] CITIES = {
            // areaId, name, pinyin, city, province, lat, lng
            {"101010100", "北京", "beijing", "北京", "北京", "39.904", "116.407"},
            {"101020100", "上海", "shanghai", "上海", "上海", "31.230", "121.473"},
            {"101280101", "广州", "guangzhou", "广州", "广东", "23.129", "113.264"},
            {"101210101", "杭州", "hangzhou", "杭州", "浙江", "30.274", "120.155"},
            {"101270101", "成都", "chengdu", "成都", "四川", "30.572", "104.066"},
    };
    private static final String[][] SKIES = {{"d00", "晴"}, {"d01", "多云"}, {"d02", "阴"}, {"d03", "阵雨"}, {"d07", "小雨"}};

    private final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, JsonObject> cityRegistrations = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());

    /** A test's own call: the billing side takes this order as paid. */
    public void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    /** The last city registration of each push id, as the app sent it. */
    public Map<String, JsonObject> cityRegistrations() {
        return new LinkedHashMap<>(cityRegistrations);
    }

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        String path = request.path;
        String call = null;
        for (String known : Arrays.asList("app/version", "app/config", "donate/config", "donate/apply", "donate/active",
                "donate/text", "push/register", "push/cities", "weather", "city/locate", "city/search", "city/default")) {
            if (path.endsWith("/" + known)) {
                call = known;
            }
        }
        if (call == null) {
            return null;
        }
        String token = request.header("token");
        if (token != null && !token.equals(sha256(request.header("timestamp") + request.header("nonce")))) {
            return fail("签名无效");
        }
        long now = request.header("timestamp") != null ? Long.parseLong(request.header("timestamp")) : System.currentTimeMillis();
        JsonObject body = "POST".equals(request.method) ? GSON.fromJson(request.bodyText(), JsonObject.class) : null;
        switch (call) {
            case "app/version":
                return ok(map("versionCode", 1, "versionName", "1.0", "content", "", "url", ""));
            case "app/config":
                return ok(map("adStatus", true, "adSplash", 0, "adFeed1", 0, "adFeed2", 0));
            case "donate/config":
                return ok(map("way", 0));
            case "donate/apply": {
                String orderNo = body.get("orderNo").getAsString();
                boolean paid = paidOrders.contains(orderNo);
                return ok(map("orderNo", orderNo, "status", paid ? 1 : 0, "code", paid ? "AC" + Math.abs(orderNo.hashCode()) : null));
            }
            case "donate/active":
                return fail("激活码无效");
            case "donate/text":
                return ok(map("tips", "付款后凭订单号查询激活码", "dialogTitle", "去广告", "dialogContent", "捐赠后可获得激活码",
                        "dialogPositiveText", "去捐赠", "price", 6));
            case "push/register":
                return ok(null);
            case "push/cities":
                cityRegistrations.put(body.get("regId").getAsString(), body);
                return ok(null);
            case "weather": {
                String[] city = byAreaId(request.param("areaId"));
                return city == null ? fail("没有这个地区") : ok(weather(city, now));
            }
            case "city/locate":
                return ok(city(nearest(Double.parseDouble(request.param("lat")), Double.parseDouble(request.param("lng")))));
            case "city/search": {
                String keyword = request.param("keyword").toLowerCase(Locale.ROOT);
                List<Object> found = new ArrayList<>();
                for (String[] c : CITIES) {
                    if (!keyword.isEmpty() && (c[1].contains(keyword) || c[2].startsWith(keyword))) {
                        found.add(city(c));
                    }
                }
                return ok(found);
            }
            default: {
                List<Object> all = new ArrayList<>();
                for (String[] c : CITIES) {
                    all.add(city(c));
                }
                return ok(all);
            }
        }
    }

    private static String[] byAreaId(String areaId) {
        for (String[] c : CITIES) {
            if (c[0].equals(areaId)) {
                return c;
            }
        }
        return null;
    }

    private static String[] nearest(double lat, double lng) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] c : CITIES) {
            double dLat = Double.parseDouble(c[5]) - lat;
            double dLng = Double.parseDouble(c[6]) - lng;
            if (dLat * dLat + dLng * dLng < bestDistance) {
                bestDistance = dLat * dLat + dLng * dLng;
                best = c;
            }
        }
        return best;
    }

    private static Map<String, Object> city(String[] c) {
        return map("areaId", c[0], "name", c[1], "pinyin", c[2], "city", c[3], "province", c[4],
                "position", map("lat", Double.parseDouble(c[5]), "lng", Double.parseDouble(c[6])));
    }

    /** Warmer in the south and in the afternoon; sky and air change with the city and the day. */
    private static Map<String, Object> weather(String[] c, long time) {
        double lat = Double.parseDouble(c[5]);
        TimeZone zone = TimeZone.getTimeZone("GMT+8");
        // the dates come in the app's own patterns: the 7-day list in the one its forecast readers parse with,
        // the 15-day list in the one the 15-day page parses with
        SimpleDateFormat day = (SimpleDateFormat) DateUtils.YEAR_MONTH_DAY.clone();
        day.setTimeZone(zone);
        SimpleDateFormat day15 = (SimpleDateFormat) DateUtils.PATTERN_DATE.clone();
        day15.setTimeZone(zone);
        SimpleDateFormat hour = new SimpleDateFormat("HH:00", Locale.ROOT);
        hour.setTimeZone(zone);
        long dayIndex = (time + zone.getRawOffset()) / 86400000L;
        int base = (int) Math.round(34 - 0.6 * lat);
        int seed = Integer.parseInt(c[0].substring(5));
        // the cities stand one step apart in the round of skies, so each day's skies differ from city to city
        int row = Arrays.asList(CITIES).indexOf(c);
        List<Object> forecasts = new ArrayList<>();
        List<Object> forecasts15 = new ArrayList<>();
        for (int i = -1; i < 15; i++) {
            String[] sky = SKIES[(int) Math.floorMod(row + dayIndex + i, (long) SKIES.length)];
            int shift = (int) Math.floorMod(seed + dayIndex * 3 + i * 5, 7L) - 3;
            forecasts.add(map("date", day.format(new Date(time + i * 86400000L)), "weather", sky[1], "weatherCode", sky[0],
                    "tempMax", base + shift + 5, "tempMin", base + shift - 4));
            forecasts15.add(map("date", day15.format(new Date(time + i * 86400000L)), "weather", sky[1], "weatherCode", sky[0],
                    "tempMax", base + shift + 5, "tempMin", base + shift - 4));
        }
        List<Object> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            long at = time + i * 3600000L;
            int h = (int) ((at + zone.getRawOffset()) / 3600000L % 24);
            hours.add(map("time", hour.format(new Date(at)), "temp", base + (int) Math.round(4 * Math.sin((h - 9) * Math.PI / 12)),
                    "weatherCode", SKIES[(int) Math.floorMod(row + dayIndex, (long) SKIES.length)][0], "aqi", 30 + (int) (lat + h) % 60));
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> today = (Map<String, Object>) forecasts.get(1);
        int nowHour = (int) ((time + zone.getRawOffset()) / 3600000L % 24);
        Map<String, Object> realtime = map("temp", base + (int) Math.round(4 * Math.sin((nowHour - 9) * Math.PI / 12)),
                "weather", today.get("weather"), "weatherCode", today.get("weatherCode"),
                "aqi", (int) (lat * 2 + Math.floorMod(seed + dayIndex, 40L)), "wd", "东南风", "ws", "3m/s", "wf", "2级",
                "hum", (40 + seed % 40) + "%", "visibility", "10km", "limitNumber", "");
        List<Object> alarms = new ArrayList<>();
        if ("阵雨".equals(today.get("weather"))) {
            alarms.add(map("type", "雷电", "level", "黄色", "publicTime", ((SimpleDateFormat) DateUtils.TIME.clone()).format(new Date(time - time % 3600000L)),
                    "body", c[1] + "气象台发布雷电黄色预警：今天有阵雨，伴有雷电活动，请注意防范。"));
        }
        return map("realtime", realtime, "yesterday", forecasts.get(0), "forecasts", new ArrayList<>(forecasts.subList(1, 8)),
                "forecasts15d", new ArrayList<>(forecasts15.subList(1, 16)), "hours", hours,
                "indexs", Arrays.asList(map("type", "穿衣", "value", base > 20 ? "薄" : "厚", "body", "按气温穿衣")),
                "alarms", alarms, "sunrise", "06:" + (10 + seed % 40), "sunset", "18:" + (10 + seed % 40),
                "updateTimeStamp", time);
    }

    private static StandInServer.Answer ok(Object data) {
        return StandInServer.Answer.json(GSON.toJson(map("code", 1, "msg", "", "data", data)));
    }

    private static StandInServer.Answer fail(String msg) {
        return StandInServer.Answer.json(GSON.toJson(map("code", 0, "msg", msg)));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
