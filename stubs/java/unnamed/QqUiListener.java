// Stand-in for the QQ Connect SDK's UI listener (not served): how a QQ login or request answers.
package unnamed;

public interface QqUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
