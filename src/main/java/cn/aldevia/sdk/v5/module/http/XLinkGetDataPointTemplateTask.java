/*
 * Fetches the data point template list of one product, using a product id copied from the builder
 * at construction. The task fails before any request when the id is null or the user manager holds
 * no access token.
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.manager.XLinkHttpProxy;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;

import java.util.List;

/**
 * 获取产品数据点元信息即数据点模板
 */

public class XLinkGetDataPointTemplateTask extends XLinkHttpRequestTask<List<DeviceApi.DataPointsResponse>> {
    public static final String TAG = "XLinkGetDataPointTemplateTask";
    public String productId;

    public XLinkGetDataPointTemplateTask(Builder builder) {
        super(builder);
        // Copied once, so changing the builder after build has no effect on this task.
        productId = builder.productId;
        setTaskName(TAG);
    }


    public static Builder newBuilder() {
        return new Builder();
    }


    @Override
    public XLinkCoreException checkIsInvalidRequestParams() {
        // Only null is rejected; an empty string still reaches the request.
        if(productId == null) {
            return new XLinkCoreException("productId is null", 400602);
        }
        if(StringUtil.isEmpty(XLinkUserManager.getInstance().getAccessToken())) {
            return new XLinkCoreException(" access token is null", 400602);
        }
        return null;
    }

    @Override
    public HttpRunnable<List<DeviceApi.DataPointsResponse>> provideApiCall() {
        return XLinkHttpProxy.getInstance().getDataPointMetaInfo(productId);
    }


    public static final class Builder extends XLinkHttpRequestTask.Builder<XLinkGetDataPointTemplateTask,Builder,List<DeviceApi.DataPointsResponse>> {

        public String productId;

        private Builder() {
        }

        /**
         * Required: left unset, the task fails with code 400602 and sends no request.
         */
        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        @Override
        public XLinkGetDataPointTemplateTask build() {
            return new XLinkGetDataPointTemplateTask(this);
        }
    }
}
