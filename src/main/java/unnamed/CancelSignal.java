/*
 * A one-shot cancel flag with an optional listener. cancel() sets the flag once and runs the
 * listener outside the lock while mCancelInProgress is set. setOnCancelListener waits for that run
 * to end, then calls a newly set listener at once if cancel already happened.
 */
package unnamed;

public final class CancelSignal {
    public boolean mCanceled;
    public OnCancelListener mListener;
    public boolean mCancelInProgress;

    public interface OnCancelListener {
        void onCancel();
    }

    public void cancel() {
        OnCancelListener listener;
        synchronized (this) {
            // Later calls return here without running the listener again.
            if (mCanceled) return;
            mCanceled = true;
            mCancelInProgress = true;
            listener = mListener;
        }
        try {
            if (listener != null) listener.onCancel();
        } finally {
            synchronized (this) {
                mCancelInProgress = false;
                this.notifyAll();
            }
        }
    }

    public void setOnCancelListener(OnCancelListener listener) {
        synchronized (this) {
            waitForCancelFinishedLocked();
            if (mListener == listener) return;
            mListener = listener;
            if (!mCanceled || mListener == null) return;
        }
        listener.onCancel();
    }

    /**
     * Must be called holding this object's lock; wait releases the lock until cancel's notifyAll.
     */
    private void waitForCancelFinishedLocked() {
        while (mCancelInProgress) {
            try {
                this.wait();
            } catch (InterruptedException ex) {
            }
        }
    }
}
