/*
 * Stand-in for androidx.room:room-rxjava2 2.2.x (EmptyResultSetException), which no registry the project
 * reaches serves: what a Single query signals when it finds no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
