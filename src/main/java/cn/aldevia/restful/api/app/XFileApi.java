/*
 * Declares the Retrofit service for platform files: listing, getting a download address and
 * uploading. Listing uses the generic CommonQuery request and paged response, so the same
 * condition, sort and limit/offset rules apply. Each XFile entry describes one stored file,
 * including its platform and real URLs, public-read flag and md5.
 */
package cn.aldevia.restful.api.app;

import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.CommonQuery;

import com.google.gson.annotations.SerializedName;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Xlink 平台提供的文件相关的 API
 */
public interface XFileApi {

    /**
     * Returns one page of XFile entries; count in the response is the total number of matches.
     */
    @POST("/v2/xfile_list")
    Call<CommonQuery.Response<XFile>> postXFileList(@Body CommonQuery.Request body);

    /**
     * Passes sign as a query parameter; the response holds only a url.
     */
    @GET("/v2/xfile/download")
    Call<XFileDownloadResponse> getXFileDownload(@Query("sign") String sign);

    /**
     * The upload body is a raw RequestBody sent as given, while content travels in the query
     * string. The response gives the new file id and its download_url.
     */
    @POST("/v2/xfile/upload")
    Call<XFileUploadResponse> postXFileUpload(@Query("content") String content, @Body RequestBody body);

    class XFile {
        /**
         * 文件的ID
         */
        public String id;
        /**
         * 文件属主的类型
         */
        @SerializedName("ower_type")
        public String owerType;
        /**
         * 文件的属主信息
         */
        public XLinkRestfulEnum.OwnerType ower;
        /**
         * 文件名称
         */
        public String name;
        /**
         * 文件大小
         */
        public int size;
        /**
         * 文件在此平台中的地址
         */
        @SerializedName("xlink_url")
        public String xlinkUrl;
        /**
         * 文件的真实地址
         */
        @SerializedName("real_url")
        public String realUrl;
        /**
         * 是否公共可读
         */
        @SerializedName("public_read")
        public boolean publicRead;
        @SerializedName("create_time")
        public String createTime;
        public String md5;

    }

    class XFileDownloadResponse {
        public String url;
    }

    class XFileUploadResponse {
        public String id;
        @SerializedName("download_url")
        public String downloadUrl;
    }

    class XFileUploadRequest {
        @SerializedName("file_id")
        public String fileId;
        @SerializedName("file_name")
        public String fileName;
        @SerializedName("public_read")
        public boolean publicRead;
        /**
         * 文件类型
         */
        public String type;
        /**
         * 文件的读写权限信息
         */
        public String permission;
    }
}
