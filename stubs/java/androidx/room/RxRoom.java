/*
 * Stand-in for androidx.room:room-rxjava2 2.2.x (RxRoom), which no registry the project reaches serves:
 * only the two factories the generated DAO calls, doing the real work over Room's own InvalidationTracker.
 */
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Single;

public final class RxRoom {

    private RxRoom() {
    }

    /** Runs the query on each subscription. */
    public static <T> Single<T> createSingle(Callable<T> callable) {
        return Single.fromCallable(callable);
    }

    /** Runs the query on subscription and again each time one of the tables changes. */
    public static <T> Observable<T> createObservable(final RoomDatabase database, boolean inTransaction,
            final String[] tableNames, final Callable<T> callable) {
        return Observable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emit(emitter, callable);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emit(emitter, callable);
        });
    }

    private static <T> void emit(io.reactivex.ObservableEmitter<T> emitter, Callable<T> callable) {
        if (emitter.isDisposed()) {
            return;
        }
        try {
            T value = callable.call();
            if (value != null) {
                emitter.onNext(value);
            }
        } catch (Exception e) {
            emitter.tryOnError(e);
        }
    }
}
