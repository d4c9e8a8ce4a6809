/*
 * A timer query result adding nothing to BLBaseResult; it is final, so it cannot be subclassed.
 */
package cn.com.broadlink.sdkcloud.Result;

import cn.com.broadlink.base.BLBaseResult;

public final class BLCouldTimerQueryResult extends BLBaseResult {   //定时查询返回

}
