package com.kwad.sdk.crash.report.request;

import com.kwad.sdk.crash.CrashConfig;
import com.kwad.sdk.crash.model.message.CrashMessage;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.report.ReportEvent;

import org.json.JSONObject;

/** Makes a report event of an exception and what the configured message creator says of the app and the SDK. */
public class ReportEventFactory {

    public static ReportEvent create(ExceptionMessage message) {
        return create(message.toJson());
    }

    /** From an exception message in its JSON form, as a crash file holds it. */
    public static ReportEvent create(JSONObject exception) {
        CrashMessage message = CrashConfig.getInstance().getConfig().messageCreator
                .create(exception.optInt(ExceptionMessage.KEY_TYPE));
        message.put("exception", exception);
        return new ReportEvent(message.toJson());
    }
}
