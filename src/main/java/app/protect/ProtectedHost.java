package app.protect;

/**
 * The host whose dialog ExpiryDialogListener listens to. The listener hands it on to the calls it
 * makes through the lookups and calls nothing on it itself.
 */
class ProtectedHost {
}
