package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.util.GrsAppInfo;

/**
 * What a GRS request is about: the app's name and the service, registration and issuing countries.
 */
public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    /**
     * The key that cached answers and pending queries are kept under: the package, then the app name
     * and the countries when asked for.
     */
    public String getGrsParasKey(boolean withAppName, boolean withCountries, Context context) {
        StringBuilder key = new StringBuilder(context.getPackageName());
        if (withAppName) {
            key.append('#').append(appName);
        }
        if (withCountries) {
            key.append('#').append(serCountry).append('#').append(regCountry).append('#').append(issueCountry);
        }
        return key.toString();
    }

    /**
     * The query string of a GRS request: the app name given and the countries that are set, with the
     * package and its version name when asked for.
     */
    public String getGrsReqParamJoint(boolean withPackageName, boolean withVersionName, String appName, Context context) {
        Uri.Builder params = new Uri.Builder();
        appendParam(params, "appName", appName);
        appendParam(params, "ser_country", serCountry);
        appendParam(params, "reg_country", regCountry);
        appendParam(params, "issue_country", issueCountry);
        if (withPackageName) {
            appendParam(params, "packageName", context.getPackageName());
        }
        if (withVersionName) {
            appendParam(params, "versionName", GrsAppInfo.getAppVersionName(context));
        }
        String query = params.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    private static void appendParam(Uri.Builder params, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.appendQueryParameter(name, value);
        }
    }
}
