/*
 * Declares, as Retrofit interfaces, the plugin's calls on two resources, positions and the content
 * placed in them, each with list, save, update and delete under the app id. Both lists page
 * through CommonQuery.Request and CommonQuery.Response. Updates and deletes put the entry id in
 * the path, and content adds a navigation call.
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
 * The operation-position plugin (content slots shown in the app), served under its app id like
 * FeedbackApi. The types declare no field because no code reads or writes them yet.
 */
public interface OperateManagerApi {

    @POST("/module/operate_manager/{app_id}/api/operate_position/list")
    Call<CommonQuery.Response<ListItem>> postOperatePositionList(@Path("app_id") String appId, @Body CommonQuery.Request body);

    @POST("/module/operate_manager/{app_id}/api/operate_position/save")
    Call<SaveResponse> postOperatePositionSave(@Path("app_id") String appId, @Body SaveRequest body);

    /**
     * Retrofit URL-encodes id into its own path segment, so a slash in it cannot reach another
     * path.
     */
    @PUT("/module/operate_manager/{app_id}/api/operate_position/update/{id}")
    Call<String> putOperatePositionUpdate(@Path("app_id") String appId, @Path("id") String id, @Body UpdateRequest body);

    @DELETE("/module/operate_manager/{app_id}/api/operate_position/delete/{id}")
    Call<String> deleteOperatePositionDelete(@Path("app_id") String appId, @Path("id") String id);

    /**
     * The only call here with no body; it returns its own type rather than a page.
     */
    @POST("/module/operate_manager/{app_id}/api/operate_position_content/navigation")
    Call<ContentNavigationResponse> postOperatePositionContentNavigation(@Path("app_id") String appId);

    @POST("/module/operate_manager/{app_id}/api/operate_position_content/list")
    Call<CommonQuery.Response<ContentListItem>> postOperatePositionContentList(@Path("app_id") String appId, @Body CommonQuery.Request body);

    @POST("/module/operate_manager/{app_id}/api/operate_position_content/save")
    Call<ContentSaveResponse> postOperatePositionContentSave(@Path("app_id") String appId, @Body ContentSaveRequest body);

    /**
     * Content updates use ContentUpdateRequest, distinct from a position's UpdateRequest, though
     * both are field-less and write as {}.
     */
    @PUT("/module/operate_manager/{app_id}/api/operate_position_content/update/{id}")
    Call<String> putOperatePositionContentUpdate(@Path("app_id") String appId, @Path("id") String id, @Body ContentUpdateRequest body);

    @DELETE("/module/operate_manager/{app_id}/api/operate_position_content/delete/{id}")
    Call<String> deleteOperatePositionContentDelete(@Path("app_id") String appId, @Path("id") String id);

    /**
     * A field-less item type, so each page entry parses to an empty object; the page wrapper
     * around it still comes from CommonQuery.Response.
     */
    class ListItem {
    }

    class SaveRequest {
    }

    class SaveResponse {
    }

    class UpdateRequest {
    }

    class ContentNavigationResponse {
    }

    class ContentListItem {
    }

    class ContentSaveRequest {
    }

    class ContentSaveResponse {
    }

    class ContentUpdateRequest {
    }
}
