/*
 * Keeps the local app-recommendation tables in step with a recommendation server. syncFromServer
 * posts the app version and this class's software version through uploadVersion and postRequest,
 * then stores the returned version row and software entries in one database transaction.
 * softVersion is static but set only by the constructor, from the installed version code, so it
 * stays 1 unless an instance was created before syncFromServer runs. A result of 0 means the reply
 * was HTTP 200 and fully stored; other values are status codes or resource ids.
 */
package com.nd.android.sparkenglish.api;

import android.content.Context;
import android.util.Log;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.HttpUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.database2.SoftwareRecommendDao;
import com.nd.android.sparkenglish.entity.SoftRecommendVersion;
import com.nd.android.sparkenglish.entity.SoftwareInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用推荐列表数据同步
 */
public final class SoftRecommendSync {
    /**
     * Default server root, used when the spark.recommend.url system property is unset; function
     * names are appended directly, so it ends with a slash.
     */
    private static String baseUrl = "http://api.ad.example/";
    private Context context;
    private static int softVersion = 1;

    public SoftRecommendSync(Context context) {
        this.context = context;
        softVersion = CommonUtil.getVersionCode(this.context);
    }

    /**
     * 从网络更新最新的应用推荐列表数据
     * @param nAppVersoin:int 应用版本
     * @return 返回错误处理
     */
    public static int syncFromServer(int nAppVersoin) {
        StringBuffer response = new StringBuffer();
        // A nonzero code skips all database work and is returned as is.
        int result = uploadVersion(nAppVersoin, response);
        if (result == 0) {
            try {
                JSONObject json = new JSONObject(response.toString());
                // 更新本地数据库
                // 1 更新版本号
                SoftRecommendVersion version = new SoftRecommendVersion();
                // Missing keys or a malformed reply throw into the catch, which turns the result
                // into the recommendation error id.
                version.nAppVersoin = json.getInt("nAppVersoin");
                version.nBaseHost = json.getString("nBaseHost");
                SqliteHelper.beginTransaction();
                StringBuffer sb = new StringBuffer();
                // The table is emptied first so that only the newly received version row remains.
                sb.append("DELETE FROM software_recommend_version ");
                SqliteHelper.execSql(sb.toString());
                sb = new StringBuffer();
                sb.append("replace INTO software_recommend_version( ");
                sb.append("nAppVersoin,");
                sb.append("nBaseHost    ");
                sb.append(") VALUES( ");
                // The version is numeric and goes in unquoted; only the host string needs quoting.
                sb.append(" " + version.nAppVersoin + " ,");
                // 转义单引号，防止 SQL 注入
                sb.append("'" + version.nBaseHost.replace("'", "''") + "'");
                sb.append(" ) ");
                SqliteHelper.execSql(sb.toString());
                // 2 替换软件数据包
                JSONArray jsonSoftInfos = json.getJSONArray("arrSoftInfo");
                // Each entry is parsed and written through the DAO inside the same transaction; a
                // failure part way through sends control to the catch.
                for (int i = 0; i < jsonSoftInfos.length(); ++i) {
                    SoftwareInfo softwareInfo = new SoftwareInfo();
                    softwareInfo.parseJson(jsonSoftInfos.getJSONObject(i));
                    SoftwareRecommendDao.replaceRecommend(softwareInfo);
                }
                // The finally block still calls endTransaction(false) before this return takes
                // effect.
                return result;
            } catch (Exception e) {
                SqliteHelper.endTransaction(true);
                result = R.string.operate_software_recommend_error;
                Log.e(" updateDataFromSvr(int nAppVersoin) ", "从服务器上同步数据失败。");
                e.printStackTrace();
            } finally {
                SqliteHelper.endTransaction(false);
            }
        }
        return result;
    }

    /**
     * 上传客户端版本号
     * @param nAppVersoin:int 应用版本
     * @param respose: StringBuffer 服务器返回数据包
     * @return 返回错误处理
     */
    private static int uploadVersion(int nAppVersoin, StringBuffer respose) {
        int result = R.string.operate_software_recommend_error;
        try {
            JSONObject json = new JSONObject();
            json.put("nAppId", "YOUR_APP_ID");
            json.put("nAppVersoin", nAppVersoin);
            json.put("nSoftVersoin", softVersion);
            json.put("nBreakFlag", 0);

            result = postRequest(json, "uploadversoin", "post", respose);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * http Post 请求
     * @param json:JSONObject 客户端逻辑参数
     * @param functionName:String 要调用的服务器 API
     * @param str:StringBuffer 服务器返回包
     * @return 返回错误处理
     */
    private static int postRequest(JSONObject json, String functionName, String httpMethod,
            StringBuffer str) {
        int result;
        try {
            // Only post is handled; any other method string becomes the communication error id,
            // which is not 200 and so also reaches handleErrorResponse.
            if (httpMethod.equals("post")) {
                // The server address is a setting: the system property spark.recommend.url.
                result = HttpUtil.httpPost(System.getProperty("spark.recommend.url", baseUrl) + functionName, json, str);
            } else {
                result = R.string.HTTP_COMMUNICATION_ERROR;
            }
            // HTTP 200 is mapped to 0; any other status code is returned as the result.
            if (result != 200) {
                SparkApi.handleErrorResponse(str);
            } else {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = R.string.HTTP_COMMUNICATION_ERROR;
        }
        return result;
    }
}
