/*
 * Assigns session IDs to events by time. onEvent creates the first session or passes the event
 * time to Session.updateSession. That method starts a new session when the forced flag is set,
 * when at least 30 minutes have passed since the previous event, or when the event falls on
 * another calendar day; otherwise the event joins the current session. getSessionId and
 * isNewSession return an empty string or false before the first event and after resetSession.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.util.Calendar;
import java.util.UUID;

public class SessionTracker {
    /**
     * Read by absolute index ranges through decodeString; the Session class reads the second table
     * through decodeSessionString.
     */
    private static short[] encodedStrings = {4080, 4038, 4048, 4048, 4042, 4044, 4045, 4084, 4049, 4034, 4051, 4051, 4038, 4049,
            2221, 2223, 2238, 2201, 2223, 2233, 2233, 2211, 2213, 2212, 2180, 2219, 2215, 2223, 2274, 2275, 2288, 2282,
            2233, 2223, 2233, 2233, 2211, 2213, 2212, 2282, 2212, 2213, 2238, 2282, 2234, 2232, 2223, 2234, 2219, 2232,
            2223, 2222, 2276, 2282, 2213, 2212, 2191, 2236, 2223, 2212, 2238, 2274, 2275, 2282, 2215, 2239, 2233, 2238,
            2282, 2216, 2223, 2282, 2217, 2219, 2214, 2214, 2223, 2222, 2282, 2220, 2211, 2232, 2233, 2238, 2276, 8832,
            8886, 8864, 8864, 8890, 8892, 8893, 8836, 8865, 8882, 8867, 8867, 8886, 8865, 5501, 5451, 5469, 5469, 5447,
            5441, 5440, 5390, 5447, 5469, 5390, 5448, 5447, 5468, 5469, 5466, 5390, 5448, 5442, 5467, 5469, 5446, 820,
            770, 788, 788, 782, 776, 777, 816, 789, 774, 791, 791, 770, 789, 5561, 5539, 5526, 5561, 5538, 5539, 5540,
            5525, 5542, 5557, 5566, 5540, 5624, 5625, 5610, 5616, 5539, 5557, 5539, 5539, 5561, 5567, 5566, 5616, 5566,
            5567, 5540, 5616, 5536, 5538, 5557, 5536, 5553, 5538, 5557, 5556, 5630, 5616, 5567, 5566, 5525, 5542, 5557,
            5566, 5540, 5624, 5625, 5616, 5565, 5541, 5539, 5540, 5616, 5554, 5557, 5616, 5555, 5553, 5564, 5564, 5557,
            5556, 5616, 5558, 5561, 5538, 5539, 5540, 5630};

    private static short[] sessionEncodedStrings = {7959, 7269, 9355, 9405, 9387, 9387, 9393, 9399, 9398, 9359, 9386, 9401, 9384, 9384,
            9405, 9386, 7073, 7075, 7090, 7048, 7075, 7089, 7061, 7075, 7093, 7093, 7087, 7081, 7080, 7150, 7151,
            7142, 7093, 7075, 7093, 7093, 7087, 7081, 7080, 7142, 7087, 7093, 7142, 7072, 7082, 7091, 7093, 7086,
            7143, 8787, 8600};

    /**
     * Session分割阈值，如果本次事件和前一次的时差大于该阈值，则新（后面）的事件将被分割到新的session；
     */
    private long sessionTimeout = 1 * 30 * 60 * 1000L;

    private long refreshInterval = 30 * 1000L;

    /**
     * 标记之后上报的事件是否需要出发新session;
     */
    private volatile boolean forceNewSession = false;

    private volatile long lastEventTime = 0L;

    /**
     * Null until the first onEvent and again after resetSession; read and replaced without
     * locking.
     */
    private Session session = null;

    /**
     * Decodes an XOR-obfuscated string from the table.
     */
    private static String decodeString(int start, int end, int key) {
        // Both decoders produce end - start characters, each a table entry XOR key, and differ
        // only in the table they read.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Decodes an XOR-obfuscated string from the session table.
     */
    private static String decodeSessionString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (sessionEncodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * @return 本次Session ID
     */
    public String getSessionId() {
        // Before the first event this logs a warning and gives callers an empty string instead of
        // an ID.
        if (session == null) {
            SdkLogger.warn(decodeString(0, 14, 4003), decodeString(14, 85, 2250));
            return "";
        }
        return session.sessionId;
    }

    /**
     * 检测当前事件应该使用哪个会话ID（这个过程中可能产生新session）
     */
    void onEvent(long time) {
        // The first event always opens a session with isNew true; later events go through
        // updateSession.
        if (session == null) {
            SdkLogger.info(decodeString(85, 99, 8915), decodeString(99, 121, 5422));
            session = new Session(time);
        } else {
            session.updateSession(time);
        }
    }

    /**
     * 是否全新会话
     */
    public boolean isNewSession() {
        // Returns false with a warning when no session exists, the same answer as for an event
        // that joined an existing session.
        if (session == null) {
            SdkLogger.warn(decodeString(121, 135, 871), decodeString(135, 204, 5584));
            return false;
        }
        return session.isNew;
    }

    /**
     * 重置Session；
     */
    public void resetSession() {
        // After this, getSessionId returns "" and the next onEvent opens a fresh session
        // regardless of timing.
        session = null;
        lastEventTime = 0;
        forceNewSession = false;
    }

    /**
     * Non-static inner class: it reads sessionTimeout and reads and clears forceNewSession on the
     * enclosing tracker.
     */
    private class Session {
        private long startTime;
        /**
         * A random UUID string with every occurrence of one table character removed; the
         * constructor then appends a separator and the start time, so a start time of 1000 makes
         * the ID end with that separator and "1000".
         */
        String sessionId = UUID.randomUUID().toString().replace(decodeSessionString(0, 1, 7994), "");
        boolean isNew;

        Session(long startTime) {
            this.sessionId = this.sessionId + decodeSessionString(1, 2, 7226) + startTime;
            this.startTime = startTime;
            this.isNew = true;
            // Opening a session consumes any pending forced request, so it does not also split the
            // next event.
            forceNewSession = false;
        }

        /**
         * Inclusive: with the 1,800,000 ms timeout, a gap of exactly 30 minutes starts a new
         * session, while 29 minutes 59 seconds does not.
         */
        private boolean isTimedOut(long then, long now) {
            return now - then >= sessionTimeout;
        }

        /**
         * Compares year and day-of-year in the default Calendar time zone, so events at 23:50 and
         * 00:05 on consecutive days split despite a 15-minute gap.
         */
        private boolean isDifferentDay(long then, long now) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(then);
            Calendar d = Calendar.getInstance();
            d.setTimeInMillis(now);
            return c.get(Calendar.YEAR) != d.get(Calendar.YEAR) || c.get(Calendar.DAY_OF_YEAR) != d.get(Calendar.DAY_OF_YEAR);
        }

        /**
         * Builds the ID the same way as the constructor but leaves forceNewSession alone;
         * updateSession clears it first when it is the reason for the split.
         */
        private void startNewSession(long startTime) {
            SdkLogger.info(decodeSessionString(2, 16, 9432), decodeSessionString(16, 49, 7110));
            this.sessionId = UUID.randomUUID().toString();
            this.sessionId = this.sessionId.replace(decodeSessionString(49, 50, 8830), "");
            this.sessionId = sessionId + decodeSessionString(50, 51, 8647) + startTime;
            this.startTime = startTime;
            this.isNew = true;
        }

        /**
         * startTime moves to each event that joins the session, so the timeout measures the gap
         * between consecutive events, not the session's age: events at 10:00, 10:20 and 10:45
         * share one session, and one at 11:20 starts another.
         */
        void updateSession(long when) {
            if (forceNewSession) {
                forceNewSession = false;
                startNewSession(when);
            } else if (isTimedOut(startTime, when) || isDifferentDay(startTime, when)) {
                startNewSession(when);
            } else {
                // Same session: only refresh the time of the latest event
                this.startTime = when;
                // Drops to false once any event joins the session, so isNewSession is true only
                // right after the event that opened it.
                this.isNew = false;
            }
        }
    }

}
