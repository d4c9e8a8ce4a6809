/*
 * Declares, as Retrofit interfaces, the feedback plugin's calls on labels, feedback entries and
 * feedback records. Saves, lists and the group call are POST, updates are PUT and deletes are
 * DELETE, with the entry id as a path segment. The list and group calls take the shared
 * CommonQuery.Request as their body.
 */
package cn.aldevia.restful.api.plugin;

import cn.aldevia.restful.api.CommonQuery;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The feedback plugin, served under its app id (the first argument, which PluginApiProxy calls
 * pluginToken); PluginAccessTokenInterceptor adds the plugin's token. The types declare no field
 * because no code reads or writes them yet.
 */
public interface FeedbackApi {

    /**
     * Takes no body and returns its own type, unlike the paged lists that use CommonQuery.
     */
    @POST("/module/feedback/{app_id}/api/feedback_label/list")
    Call<LabelListResponse> postFeedbackLabelList(@Path("app_id") String appId);

    /**
     * Also has no body, so the caller passes nothing about the label to save.
     */
    @POST("/module/feedback/{app_id}/api/feedback_label/save")
    Call<String> postFeedbackLabelSave(@Path("app_id") String appId);

    @POST("/module/feedback/{app_id}/api/feedback/save")
    Call<SaveResponse> postFeedbackSave(@Path("app_id") String appId, @Body SaveRequest body);

    /**
     * Retrofit URL-encodes id by default before placing it in the path.
     */
    @PUT("/module/feedback/{app_id}/api/feedback/update/{id}")
    Call<String> putFeedbackUpdate(@Path("app_id") String appId, @Path("id") String id, @Body UpdateRequest body);

    @DELETE("/module/feedback/{app_id}/api/feedback/delete/{id}")
    Call<String> deleteFeedbackDelete(@Path("app_id") String appId, @Path("id") String id);

    @POST("/module/feedback/{app_id}/api/feedback/list")
    Call<CommonQuery.Response<ListItem>> postFeedbackList(@Path("app_id") String appId, @Body CommonQuery.Request body);

    /**
     * Takes the same query body as the list calls, but is answered with one GroupResponse rather
     * than a page of items.
     */
    @POST("/module/feedback/{app_id}/api/feedback/group")
    Call<GroupResponse> postFeedbackGroup(@Path("app_id") String appId, @Body CommonQuery.Request body);

    @POST("/module/feedback/{app_id}/api/feedback_record/save")
    Call<RecordSaveResponse> postFeedbackRecordSave(@Path("app_id") String appId, @Body RecordSaveRequest body);

    @DELETE("/module/feedback/{app_id}/api/feedback_record/delete/{id}")
    Call<String> deleteFeedbackRecordDelete(@Path("app_id") String appId, @Path("id") String id);

    @POST("/module/feedback/{app_id}/api/feedback_record/list")
    Call<CommonQuery.Response<RecordListItem>> postFeedbackRecordList(@Path("app_id") String appId, @Body CommonQuery.Request body);

    /**
     * Field-less types write as {} and keep nothing when read.
     */
    class LabelListResponse {
    }

    class SaveRequest {
    }

    class SaveResponse {
    }

    class UpdateRequest {
    }

    class ListItem {
    }

    class GroupResponse {
    }

    class RecordSaveRequest {
    }

    class RecordSaveResponse {
    }

    class RecordListItem {
    }
}
