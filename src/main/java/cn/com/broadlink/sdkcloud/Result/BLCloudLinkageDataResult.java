/*
 * A linkage data result that adds no fields and is final, so it cannot be subclassed.
 */
package cn.com.broadlink.sdkcloud.Result;

import cn.com.broadlink.base.BLBaseResult;

public final class BLCloudLinkageDataResult extends BLBaseResult {
}
