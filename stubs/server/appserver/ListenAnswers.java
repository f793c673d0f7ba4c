package appserver;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in app server, part 3: the listening actions of the app's ListenApi (papers, subjects,
 * classrooms, membership and listening sync). Paid papers need a membership of their level,
 * bought with listenbuy from a balance that is 0 unless a test sets it.
 */
final class ListenAnswers {
    private ListenAnswers() {
    }

    static Object answer(String name, String method, Map<String, String> q, JSONObject in, Content content) throws Exception {
        switch (name + " " + method) {
        case "listentheater POST": {
            JSONArray rooms = new JSONArray(), subjects = new JSONArray();
            String dmod = in.optString("dmod");
            int grade = in.getInt("grade");
            for (JSONObject o : list(content.listen.getJSONArray("classrooms"))) {
                if (o.getInt("grd") == grade && o.getString("mdt").compareTo(dmod) > 0) {
                    rooms.put(new JSONObject(o.toString()).put("bDel", 0));
                }
            }
            for (JSONObject o : list(content.listen.getJSONArray("theater"))) {
                if (o.getInt("grd") == grade && o.getString("mdt").compareTo(dmod) > 0) {
                    JSONObject s = new JSONObject(o.toString()).put("bDel", 0);
                    s.remove("cont");
                    subjects.put(s);
                }
            }
            return AppServer.json("classroom", rooms, "subject", subjects);
        }
        case "listentheater GET":
            for (JSONObject o : list(content.listen.getJSONArray("theater"))) {
                if (Integer.toString(o.getInt("sid")).equals(q.get("subid"))) {
                    return AppServer.json("cont", o.getString("cont"));
                }
            }
            throw new AppServer.Fail(404, "No such classroom subject");
        default:
            return withSession(name + " " + method, q, in, AppServer.session(q), content);
        }
    }

    private static Object withSession(String action, Map<String, String> q, JSONObject in, AppServer.User u, Content content) throws Exception {
        switch (action) {
        case "getlisten POST": {
            JSONObject p = content.paper(in.getInt("pid"));
            if (p == null) {
                throw new AppServer.Fail(404, "No such paper");
            }
            return Content.paperInfo(p);
        }
        case "getlisten PUT": {
            JSONArray out = new JSONArray();
            for (JSONObject p : list(content.papers())) {
                if (p.getInt("iGrade") == in.getInt("igra") && p.getString("dModDate").compareTo(in.optString("dmod")) > 0) {
                    out.put(Content.paperInfo(p));
                }
            }
            return out;
        }
        case "getlistensubject POST": {
            // pid is a paper, or a level (5001/5002) for the subjects of all its papers the user may use.
            int pid = in.getInt("pid"), type = in.optInt("type", -1);
            JSONArray wanted = in.optJSONArray("nsubidlist"), out = new JSONArray();
            JSONObject one = content.paper(pid);
            if (one != null) {
                AppServer.checkPaper(u, one);
            }
            for (JSONObject p : list(content.papers())) {
                boolean usable = p.getInt("bFree") == 1 || AppServer.isVip(u, p.getInt("iGrade"));
                if (p == one || one == null && p.getInt("iGrade") == pid && usable) {
                    for (JSONObject s : list(p.getJSONArray("subjects"))) {
                        if ((type < 0 || type > 3 || s.getInt("iType") == type) && (wanted == null || wanted.length() == 0
                                || wanted.toString().matches(".*\\b" + s.getInt("subid") + "\\b.*"))) {
                            out.put(Content.subjectInfo(p, s));
                        }
                    }
                }
            }
            return out;
        }
        case "getlistensubject PUT": {
            JSONArray ids = in.getJSONArray("listpid"), out = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject p = content.paper(ids.getInt(i));
                AppServer.checkPaper(u, p);
                for (JSONObject s : list(p.getJSONArray("subjects"))) {
                    out.put(Content.subjectInfo(p, s));
                }
            }
            return out;
        }
        case "getlistensubject GET":
            for (JSONObject p : list(content.papers())) {
                for (JSONObject s : list(p.getJSONArray("subjects"))) {
                    if (Integer.toString(s.getInt("subid")).equals(q.get("subid"))) {
                        AppServer.checkPaper(u, p);
                        return Content.subjectInfo(p, s);
                    }
                }
            }
            throw new AppServer.Fail(404, "No such subject");
        case "synlisten POST": {
            u.logId++;
            for (JSONObject c : list(in.optJSONArray("collect"))) {
                u.collect.put(c.getInt("iPaperID") + "/" + c.getInt("iSubjectID") + "/" + c.getString("sQuestionID"), c.put("_log", u.logId));
            }
            for (JSONObject s : list(in.optJSONArray("special"))) {
                String paper = Integer.toString(s.getInt("iPaperID"));
                Map<String, String> answers = new TreeMap<>();
                JSONObject old = u.special.get(paper);
                for (String pair : ((old == null ? "" : old.getString("sUserAns")) + s.getString("sUserAns")).split("\\|")) {
                    if (pair.indexOf(':') > 0) {
                        answers.put(pair.substring(0, pair.indexOf(':')), pair.substring(pair.indexOf(':') + 1));
                    }
                }
                StringBuilder all = new StringBuilder();
                for (Map.Entry<String, String> a : answers.entrySet()) {
                    all.append(a.getKey()).append(':').append(a.getValue()).append('|');
                }
                u.special.put(paper, AppServer.json("iPaperID", s.getInt("iPaperID"), "sUserAns", all.toString(), "_log", u.logId));
            }
            return AppServer.json("logid", Integer.toString(u.logId));
        }
        case "synlisten GET": {
            int log = Integer.parseInt(q.get("logid"));
            return AppServer.json("logid", Integer.toString(u.logId), "collect", AppServer.changed(u.collect, log),
                    "special", AppServer.changed(u.special, log), "buyinfo", new JSONArray(u.buyInfo));
        }
        case "listenbuy GET":
            return new JSONArray(u.buyInfo);
        case "listenbuy PUT": {
            JSONArray out = new JSONArray();
            for (JSONObject p : list(content.listen.getJSONArray("products"))) {
                if (p.getInt("iGrade") == in.getInt("grade")) {
                    out.put(new JSONObject(p.toString()).put("matime", AppServer.now(p.getInt("days"), "yyyy-MM-dd")));
                }
            }
            return out;
        }
        case "listenbuy POST":
            for (JSONObject p : list(content.listen.getJSONArray("products"))) {
                if (p.getInt("iProductID") == in.getInt("iProductID")) {
                    if (u.balance < p.getDouble("iPrice")) {
                        throw new AppServer.Fail(402, "Your balance is not enough");
                    }
                    u.balance -= p.getDouble("iPrice");
                    u.buyInfo.add(AppServer.json("iGrade", p.getInt("iGrade"), "prodes", p.getString("sGeneral"),
                            "matime", AppServer.now(p.getInt("days"), "yyyy-MM-dd"), "UpdateTime", AppServer.now(0, "yyyy-MM-dd HH:mm:ss")));
                    return new JSONArray(u.buyInfo);
                }
            }
            throw new AppServer.Fail(404, "No such product");
        case "getuserconsume GET":
            return AppServer.json("balance", String.format("%.2f", u.balance));
        default:
            throw new AppServer.Fail(404, "Unknown call " + action);
        }
    }

    private static ArrayList<JSONObject> list(JSONArray a) throws Exception {
        ArrayList<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }
}
