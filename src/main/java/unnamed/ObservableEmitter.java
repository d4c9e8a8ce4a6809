package unnamed;

/**
 * The side of a one-shot observable that the work hands its result to (see SmsObservable).
 */
public interface ObservableEmitter {
}
