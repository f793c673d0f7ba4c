package com.nd.android.sparkenglish.api;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.HttpUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.Constants;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the app server. Every call returns 0, an R.string id or the HTTP status, and puts
 * the reply text into its StringBuffer. Calls are "<server>api/<method>"; the ones that need a
 * login add "?sid=<session id>", and their other parameters follow as "&k=v".
 */
public class SparkApi {
    private static String authPath = "";
    private static String sessionId = "";
    private static String userId = "";

    public static void setAuthPath(String url) {
        authPath = url == null ? "" : url;
    }

    public static void setSessionId(String sid) {
        sessionId = sid == null ? "" : sid;
    }

    /** "" when logged out. */
    public static String getSessionId() {
        return sessionId;
    }

    /** The payment platform's session id (wlsid). */
    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getUserId() {
        return userId;
    }

    private static String base() {
        return authPath.length() > 0 ? authPath : Constants.APP_SERVER_URL;
    }

    public static String buildApiUrl(String method) {
        return base() + "api/" + method;
    }

    /** The session URL of method; not_logined while there is no session. */
    public static int buildRequestUrl(String method, StringBuffer url) {
        if (sessionId.length() == 0) {
            return R.string.not_logined;
        }
        url.append(buildApiUrl(method)).append("?sid=").append(sessionId);
        return 0;
    }

    /** Checks the session with the server and takes the session id it answers. */
    public static int refreshSession(StringBuffer sb) {
        int rc = R.string.not_logined;
        try {
            if (sessionId.length() > 0) {
                rc = send("POST", buildApiUrl("checksid"), new JSONObject().put("sid", sessionId), sb);
                if (rc == 0) {
                    setSessionId(new JSONObject(sb.toString()).getString("sid"));
                }
            }
        } catch (JSONException e) {
            rc = R.string.HTTP_COMMUNICATION_ERROR;
        }
        return rc;
    }

    /** An error reply is JSON {"msg": text}: leaves the text alone in sb (empty if there is none). */
    public static void handleErrorResponse(StringBuffer sb) {
        String msg = "";
        try {
            msg = new JSONObject(sb.toString()).optString("msg");
        } catch (JSONException e) {
        }
        sb.delete(0, sb.length()).append(msg);
    }

    /** Puts the server's text of a failed call (rc) into errMsg. */
    public static void readCachedFile(int rc, StringBuffer resp, StringBuffer errMsg) {
        errMsg.delete(0, errMsg.length());
        if (rc != 0) {
            errMsg.append(resp);
        }
    }

    /** "&k1=v1&k2=v2", values URL-encoded. */
    private static String query(Object... kv) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                sb.append('&').append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** A URL without session: "<server>api/method?k1=v1&...". */
    private static String plainUrl(String method, Object... kv) {
        return buildApiUrl(method) + query(kv).replaceFirst("&", "?");
    }

    private static int send(String httpMethod, String url, JSONObject json, StringBuffer sb) {
        sb.delete(0, sb.length());
        try {
            int code = httpMethod.equals("GET") ? HttpUtil.httpGet(url, sb)
                    : httpMethod.equals("PUT") ? HttpUtil.httpPut(url, json, sb) : HttpUtil.httpPost(url, json, sb);
            if (code == 200) {
                return 0;
            }
            handleErrorResponse(sb);
            return code;
        } catch (IOException e) {
            e.printStackTrace();
            return R.string.connect_server_error;
        }
    }

    /** A session call; a 401 refreshes the session and tries once more. */
    private static int call(String httpMethod, String method, JSONObject json, StringBuffer sb, Object... kv) {
        int rc = 0;
        for (int tries = 0; tries < 2; tries++) {
            StringBuffer url = new StringBuffer();
            rc = buildRequestUrl(method, url);
            if (rc == 0) {
                rc = send(httpMethod, url.append(query(kv)).toString(), json, sb);
            }
            if (rc != 401 || tries > 0 || refreshSession(new StringBuffer()) != 0) {
                break;
            }
        }
        return rc;
    }

    private static JSONObject json(Object... kv) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                json.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    // Account

    /** Login at the app server url: {sid, uid, nickname, domain, stime}. */
    public static int login(String url, String username, String rsaPwd, StringBuffer sb) {
        return send("POST", url + "api/login", json("user", username, "pwd", rsaPwd), sb);
    }

    /** Login at the configured server: {sid, uid, domain, ...}; domain is the user's app server. */
    public static int login(String username, String rsaPwd, StringBuffer sb) {
        return login(Constants.APP_SERVER_URL, username, rsaPwd, sb);
    }

    /** The app server (domain) and uid of a session id from the companion launcher: {domain, uid}. */
    public static int getDomainBySession(String sid, StringBuffer sb) {
        return send("POST", Constants.APP_SERVER_URL + "api/getdomain", json("sid", sid), sb);
    }

    /** Checks a session id at the user's app server: {sid, uid, nickname, stime}. */
    public static int checkSid(String domain, String sid, String username, String uid, StringBuffer sb) {
        return send("POST", domain + "api/checksid", json("sid", sid, "user", username, "uid", uid), sb);
    }

    public static int loginBySession(String url, String username, String sid, StringBuffer sb) {
        return checkSid(url, sid, username, "", sb);
    }

    public static int registerUser(String username, String rsaPwd, String nickname, StringBuffer sb) {
        return send("POST", Constants.APP_SERVER_URL + "api/register", json("user", username, "pwd", rsaPwd, "nickname", nickname), sb);
    }

    public static int submitFeedback(String uid, String content, String contact, StringBuffer sb) {
        return send("POST", buildApiUrl("feedback"), json("uid", uid, "content", content, "contact", contact), sb);
    }

    /** {current_version, download_url, detail}. */
    public static int checkUpgrade(String version, StringBuffer sb) {
        return send("GET", plainUrl("checkupgrade", "ver", version), null, sb);
    }

    /** The payment platform's session id: {wlsid}. */
    public static int getWlSid(String uid, StringBuffer sb) {
        return call("GET", "getwlsid", null, sb, "uid", uid);
    }

    // Word books

    /** {balance, price, res ("1" = can buy), orginprice, desc}. */
    public static int getBalanceAndPrice(int dictId, StringBuffer sb) {
        return call("GET", "getbalanceandprice", null, sb, "dictid", dictId);
    }

    public static int buyDict(int dictId, StringBuffer sb) {
        return call("POST", "buydict", json("dictid", dictId), sb);
    }

    public static int validateOrder(String orderId, String fee, String appId, StringBuffer sb) {
        return call("POST", "validateorder", json("order", orderId, "fee", fee, "appid", appId), sb);
    }

    /** Books changed after maxLog (their sNote): {dictlist: [{lDictID, DictGroup fields}]}. */
    public static int getLatestDict(String maxLog, StringBuffer sb) {
        return call("GET", "getlatestdict", null, sb, "maxlog", maxLog);
    }

    /** The ids of the books the user bought: {dictlist: ["id", ...]}. */
    public static int getDownloadCheck(StringBuffer sb) {
        return call("GET", "getdownloadcheck", null, sb);
    }

    public static int checkDictDownload(int dictId, StringBuffer sb) {
        return call("GET", "checkdictdownload", null, sb, "dictid", dictId);
    }

    /** {size, md5} of a book file ("<sTableName>.db"). */
    public static int getDownloadFileSize(String file, int type, StringBuffer sb) {
        return call("GET", "getfilesize", null, sb, "file", file, "type", type);
    }

    /** Asks for len bytes of file from offset; on 0 the bytes are in http.getResponseStream(). */
    public static int downloadFileChunk(HttpUtil http, String file, int offset, int len, int type, StringBuffer sb) {
        StringBuffer url = new StringBuffer();
        int rc = buildRequestUrl("downloadfile", url);
        if (rc != 0) {
            return rc;
        }
        sb.delete(0, sb.length());
        try {
            int code = http.open("GET", url.append(query("file", file, "offset", offset, "len", len, "type", type)).toString(), null);
            if (code == 200) {
                return 0;
            }
            sb.append(new String(HttpUtil.readAll(http.getResponseStream()), "UTF-8"));
            handleErrorResponse(sb);
            return code;
        } catch (IOException e) {
            e.printStackTrace();
            return R.string.connect_server_error;
        }
    }

    /** Saves the (encrypted) pronunciation of word into file; on failure code holds the HTTP status. */
    public static int downloadVoiceFile(StringBuffer code, String word, File file, int quality) {
        if (CommonUtil.downloadFile(code, plainUrl("voice", "word", word, "quality", quality), file)) {
            code.delete(0, code.length());
            return 0;
        }
        int status = Integer.parseInt(code.toString());
        return status == 200 ? R.string.downloadfile_error : status;
    }

    // Study data

    /** {logid}: the user's latest sync log id. */
    public static int getSynLogId(int dbVersion, StringBuffer sb) {
        return call("GET", "getsynlogid", null, sb, "dbver", dbVersion);
    }

    /** Uploads plans, book groups and word memos: {logid}. */
    public static int putStudyData(JSONArray groups, JSONArray memos, StringBuffer sb) {
        return call("POST", "putstudydata", json("groups", groups, "memos", memos), sb);
    }

    /** Uploads the words of the user's own book name: {logid}. */
    public static int putNewDict(String name, JSONArray words, StringBuffer sb) {
        return call("POST", "putnewdict", json("name", name, "words", words), sb);
    }

    /** Changes after logId: {logid, vecDictGroup: [{lDictID, sDictName, pDictGroup?, pPlanPara?}], wmcnt}. */
    public static int getPlanParam(String logId, StringBuffer sb) {
        return call("GET", "getplanparam", null, sb, "logid", logId);
    }

    /** Plans changed after logId: {planpara: [...]}. */
    public static int getPlanPara(int logId, StringBuffer sb) {
        return call("GET", "getplanpara", null, sb, "logid", logId);
    }

    /** Word memos changed after logId: [memo, ...], count from offset. */
    public static int getWordMemo(int logId, int count, int offset, StringBuffer sb) {
        return call("GET", "getwordmemo", null, sb, "logid", logId, "count", count, "offset", offset);
    }

    /** Words of the user's own book changed after logId, page by page: [{sWord, xExample, ...}]. */
    public static int createSplitDict(String name, String logId, int page, int size, StringBuffer sb) {
        return call("GET", "createsplitdict", null, sb, "name", name, "logid", logId, "page", page, "size", size);
    }

    /** The words of a book: {wo: [word, ...], id: [lWordID, ...]}. */
    public static int getDictWordList(int dictId, StringBuffer sb) {
        return call("GET", "getdictwordlist", null, sb, "dictid", dictId);
    }

    // Articles and listening audio

    /** Article groups changed after modDate, with their articles: [{iGrID, ..., artcl: [...]}]. */
    public static int getArticle(String modDate, StringBuffer sb) {
        return send("GET", plainUrl("getarticle", "dmod", modDate), null, sb);
    }

    /** The timed text of an article: [{TEXT, ITEMS: [{LABEL, PLAY_TIME}]}]. */
    public static int getArticleText(int articleId, StringBuffer sb) {
        return send("GET", plainUrl("getarticletext", "id", articleId), null, sb);
    }

    public static String getListenFileUrl(int articleId, int quality) {
        return plainUrl("articleaudio", "id", articleId, "quality", quality);
    }

    public static String getListenAudioPath(int paperId, int subjectId) {
        return plainUrl("listenaudio", "sid", sessionId, "pid", paperId, "subid", subjectId);
    }
}
