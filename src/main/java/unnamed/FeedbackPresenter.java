/*
 * Loads and submits user feedback over HTTP in two stages: each operation first trades the
 * signed-in user's access token for a feedback-module token through an apply-token POST, then
 * sends that token in the Access-Token header of the feedback requests. Every call is queued with
 * OkHttp's enqueue, so each later step runs inside the previous step's callback on an OkHttp
 * worker thread. Results and errors reach the screen by casting the view to FeedbackActivity and
 * posting through runOnUiThread. Submission either creates a feedback entry and then adds a record
 * to it, or adds a record to a feedback id already stored in preferences. The one OkHttpClient and
 * Gson are shared by all methods, including the static retrySend.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import cn.aldevia.sdk.v5.manager.XLinkUserManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.smart_purifier.my.FeedbackActivity;
import com.aldatix.smart_purifier.my.feedback.bean.FeedbackListBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedbackPresenter implements FeedbackService {

    /**
     * JSON media type for every request body built here, including those built in the static
     * retrySend.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Wherever it is used, the view is cast to FeedbackActivity, so any other FeedbackView
     * implementation would make those casts throw ClassCastException. A null view makes every
     * callback skip its UI work.
     */
    public FeedbackView view;
    /**
     * One client serves all calls, and retrySend reaches it through presenter.httpClient.
     */
    public OkHttpClient httpClient;
    public Gson gson;
    /**
     * Used during submission to read the app name and version and to look up the window service
     * for the screen size.
     */
    public Context context;

    /**
     * Only builds the Gson and the client; no request is sent until a load or submit method is
     * called.
     */
    public FeedbackPresenter(FeedbackView view, Context context) {
        this.gson = new Gson();
        this.httpClient = new OkHttpClient();
        this.view = view;
        this.context = context;
    }


    @Override
    public void loadFeedbackList() {
        // The user's token is sent only to the apply-token endpoint; the feedback endpoints get
        // the token that endpoint returns.
        String accessToken = XLinkUserManager.getInstance().getAccessToken();
        Map<String, Object> applyMap = new HashMap<>();
        // The request body becomes {"app_id": ...} with the app id constant.
        applyMap.put("app_id", "YOUR_XLINK_APP_ID");
        String applyJson = gson.toJson(applyMap);
        RequestBody applyRequestBody = RequestBody.create(MEDIA_TYPE_JSON, applyJson);
        Request applyRequest = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Access-Token",accessToken)
                .method("POST",applyRequestBody)
                .url("https://api2.aldevia.cn:443/v2/plugin/apply_token")
                .build();
        Call applyCall = httpClient.newCall(applyRequest);
        // Returns at once; the list and any error arrive later through the nested callbacks.
        applyCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                if (view != null) {
                    FeedbackActivity activity = (FeedbackActivity) view;
                    // OkHttp callbacks run off the main thread, so UI calls are posted through
                    // runOnUiThread.
                    activity.runOnUiThread(()-> activity.showError(FeedbackError.APPLY_TOKEN_ERROR));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as one string. Non-2xx HTTP responses also arrive here, not
                // in onFailure.
                String applyResult = response.body().string();

                AppUtils.log("FeedbackIml", "获取反馈列表1: "+applyResult);

                try {
                    JSONObject applyResultJson =  new JSONObject(applyResult);
                    // getString throws JSONException when the body is not a JSON object or lacks
                    // access_token, which leads to the APPLY_TOKEN_ERROR catch below.
                    String feedbackToken = applyResultJson.getString("access_token");
                    Map<String, Object> requestMap = new HashMap<>();
                    // An empty query with limit 1000 asks for up to 1000 records in a single
                    // request.
                    requestMap.put("query", "");
                    requestMap.put("limit", 1000);
                    String json = gson.toJson(requestMap);
                    RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);

                    Request request = new Request.Builder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Access-Token",feedbackToken)
                            .method("POST",requestBody)
                            .url("https://api2.aldevia.cn:443/module/feedback/YOUR_XLINK_APP_ID/api/feedback_record/list")
                            .build();

                    Call call1 = httpClient.newCall(request);
                    // This second request is made only after the token parsed successfully.
                    call1.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException error) {
                            if (view != null) {
                                FeedbackActivity activity = (FeedbackActivity) view;
                                // A network failure at this stage is reported as a list error, not
                                // as a token error.
                                activity.runOnUiThread(()-> activity.showError(FeedbackError.GET_FEEDBACKLIST_ERROR));
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String content = response.body().string();

                            AppUtils.log("FeedbackIml", "获取反馈列表2: "+content);

                            try {
                                // Only JsonSyntaxException is caught here. A body that parses to
                                // null is reported through the same catch.
                                FeedbackListBean feedBackList = gson.fromJson(content, FeedbackListBean.class);
                                if (feedBackList == null) {
                                    throw new JsonSyntaxException("Empty feedback list response");
                                }
                                // With a null view, neither the list nor the feedback_point value
                                // is handled, because both sit inside this check.
                                if (view != null) {
                                    FeedbackActivity activity = (FeedbackActivity) view;
                                    AppUtils.log("FeedbackActivityTAG", "FeedbackList: " + feedBackList.toString());
                                    activity.runOnUiThread(()-> activity.showFeedbackList(feedBackList));
                                    // A count of zero stores nothing. Otherwise the create_time of
                                    // the first list entry, in the server's order, is saved under
                                    // feedback_point.
                                    if (feedBackList.getCount()>0) {
                                        AppUtils.putString("feedback_point",feedBackList.getList().get(0).getCreate_time());
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                if (view != null) {
                                    FeedbackActivity activity = (FeedbackActivity) view;
                                    activity.runOnUiThread(()-> activity.showError(FeedbackError.GET_FEEDBACKLIST_ERROR));
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    if (view != null) {
                        FeedbackActivity activity = (FeedbackActivity) view;
                        activity.runOnUiThread(()-> activity.showError(FeedbackError.APPLY_TOKEN_ERROR));
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void submitFeedback(String feedbackType, String feedbackContent) {
        String accessToken = XLinkUserManager.getInstance().getAccessToken();

        // Only whether the token is null is logged; its value is masked.
        AppUtils.log("FeedbackIml", "accessToken: "+(accessToken == null ? "null" : "***"));

        Map<String, Object> applyMap = new HashMap<>();
        applyMap.put("app_id", "YOUR_XLINK_APP_ID");
        String applyJson = gson.toJson(applyMap);
        RequestBody applyRequestBody = RequestBody.create(MEDIA_TYPE_JSON, applyJson);
        Request applyRequest = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Access-Token",accessToken)
                .method("POST",applyRequestBody)
                .url("https://api2.aldevia.cn:443/v2/plugin/apply_token")
                .build();
        Call applyCall = httpClient.newCall(applyRequest);
        applyCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                if (view != null) {
                    FeedbackActivity activity = (FeedbackActivity) view;
                    activity.runOnUiThread(()-> activity.showError(FeedbackError.APPLY_TOKEN_ERROR));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty stored id selects the create path; any other value adds a record to
                // that existing feedback.
                String id= AppUtils.getString(AppConfig.feedbackIdKey());
                // Kept under a separate name because the nested callbacks declare their own local
                // id, which would otherwise shadow it.
                String feedbackId = id;
                String applyResult = response.body().string();
                //第一次问反馈
                if (id.equals("")) {
                    try {
                        JSONObject applyResultJson =  new JSONObject(applyResult);
                        // The feedback token is captured by every nested request on this path.
                        String feedbackToken = applyResultJson.getString("access_token");

                        Map<String, Object> requestMap = new HashMap<>();
                        requestMap.put("content", feedbackContent);
                        requestMap.put("label", feedbackType);
                        // All whitespace is removed from the model, so "Pixel 7 Pro" becomes
                        // "Pixel7Pro" and device_info reads like "Pixel7Pro Android 13".
                        String MODEL = android.os.Build.MODEL==null?"":android.os.Build.MODEL.trim().replaceAll("\\s*", "");
                        requestMap.put("device_info", MODEL+" Android "+android.os.Build.VERSION.RELEASE);
                        // Gives a value such as "MyApp V1.2.3".
                        requestMap.put("system_version", AppUtils.getAppName(context)+" V"+AppUtils.getVersionName(context));
                        // screen resolution as height_width, -1 when unavailable
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        int screenHeight;
                        if (windowManager == null) {
                            screenHeight = -1;
                        } else {
                            Point point = new Point();
                            // getRealSize includes the system bars, so the size is the full
                            // display, not the usable area.
                            windowManager.getDefaultDisplay().getRealSize(point);
                            screenHeight = point.y;
                        }
                        // Looks up the window service a second time for the width. Each side falls
                        // back to -1 on its own, so a missing service yields "-1_-1", and a
                        // 1080x2400 portrait display yields "2400_1080".
                        WindowManager windowManager1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        int screenWidth;
                        if (windowManager1 == null) {
                            screenWidth = -1;
                        } else {
                            Point point = new Point();
                            windowManager1.getDefaultDisplay().getRealSize(point);
                            screenWidth = point.x;
                        }
                        requestMap.put("distinguishability", screenHeight+"_"+screenWidth);
                        // Only the language code is sent, e.g. "en", without the region.
                        requestMap.put("system_language", Locale.getDefault().getLanguage());

                        // The name comes from the "SP" preferences file and is empty when the
                        // "name" key is absent.
                        requestMap.put("user_name",  BaseAplication.context.getSharedPreferences("SP",Context.MODE_PRIVATE).getString("name", ""));
                        // Falls back to -1 and is sent as a string, e.g. "-1".
                        int userId = AppUtils.getInt("id", -1);
                        requestMap.put("user_id", userId+"");

                        // Reads the same preference key "id" as user_id, so both fields carry the
                        // same value.
                        int product_id = AppUtils.getInt("id", -1);
                        requestMap.put("product_id", product_id+"");

                        // Formats in the device's default time zone. The quoted 'Z' is a literal
                        // character, not an offset, and "SS" prints milliseconds padded to at
                        // least two digits: 7 ms gives "07", 123 ms gives "123".
                        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
                        requestMap.put("create_time", sdf.format(new java.util.Date()));

                        String json = gson.toJson(requestMap);
                        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);

                        Request request = new Request.Builder()
                                .addHeader("Content-Type", "application/json")
                                .addHeader("Access-Token",feedbackToken)
                                .method("POST",requestBody)
                                .url("https://api2.aldevia.cn:443/module/feedback/YOUR_XLINK_APP_ID/api/feedback/save")
                                .build();

                        Call call1 = httpClient.newCall(request);
                        // This first save creates the feedback entry; the record that holds the
                        // message is added in its callback.
                        call1.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException error) {
                                error.getMessage();
                                if (view != null) {
                                    FeedbackActivity activity = (FeedbackActivity) view;
                                    activity.runOnUiThread(()-> activity.showError(FeedbackError.SEND_FEEDBACK_ERROR));
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String content = response.body().string();
                                try {
                                    JSONObject contentJson =  new JSONObject(content);
                                    // The new id is stored before the record is posted, so later
                                    // submissions take the existing-feedback path even if the
                                    // record save below fails.
                                    String id = contentJson.getString("_id");
                                    AppUtils.putString(AppConfig.feedbackIdKey(),id);

                                    Map<String, Object> requestMap = new HashMap<>();
                                    requestMap.put("feedback_id", id);
                                    // With type "bug", app "MyApp", version "1.0" and text
                                    // "crash", this gives "[bug] [MyApp V1.0] []crash". The third
                                    // bracket is always empty.
                                    requestMap.put("content", "["+feedbackType+"] ["+AppUtils.getAppName(context)+" V"+AppUtils.getVersionName(context)+"] ["+""+"]"+feedbackContent);
                                    SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
                                    requestMap.put("create_time", sdf.format(new Date()));
                                    String json = gson.toJson(requestMap);
                                    RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);

                                    Request request = new Request.Builder()
                                            .addHeader("Content-Type", "application/json")
                                            .addHeader("Access-Token", feedbackToken)
                                            .method("POST",requestBody)
                                            .url("https://api2.aldevia.cn:443/module/feedback/YOUR_XLINK_APP_ID/api/feedback_record/save")
                                            .build();

                                    Call call1 = httpClient.newCall(request);
                                    call1.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException error) {
                                            if (view != null) {
                                                FeedbackActivity activity = (FeedbackActivity) view;
                                                activity.runOnUiThread(()-> activity.showError(FeedbackError.HANDLE_FEEDBACK_ERROR));
                                            }
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            try {
                                                FeedbackError errors = FeedbackError.HANDLE_FEEDBACK_ERROR;
                                                String result = response.body().string();
                                                JSONObject resultJson =  new JSONObject(result);
                                                // getString throws when _id is absent, so the check
                                                // below catches only a present but empty id.
                                                String id = resultJson.getString("_id");
                                                if(id==null || id.equals("")) {
                                                    if (view != null) {
                                                        FeedbackActivity activity = (FeedbackActivity) view;
                                                        activity.runOnUiThread(()-> activity.showError(errors));
                                                    }
                                                    return;
                                                }
                                                if (view == null) {
                                                    return;
                                                }
                                                ((FeedbackActivity) view).onFeedbackEvent(FeedbackEvent.SEND_FEEDBACK_SUCCESS);
                                            } catch (JSONException e) {
                                                if (view != null) {
                                                    FeedbackActivity activity = (FeedbackActivity) view;
                                                    activity.runOnUiThread(()-> activity.showError(FeedbackError.HANDLE_FEEDBACK_ERROR));
                                                }
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.getMessage();
                                    if (view != null) {
                                        FeedbackActivity activity = (FeedbackActivity) view;
                                        activity.runOnUiThread(()-> activity.showError(FeedbackError.SEND_FEEDBACK_ERROR));
                                    }
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        if (view != null) {
                            FeedbackActivity activity = (FeedbackActivity) view;
                            activity.runOnUiThread(()-> activity.showError(FeedbackError.APPLY_TOKEN_ERROR));
                        }
                        e.printStackTrace();
                    }
                } else {
                    //反馈过了直接添加处理记录
                    try {
                        JSONObject applyResultJson =  new JSONObject(applyResult);
                        String feedbackToken = applyResultJson.getString("access_token");

                        AppUtils.log("FeedbackIml", "feedbackToken: "+(feedbackToken == null ? "null" : "***"));

                        Map<String, Object> requestMap = new HashMap<>();
                        requestMap.put("feedback_id", feedbackId);
                        // Same content format as on the create path, e.g. "[bug] [MyApp V1.0]
                        // []crash".
                        requestMap.put("content", "["+feedbackType+"] ["+AppUtils.getAppName(context)+" V"+AppUtils.getVersionName(context)+"] ["+""+"]"+feedbackContent);
                        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
                        requestMap.put("create_time", sdf.format(new Date()));
                        String json = gson.toJson(requestMap);
                        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
                        AppUtils.log("FeedbackIml", "添加处理记录feedbackToken: "+(feedbackToken == null ? "null" : "***"));

                        Request request = new Request.Builder()
                                .addHeader("Content-Type", "application/json")
                                .addHeader("Access-Token", feedbackToken)
                                .method("POST",requestBody)
                                .url("https://api2.aldevia.cn:443/module/feedback/YOUR_XLINK_APP_ID/api/feedback_record/save")
                                .build();

                        Call call1 = httpClient.newCall(request);
                        call1.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException error) {
                                if (view != null) {
                                    FeedbackActivity activity = (FeedbackActivity) view;
                                    activity.runOnUiThread(()-> activity.showError(FeedbackError.HANDLE_FEEDBACK_ERROR));
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                FeedbackError errors = FeedbackError.HANDLE_FEEDBACK_ERROR;

                                // Reading the body is inside the try, so a body that is not JSON
                                // or lacks _id is reported as HANDLE_FEEDBACK_ERROR.
                                try {
                                    String result = response.body().string();
                                    JSONObject resultJson =  new JSONObject(result);
                                    String id = resultJson.getString("_id");

                                    if(id==null || id.equals("")) {
                                        if (view != null) {
                                            FeedbackActivity activity = (FeedbackActivity) view;
                                            activity.runOnUiThread(()-> activity.showError(errors));
                                        }
                                    }else if (view != null ) {
                                        ((FeedbackActivity) view).onFeedbackEvent(FeedbackEvent.SEND_FEEDBACK_SUCCESS);
                                    }
                                } catch (JSONException e) {
                                    if (view != null) {
                                        FeedbackActivity activity = (FeedbackActivity) view;
                                        activity.runOnUiThread(()-> activity.showError(errors));
                                    }
                                    e.printStackTrace();
                                }
                                // Runs after every response to this record save, whether it
                                // succeeded or not. A network failure goes to onFailure and does
                                // not reach this call.
                                retrySend(FeedbackPresenter.this, feedbackId);
                            }
                        });
                    } catch (Exception e) {
                        e.getMessage();
                        if (view != null) {
                            FeedbackActivity activity = (FeedbackActivity) view;
                            activity.runOnUiThread(()-> activity.showError(FeedbackError.SEND_FEEDBACK_ERROR));
                        }
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Static, so it uses the presenter's Gson and client. It repeats the apply-token request with
     * the user's current access token and hands the response, with the feedback id, to
     * RetrySendCallback.
     */
    public static void retrySend(FeedbackPresenter presenter, String id) {
        String accessToken = XLinkUserManager.getInstance().getAccessToken();
        AppUtils.log("FeedbackIml", "accessToken: "+(accessToken == null ? "null" : "***"));
        Map<String, Object> applyMap = new HashMap<>();
        applyMap.put("app_id", "YOUR_XLINK_APP_ID");
        String applyJson = presenter.gson.toJson(applyMap);
        RequestBody applyRequestBody = RequestBody.create(MEDIA_TYPE_JSON, applyJson);
        Request applyRequest = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Access-Token",accessToken)
                .method("POST",applyRequestBody)
                .url("https://api2.aldevia.cn:443/v2/plugin/apply_token")
                .build();
        Call applyCall = presenter.httpClient.newCall(applyRequest);
        // Like every other call here, it returns before the token response arrives; the presenter
        // and id travel with the callback object.
        applyCall.enqueue(new RetrySendCallback(presenter, id));
    }

}
