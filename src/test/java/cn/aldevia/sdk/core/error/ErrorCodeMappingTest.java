/*
 * JUnit checks of XLinkErrorCodeHelper: which SDK code each kind of exception becomes, how a code
 * splits into type and result, and what the core interceptor's table reports for names,
 * descriptions and fatality.
 */
package cn.aldevia.sdk.core.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.aldevia.restful.XLinkRestfulError;
import cn.aldevia.sdk.common.http.HttpException;
import cn.aldevia.sdk.core.XLinkCoreException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import org.junit.Test;

/** How failures become the SDK's error codes, and what the core table says about a code. */
public class ErrorCodeMappingTest {

    @Test
    public void exceptionsMapToCodesByKind() {
        assertEquals(4001007, XLinkErrorCodeHelper.getErrorCodeFromException(
                new XLinkRestfulError.ErrorWrapper.Error("password error", 4001007)));
        // An HttpException whose message is an error JSON takes the code inside it; a message that
        // is not JSON falls back to 400102.
        assertEquals(4031021, XLinkErrorCodeHelper.getErrorCodeFromException(
                new HttpException("{\"error\":{\"msg\":\"expired\",\"code\":4031021}}")));
        assertEquals(400102, XLinkErrorCodeHelper.getErrorCodeFromException(new HttpException("not json")));
        // A timeout wrapped as the cause is still recognised.
        assertEquals(400104, XLinkErrorCodeHelper.getErrorCodeFromException(new HttpException(new SocketTimeoutException())));
        assertEquals(400106, XLinkErrorCodeHelper.getErrorCodeFromException(new UnknownHostException()));
        assertEquals(400103, XLinkErrorCodeHelper.getErrorCodeFromException(new IllegalStateException()));
        XLinkCoreException core = new XLinkCoreException("x", 200801);
        // An XLinkCoreException passes through as the same instance; anything else is wrapped,
        // carrying 400602.
        assertSame(core, XLinkErrorCodeHelper.wrapXLinkCoreException(core));
        assertEquals(400602, XLinkErrorCodeHelper.wrapXLinkCoreException(new NullPointerException()).getErrorCode());
    }

    @Test
    public void codesSplitIntoTypeModuleAndResult() {
        int code = XLinkErrorCodeHelper.generateErrorCode(3, (short) 12, (short) 5);
        assertEquals(301205, code);
        assertEquals(3, XLinkErrorCodeHelper.getErrorTypeFromCode(code));
        assertEquals(5, XLinkErrorCodeHelper.getResultCodeFromCode(code));
        assertEquals(XLinkErrorCodeHelper.ERROR_TYPE_MAX, XLinkErrorCodeHelper.getErrorTypeFromCode(4001007));
    }

    @Test
    public void coreTableNamesCodesAndMarksFatalOnesUnlessExcluded() {
        // Names and fatality come from registered interceptors, so the core one is registered
        // through a static call before the lookups below.
        XLinkErrorCodeHelper.registerErrorCodeInterceptor(new XLinkCoreErrorCodeInterceptor());
        assertEquals("SET_DATAPOINT_CLOUD_FAIL", XLinkErrorCodeHelper.getErrorCodeName(200801));
        // An unknown code returns the one shared UNKNOWN_ERROR_DESC instance, not null or a fresh
        // object.
        assertSame(XLinkErrorCodeHelper.UNKNOWN_ERROR_DESC, XLinkErrorCodeHelper.getErrorCodeDesc(123));
        assertTrue(XLinkErrorCodeHelper.isFatalErrorCode(400602));
        // Codes passed after the first are exclusions: naming 400602 again makes it non-fatal.
        assertFalse(XLinkErrorCodeHelper.isFatalErrorCode(400602, 400602));
        assertFalse(XLinkErrorCodeHelper.isFatalErrorCode(201601));
    }
}
