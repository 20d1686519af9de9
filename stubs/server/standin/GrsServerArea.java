package standin;

/**
 * Stand-in for the HMS GRS server (server routing of Huawei's SDKs). The field names of a GRS answer are
 * hidden in the program's code, so this stand-in can give no routes: it answers every GRS query (a request
 * that names the app or a country) as an overloaded GRS server does, 503 with a Retry-After.
 */
public final class GrsServerArea implements StandInServer.Area {

    public static final int RETRY_AFTER_SECONDS = 60;

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        if (request.param("appName") == null && request.param("ser_country") == null
                && request.param("reg_country") == null && request.param("issue_country") == null) {
            return null;
        }
        return StandInServer.Answer.text(503, "no routes").header("Retry-After", String.valueOf(RETRY_AFTER_SECONDS));
    }
}
