/*
 * Wraps the listening-practice server calls. Each public method puts its arguments into a
 * JSONObject or a query string and hands it to sendRequest. sendRequest builds the URL with or
 * without a session, sends GET, POST or PUT, and writes the reply body into the caller's
 * StringBuffer. Every public method starts from its own string-resource error id and replaces it
 * with what sendRequest returns, so 0 means HTTP 200 and anything else is an error code. One
 * server method is often reused under different verbs: listenbuy is GET for buy info, PUT for the
 * grade list and POST for a purchase.
 */
package com.nd.android.sparkenglish.api;

import com.nd.android.common.HttpUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.PlayerListenCollection;
import com.nd.android.sparkenglish.entity.PlayerListenSpecialSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 听力功能服务器API
 */
public final class ListenApi extends SparkApi {

    /**
     * 获取题库
     * @param nPaperId:int 题库ID
     * @param dmod:String 设备模式标识
     * @param str:StringBuffer
     * @return
     */
    public static int getListenPaper(int nPaperId, String dmod, StringBuffer str) {
        // If building the JSON throws, this error id is returned unchanged; otherwise the code
        // from sendRequest replaces it.
        int result = R.string.get_listen_paper_error;
        try {
            JSONObject json = new JSONObject();
            json.put("dmod", dmod);
            json.put("pid", nPaperId);

            // POST (type 1) to the session URL, with one refresh-and-retry allowed on a 401.
            result = sendRequest(json, "getlisten", "", true, 1, str, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从服务器上获取听力题目内容
     * @param nPaperId:int 问题卷ID
     * @param subIdList :ArrayList<Integer> 题目ID列表
     * @param questionType:int 请求类型
     * @param str:StringBuffer HTTP Response包
     * @return
     */
    public static int getListenSubjects(int nPaperId, ArrayList<Integer> subIdList, int questionType, StringBuffer str) {
        // Every id in subIdList is copied in order into the nsubidlist array; a null list throws
        // inside the try, and this error id is returned without any request.
        int result = R.string.get_listen_subject_error;
        try {
            JSONObject json = new JSONObject();
            json.put("pid", nPaperId);
            json.put("type", questionType);
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < subIdList.size(); i++) {
                jsonArray.put(subIdList.get(i));
            }
            json.put("nsubidlist", jsonArray);

            // Same server method as getListenSubjectsByPapers, but sent as POST with one paper id
            // and a type; that method uses PUT with a listpid array instead.
            result = sendRequest(json, "getlistensubject", "", true, 1, str, true);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 按题卷ID列表获取听力题目
     */
    public static int getListenSubjectsByPapers(ArrayList<Integer> subPapaers, StringBuffer str) {
        int result = R.string.get_listen_subject_error;
        try {
            JSONObject json = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < subPapaers.size(); i++) {
                jsonArray.put(subPapaers.get(i));
            }
            json.put("listpid", jsonArray);

            // PUT (type 2) is what separates this paper-list lookup from the single-paper POST in
            // getListenSubjects.
            result = sendRequest(json, "getlistensubject", "", true, 2, str, true);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 与服务器同步听力数据
     * @param collectList:ArrayList<PlayerListenCollection> 同步到Server上的题目收藏部分
     * @param specialList:ArrayList<PlayerListenSpecialSubject> 同步到Server上的专项练习部分
     * @param str: StringBuffer HTTP Response包
     * @return
     */
    public static int syncListenData(ArrayList<PlayerListenCollection> collectList, ArrayList<PlayerListenSpecialSubject> specialList,
            StringBuffer str) {
        // Stays this error id if any entry fails to serialize, since the catch below is silent.
        int result = R.string.upload_syn_ListenData_error;
        try {
            JSONObject containResSubJsonObj = new JSONObject();
            boolean hasSubmitData = false;
            // A null list leaves its key out of the body, while an empty list still sends an empty
            // array and counts as data to submit.
            if (collectList != null) {
                JSONArray collectJsonArray = new JSONArray();
                for (int i = 0; i < collectList.size(); i++) {
                    JSONObject subJsonObj = new JSONObject();
                    subJsonObj.put("iSubjectID", collectList.get(i).iSubjectID);
                    subJsonObj.put("sQuestionID", collectList.get(i).sQuestionID);
                    subJsonObj.put("dModDate", collectList.get(i).dModDate);
                    subJsonObj.put("iType", collectList.get(i).iType);
                    // The boolean flag travels as 1 or 0.
                    subJsonObj.put("bDel", collectList.get(i).bDel ? 1 : 0);
                    subJsonObj.put("iPaperID", collectList.get(i).iPaperID);
                    subJsonObj.put("iGrade", collectList.get(i).iGrade);
                    subJsonObj.put("iDifficult", collectList.get(i).iDifficult);
                    collectJsonArray.put(subJsonObj);
                }
                containResSubJsonObj.put("collect", collectJsonArray);
                hasSubmitData = true;
            }
            if (specialList != null) {
                // Answers are grouped into one string per paper, each written as subjectId:answer|
                // — e.g. (paper 7, subject 3, A), (paper 7, subject 5, C), (paper 9, subject 2, B)
                // give 7 -> 3:A|5:C| and 9 -> 2:B|.
                HashMap<Integer, String> paperIdAnswerMap = new HashMap<Integer, String>();
                for (int i = 0; i < specialList.size(); i++) {
                    int paperID = specialList.get(i).iPaperID;
                    String strMap;
                    if (paperIdAnswerMap.containsKey(paperID)) {
                        String tmp = paperIdAnswerMap.get(paperID);
                        // Appends to the string already stored for this paper, so answers keep
                        // their input order within a paper.
                        strMap = String.format("%s%d:%s|", tmp, specialList.get(i).iSubjectID, specialList.get(i).sUserAns);
                    } else {
                        strMap = String.format("%d:%s|", specialList.get(i).iSubjectID, specialList.get(i).sUserAns);
                    }
                    paperIdAnswerMap.put(paperID, strMap);
                }
                JSONArray subjectAnsJsonArray = new JSONArray();
                // HashMap iteration order is unspecified, so the papers in the special array come
                // out in no fixed order; only the order inside each answer string follows the
                // input.
                Iterator<Entry<Integer, String>> itr = paperIdAnswerMap.entrySet().iterator();
                while (itr.hasNext()) {
                    JSONObject tmpJsonObj = new JSONObject();
                    Entry<Integer, String> entry = itr.next();
                    tmpJsonObj.put("sUserAns", entry.getValue());
                    tmpJsonObj.put("iPaperID", entry.getKey());
                    subjectAnsJsonArray.put(tmpJsonObj);
                }
                containResSubJsonObj.put("special", subjectAnsJsonArray);
                hasSubmitData = true;
            }
            // Both lists null means nothing to send: no request is made, the response buffer is
            // emptied and 0 is returned as success.
            if (hasSubmitData) {
                result = sendRequest(containResSubJsonObj, "synlisten", "", true, 1, str, true);
            } else {
                str.delete(0, str.length());
                result = 0; // none data need submit,just clear recorder
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 与服务器数据交互底层
     * @param json: JSONObject 交互数据对象
     * @param method : String 要调用的服务器 API
     * @param query : String 交互参数
     * @param isRetry:boolean 执行是否重试
     * @param requestType: int, 0: get ,1: add ,2: update
     */
    private static int sendRequest(JSONObject json, String method, String query, Boolean isRetry, int requestType, StringBuffer str, boolean isNeedSID) {
        // Stays 0 unless the session URL cannot be built, the status is not 200, or an exception
        // is thrown.
        int result = 0;
        try {
            // 拼出调用 URL
            StringBuffer urlBuffer = new StringBuffer();
            // A nonzero return from buildRequestUrl is passed straight back with no HTTP call;
            // without a session the plain API URL is used.
            if (isNeedSID) {
                result = buildRequestUrl(method, urlBuffer);
                if (result != 0) {
                    return result;
                }
            } else {
                urlBuffer.append(buildApiUrl(method));
            }

            // 调用服务器API
            int httpCode;
            // query is appended only for GET, and GET callers pass a null json; POST and PUT send
            // json as the body. Unknown types fall back to GET.
            switch (requestType) {
            case 0:
                httpCode = HttpUtil.httpGet(urlBuffer.toString() + query, str);
                break;
            case 1:
                httpCode = HttpUtil.httpPost(urlBuffer.toString(), json, str);
                break;
            case 2:
                httpCode = HttpUtil.httpPut(urlBuffer.toString(), json, str);
                break;
            default:
                httpCode = HttpUtil.httpGet(urlBuffer.toString() + query, str);
                break;
            }

            // Any status other than 200 becomes the result, except a first 401, whose result
            // becomes the refreshSession outcome instead.
            if (httpCode != 200) {
                // 无效 session，尝试获取新 session 并重试
                if ((httpCode == 401) && (isRetry)) {
                    // There is only one retry. The repeat passes isRetry as false and asks for
                    // the same kind of URL as the first call.
                    result = refreshSession(str);
                    if (result == 0) {
                        // After a successful refresh the whole request, URL included, is rebuilt,
                        // and the retry's result is returned directly, skipping
                        // handleErrorResponse at this level.
                        return sendRequest(json, method, query, false, requestType, str, isNeedSID);
                    }
                } else {
                    result = httpCode;
                }
                // Reached for every failure not rescued by a retry, including a failed refresh,
                // with str holding whatever the failed call wrote.
                handleErrorResponse(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while building the URL or during HTTP replaces any result with the
            // communication error id.
            result = R.string.HTTP_COMMUNICATION_ERROR;
        }
        return result;
    }

    /**
     * 获取听力剧场列表
     */
    public static int getTheaterList(String dmod, int grade, StringBuffer theaterList) {
        // Sent without a session, so the plain API URL is used; a 401 still goes through the
        // single refresh and retry.
        int result = R.string.listentheater_error;
        try {
            JSONObject json = new JSONObject();
            json.put("grade", grade);
            json.put("dmod", dmod);
            result = sendRequest(json, "listentheater", "", true, 1, theaterList, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按年级获取题库
     */
    public static int getListenPaperByGrade(String dmod, int grade, StringBuffer str) {
        int result = R.string.get_listen_paper_error;
        try {
            JSONObject json = new JSONObject();
            json.put("dmod", dmod);
            json.put("igra", grade);
            // Same getlisten method as getListenPaper, but as PUT with the grade under igra
            // instead of a paper id.
            result = sendRequest(json, "getlisten", "", true, 2, str, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取听力购买信息
     */
    public static int getListenBuyInfo(StringBuffer str) {
        int result = R.string.get_listen_buy_info_error;
        try {
            // GET with no body; json is null because the GET branch never reads it.
            result = sendRequest(null, "listenbuy", "", true, 0, str, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户余额
     */
    public static int getUserBalance(StringBuffer str) {
        int result = R.string.get_user_balance_error;
        try {
            result = sendRequest(null, "getuserconsume", "", true, 0, str, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取听力剧场内容
     */
    public static int getTheaterContent(int nSubId, StringBuffer str) {
        int result = R.string.listentheater_content_error;
        try {
            // No session here, so the query opens with ?; the session-URL calls below start theirs
            // with & instead.
            result = sendRequest(null, "listentheater", String.format("?subid=%d", nSubId), true, 0, str, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从服务器下载听力同步数据
     */
    public static int downloadListenData(int logId, StringBuffer str) {
        int result = R.string.download_syn_ListenData_error;
        try {
            // GET on synlisten, while syncListenData POSTs to it; logId goes into the query
            // string.
            result = sendRequest(null, "synlisten", String.format("&logid=%d", logId), true, 0, str, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按题目ID获取听力题目内容
     */
    public static int getListenSubjectContent(int subid, StringBuffer str) {
        int result = R.string.get_listen_subject_error;
        try {
            result = sendRequest(null, "getlistensubject", String.format("&subid=%d", subid), true, 0, str, true);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 按年级获取可购买列表
     */
    public static int getBuyListByGrade(int grade, StringBuffer str) {
        int result = R.string.get_avai_buy_server_error;
        try {
            JSONObject json = new JSONObject();
            json.put("grade", grade);
            // PUT on listenbuy with a grade; getListenBuyInfo uses GET and buyListen uses POST on
            // the same method.
            result = sendRequest(json, "listenbuy", "", true, 2, str, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Buys the given product by POSTing iProductID to listenbuy on the session URL; the reply body
     * is left in str.
     */
    public static int buyListen(int productId, StringBuffer str) {
        int result = R.string.buy_listen_server_error;
        try {
            JSONObject json = new JSONObject();
            json.put("iProductID", productId);
            result = sendRequest(json, "listenbuy", "", true, 1, str, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
