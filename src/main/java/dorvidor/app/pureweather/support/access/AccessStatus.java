package dorvidor.app.pureweather.support.access;

import dorvidor.app.pureweather.R;

/**
 * The state of a donation order as the server reports it; only an approved order carries a code.
 */
public enum AccessStatus {
    UNPAID(0, R.string.access_status_unpaid),
    APPROVED(1, R.string.access_status_approved),
    REJECTED(2, R.string.access_status_rejected);

    private final int status;
    private final int text;

    AccessStatus(int status, int text) {
        this.status = status;
        this.text = text;
    }

    /** The state for the server's status value, or null for one it doesn't know. */
    public static AccessStatus fromStatus(int status) {
        for (AccessStatus s : values()) {
            if (s.status == status) {
                return s;
            }
        }
        return null;
    }

    public int getText() {
        return text;
    }
}
