package standin;

/**
 * Stand-in for Umeng's analytics servers (an analytics service). The SDK posts its envelopes there (its
 * first-start request and its session and event logs, sealed under the SDK's own key); this stand-in takes each
 * one as received and answers as the service does when it accepts one: a thrift Response (binary protocol)
 * with resp_code 1 and no imprint, so the SDK keeps its own settings. The SDK's requests are told by the
 * message type that they carry.
 */
public final class UmengArea implements StandInServer.Area {

    /** Response { 1: i32 resp_code = 1 }: the field's type (i32) and id (1), its value, then the struct's end. */
    private static final byte[] ACCEPTED = {8, 0, 1, 0, 0, 0, 1, 0};

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        if (!"envelope/json".equals(request.header("Msg-Type"))) {
            return null;
        }
        return new StandInServer.Answer(200, "application/thrift", ACCEPTED.clone());
    }
}
