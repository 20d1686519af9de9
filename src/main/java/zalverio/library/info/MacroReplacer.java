package zalverio.library.info;

/**
 * Fills the macros of tracker URLs: the time of the report and the points of a click, in view and in
 * screen coordinates.
 */
public class MacroReplacer {

    public static String replaceTimestamp(String url) {
        return url == null ? null : url.replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }

    public static String replaceMacros(String url, int downX, int downY, int upX, int upY,
                                       int rawDownX, int rawDownY, int rawUpX, int rawUpY) {
        if (url == null) {
            return null;
        }
        return replaceTimestamp(url
                .replace("__DOWN_X__", String.valueOf(downX)).replace("__DOWN_Y__", String.valueOf(downY))
                .replace("__UP_X__", String.valueOf(upX)).replace("__UP_Y__", String.valueOf(upY))
                .replace("__RAW_DOWN_X__", String.valueOf(rawDownX)).replace("__RAW_DOWN_Y__", String.valueOf(rawDownY))
                .replace("__RAW_UP_X__", String.valueOf(rawUpX)).replace("__RAW_UP_Y__", String.valueOf(rawUpY)));
    }
}
