package cn.aldevia.sdk.core.error;

/**
 * A table of error codes registered with XLinkErrorCodeHelper, which asks each table in turn.
 */
public interface ErrorCodeInterceptor {
    /**
     * Lets XLinkErrorCodeHelper find the table that holds a code.
     */
    boolean containsErrorCode(int errorCode);

    /**
     * Returns null when this table has no description for the code.
     */
    XLinkErrorDesc getErrorDesc(int errorCode);

    /**
     * Codes in excludeErrorCodes are never fatal.
     */
    boolean isFatalErrorCode(int errorCode, int[] excludeErrorCodes);
}
