/*
 * Holds a user's id, name, token, tel, department id and department name, and saves or loads them
 * through AppPrefs using the shared AppHolder.context. write stores each field under its own key,
 * or clears the whole preference store when given null. readFromSp builds a fresh instance from
 * the stored values. Preference file names and keys are built at run time by decode, and each call
 * passes its own slice of the encoded table and its own key.
 */
package com.velrimex.app.core.model;

import com.velrimex.app.core.AppHolder;
import com.velrimex.app.core.util.AppPrefs;

public class LocalUserInfo {
    /**
     * Shared table for decode. Each call picks a start index, an end index and an XOR key, so any
     * edit here must keep every slice in step with the indices passed below.
     */
    private static short[] encoded = {5378,5377,5389,5391,5378,5425,5403,5405,5387,5404,723,725,707,724,761,719,706,15958,15952,15942,15953,15996,15949,15938,15950,15942,3484,3463,3459,3469,3462,4904,4921,4912,14366,14367,14346,14363,14344,14350,14359,14367,14356,14350,14373,14355,14366,5483,5482,5503,5486,5501,5499,5474,5482,5473,5499,5456,5473,5486,5474,5482,30629,30630,30634,30632,30629,30614,30652,30650,30636,30651,24520,24526,24536,24527,24546,24532,24537,17956,17954,17972,17955,17934,17983,17968,17980,17972,29198,29215,29206,20701,20678,20674,20684,20679,20573,20572,20553,20568,20555,20557,20564,20572,20567,20557,20582,20560,20573,21495,21494,21475,21490,21473,21479,21502,21494,21501,21479,21452,21501,21490,21502,21494,23518,23517,23505,23507,23518,23533,23495,23489,23511,23488,-17941,-17942,-17921,-17938,-17923,-17925,-17950,-17942,-17951,-17925,-17968,-17946,-17941,-8642,-8641,-8662,-8645,-8664,-8658,-8649,-8641,-8652,-8658,-8699,-8652,-8645,-8649,-8641,31197,31180,31173,31616,31643,31647,31633,31642,7077,7075,7093,7074,7055,7097,7092,-28818,-28824,-28802,-28823,-28860,-28811,-28806,-28810,-28802};

    private String userName;
    private String token;
    private String userId;
    private String tel;
    private long departmentId;
    private String departmentName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    private static String FILE_NAME = decode(124,134,23474);

    public static String KEY_DEPARTMENT_ID = decode(134,147,-18033);
    public static String KEY_DEPARTMENT_NAME = decode(147,162,-8614);
    public static String KEY_TEL = decode(162,165,31145);
    public static String KEY_TOKEN = decode(165,170,31732);
    public static String KEY_USER_ID = decode(170,177,7120);
    public static String KEY_USER_NAME = decode(177,186,-28901);

    /**
     * Passing null clears every entry in the store and writes nothing else. Otherwise all six
     * fields are written on every call, so there is no partial update.
     */
    public static void write(LocalUserInfo userInfo) {
        AppPrefs prefs = AppPrefs.of(AppHolder.context, decode(62,72,30665));
        if (userInfo == null) {
            prefs.clear();
            return;
        }
        prefs.put(decode(72,79,24509), userInfo.getUserId());
        prefs.put(decode(79,88,18001), userInfo.getUserName());
        prefs.put(decode(88,91,29306), userInfo.getTel());
        prefs.put(decode(91,96,20649), userInfo.getToken());
        // departmentId is passed as a long. readFromSp reads it back with a long default of 0L.
        prefs.put(decode(96,109,20537), userInfo.getDepartmentId());
        prefs.put(decode(109,124,21395), userInfo.getDepartmentName());
    }

    /**
     * Always returns a new object, never null. Any key missing from the store yields an empty
     * string, or 0 for departmentId, so an empty store gives an instance with all strings empty.
     */
    public static LocalUserInfo readFromSp() {
        AppPrefs prefs = AppPrefs.of(AppHolder.context, decode(0,10,5486));
        LocalUserInfo info = new LocalUserInfo();
        info.setUserId(prefs.get(decode(10,17,678), ""));
        info.setUserName(prefs.get(decode(17,26,15907), ""));
        info.setToken(prefs.get(decode(26,31,3560), ""));
        info.setTel(prefs.get(decode(31,34,4956), ""));
        info.setDepartmentId(prefs.get(decode(34,47,14458), 0L));
        info.setDepartmentName(prefs.get(decode(47,62,5391), ""));
        return info;
    }
    /**
     * Same XOR decoding as the other classes: encoded[start + i] ^ key, cast to char, for each
     * index from start up to but not including end.
     */
    private static String decode(int start,int end,int key){
        char[] cs = new char[end - start];
        for (int i = 0;i< end-start;i++){
            cs[i] =(char) (encoded[start + i] ^ key);
        }
        return new String(cs);
    }
}
