package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * A one-shot observable: its source runs on the subscribeOn executor and hands values to the
 * Emitter, whose observer passes them to the consumer on the observeOn executor.
 */
public class SmsObservable<T> {
    public final Source<T> source;
    /**
     * By default both steps run inline on the thread that calls subscribe.
     */
    public Executor subscribeExecutor = Runnable::run;
    public Executor observeExecutor = Runnable::run;

    public SmsObservable(Source<T> source) {
        this.source = source;
    }

    public SmsObservable<T> subscribeOn(Executor executor) {
        this.subscribeExecutor = executor;
        return this;
    }

    public SmsObservable<T> observeOn(Executor executor) {
        this.observeExecutor = executor;
        return this;
    }

    public Emitter<T> subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Runnable onComplete, Consumer<Object> onSubscribe) {
        Emitter<T> emitter = new Emitter<>(new Observer<>(this, onNext, onError));
        // The emitter goes to onSubscribe before the source starts, so the caller can keep it for
        // disposal.
        onSubscribe.accept(emitter);
        // subscribeExecutor is read once here, but observeExecutor is read at each delivery, so a
        // later observeOn call still takes effect.
        subscribeExecutor.execute(() -> {
            try {
                source.subscribe(emitter);
                // onComplete is queued after the source returns; on a serial executor it runs
                // after the onNext calls posted before it.
                observeExecutor.execute(onComplete);
            } catch (Throwable t) {
                // When the source throws, onError is sent and onComplete is not.
                emitter.observer.onError(t);
            }
        });
        return emitter;
    }

    /** The work behind the observable; it gets the emitter to hand its values to. */
    public interface Source<T> {
        void subscribe(ObservableEmitter emitter) throws Exception;
    }

    /** Holds DisposableHelper.DISPOSED once the subscriber is gone. */
    public static class Emitter<T> extends AtomicReference<Object> implements ObservableEmitter {
        public final Observer<T> observer;

        public Emitter(Observer<T> observer) {
            this.observer = observer;
        }
    }

    public static class Observer<T> {
        public final SmsObservable<T> observable;
        public final Consumer<? super T> onNext;
        public final Consumer<? super Throwable> onError;

        public Observer(SmsObservable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
            this.observable = observable;
            this.onNext = onNext;
            this.onError = onError;
        }

        public void onNext(T value) {
            // Each value becomes its own task on the observe executor.
            observable.observeExecutor.execute(() -> onNext.accept(value));
        }

        public void onError(Throwable t) {
            observable.observeExecutor.execute(() -> onError.accept(t));
        }
    }
}
