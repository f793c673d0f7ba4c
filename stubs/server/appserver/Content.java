package appserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in app server, part 2: the content it serves, read from data/*.json of this folder
 * (books with their words, article groups, listening papers, classrooms and products), the word
 * book files built from them at start, and the audio files it generates (short silent WAVs).
 */
final class Content {
    /** Key of the pronunciation files, the same value as the app's Constants.AUDIO_KEY. */
    static final String AUDIO_KEY = "SparkAudioKey-01";

    final JSONArray books, articles;
    final JSONObject listen;
    final File dir;

    Content(File dataDir) throws Exception {
        books = new JSONArray(read(new File(dataDir, "books.json")));
        articles = new JSONArray(read(new File(dataDir, "articles.json")));
        listen = new JSONObject(read(new File(dataDir, "listen.json")));
        dir = Files.createTempDirectory("appserver").toFile();
        dir.deleteOnExit();
        for (int i = 0; i < books.length(); i++) {
            buildBook(books.getJSONObject(i));
        }
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Writes <sTableName>.db (dict, dict_explain, dict_example, DBVERTION) and notes its size and md5. */
    private void buildBook(JSONObject book) throws Exception {
        File db = new File(dir, book.getString("sTableName") + ".db");
        db.deleteOnExit();
        JSONArray words = book.getJSONArray("words");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath()); Statement st = c.createStatement()) {
            st.executeUpdate("create table dict(lWordID integer primary key, sWord text, sPron text, lUseFreq integer, lUnit integer, sExplain text)");
            st.executeUpdate("create table dict_explain(lWordID integer, sExplain text)");
            st.executeUpdate("create table dict_example(lWordID integer, sExample text, sExampleTran text)");
            st.executeUpdate("create table DBVERTION(lVersion integer)");
            try (PreparedStatement ver = c.prepareStatement("insert into DBVERTION values(?)")) {
                ver.setInt(1, book.getInt("lDictVer"));
                ver.executeUpdate();
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray w = words.getJSONArray(i);
                String[] ex = w.getString(3).split("\\|");
                insert(c, "insert into dict values(?,?,?,?,0,?)", i + 1, w.getString(0), w.getString(1), words.length() - i, w.getString(2));
                insert(c, "insert into dict_explain values(?,?)", i + 1, w.getString(2));
                insert(c, "insert into dict_example values(?,?,?)", i + 1, ex[0], ex[1]);
            }
        }
        byte[] bytes = Files.readAllBytes(db.toPath());
        book.put("lWCount", words.length()).put("lSize", bytes.length).put("MD5", md5(bytes));
    }

    private static void insert(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.executeUpdate();
        }
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    JSONObject book(int id) throws Exception {
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getInt("lDictID") == id) {
                return books.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject bookByFile(String file) throws Exception {
        for (int i = 0; i < books.length(); i++) {
            if (file.equals(books.getJSONObject(i).getString("sTableName") + ".db")) {
                return books.getJSONObject(i);
            }
        }
        return null;
    }

    /** The book's row for the client: DictGroup fields, without the words and prices. */
    static JSONObject bookInfo(JSONObject book) throws Exception {
        JSONObject o = new JSONObject(book.toString());
        o.remove("words");
        o.remove("price");
        o.remove("orginprice");
        o.remove("desc");
        return o.put("lDictType", 0).put("lPCount", 0).put("sLangType", "en").put("bUTF8", 1).put("iDAudio", 1)
                .put("sGroupID", book.getString("sDictParent"));
    }

    /** True if some book has the word. */
    boolean hasWord(String word) throws Exception {
        for (int i = 0; i < books.length(); i++) {
            JSONArray words = books.getJSONObject(i).getJSONArray("words");
            for (int j = 0; j < words.length(); j++) {
                if (words.getJSONArray(j).getString(0).equalsIgnoreCase(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A silent 8 kHz mono 8-bit WAV of the given milliseconds. */
    static byte[] wav(int millis) {
        int n = 8 * millis;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + n);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16);
        le(out, 1 | 1 << 16);
        le(out, 8000);
        le(out, 8000);
        le(out, 1 | 8 << 16);
        out.writeBytes("data".getBytes());
        le(out, n);
        for (int i = 0; i < n; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) {
            out.write(v >>> (8 * i));
        }
    }

    /**
     * A pronunciation file as the app stores it in Audio/: one version byte, then the sound
     * XXTEA-encrypted (zero-padded to whole ints) with a content key. The content key is
     * XXTEA-decrypt(seed, toKey(AUDIO_KEY)), where seed is the 16 bytes of the cipher's
     * length (int, little-endian) followed by zeros, and toKey pads or cuts the key's bytes to 16.
     */
    static byte[] encryptAudio(byte[] plain) {
        byte[] data = new byte[Math.max(8, (plain.length + 3) & ~3)];
        System.arraycopy(plain, 0, data, 0, plain.length);
        int[] seed = {data.length, 0, 0, 0};
        int[] key = decipher(seed, ints(java.util.Arrays.copyOf(AUDIO_KEY.getBytes(), 16)));
        byte[] out = new byte[data.length + 1];
        out[0] = 1;
        int[] v = encipher(ints(data), key);
        for (int i = 0; i < data.length; i++) {
            out[i + 1] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return out;
    }

    private static int[] ints(byte[] b) {
        int[] v = new int[b.length >>> 2];
        for (int i = 0; i < b.length; i++) {
            v[i >>> 2] |= (b[i] & 0xff) << ((i & 3) << 3);
        }
        return v;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
    }

    /** XXTEA, as the app's TeaCipher.decipher undoes it. */
    static int[] encipher(int[] v, int[] k) {
        int n = v.length - 1, z = v[n], y, sum = 0, delta = 0x9e3779b9;
        for (int q = 6 + 52 / (n + 1); q-- > 0;) {
            sum += delta;
            int e = sum >>> 2 & 3, p;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    static int[] decipher(int[] v, int[] k) {
        int n = v.length - 1, y = v[0], z, delta = 0x9e3779b9;
        for (int sum = (6 + 52 / (n + 1)) * delta; sum != 0; sum -= delta) {
            int e = sum >>> 2 & 3, p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
        }
        return v;
    }

    // Articles

    /** Groups changed after dmod, each with its articles (without their text). */
    JSONArray articleGroups(String dmod) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject g = new JSONObject(articles.getJSONObject(i).toString());
            if (g.getString("dModDate").compareTo(dmod) > 0) {
                JSONArray list = g.getJSONArray("artcl");
                for (int j = 0; j < list.length(); j++) {
                    list.getJSONObject(j).remove("text");
                }
                // A group of groups counts its groups, any other its articles.
                out.put(g.put("iCount", g.getInt("bGroup") == 1 ? children(g.getInt("iGrID")) : list.length()));
            }
        }
        return out;
    }

    private int children(int groupId) throws Exception {
        int n = 0;
        for (int i = 0; i < articles.length(); i++) {
            n += articles.getJSONObject(i).getInt("iFaID") == groupId ? 1 : 0;
        }
        return n;
    }

    /** [{TEXT, ITEMS: [{LABEL, PLAY_TIME}]}] of an article, or null. */
    JSONArray articleText(int id) throws Exception {
        JSONObject a = article(id);
        if (a == null) {
            return null;
        }
        JSONArray lines = a.getJSONArray("text"), items = new JSONArray();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.length(); i++) {
            JSONArray l = lines.getJSONArray(i);
            text.append(i > 0 ? " " : "").append(l.getString(0));
            items.put(new JSONObject().put("LABEL", l.getString(0)).put("PLAY_TIME", l.getString(1)));
        }
        return new JSONArray().put(new JSONObject().put("TEXT", text.toString()).put("ITEMS", items));
    }

    JSONObject article(int id) throws Exception {
        for (int i = 0; i < articles.length(); i++) {
            JSONArray list = articles.getJSONObject(i).getJSONArray("artcl");
            for (int j = 0; j < list.length(); j++) {
                if (list.getJSONObject(j).getInt("iArID") == id) {
                    return list.getJSONObject(j);
                }
            }
        }
        return null;
    }

    /** Length in ms of an article's audio: its last line's time plus 3 s. */
    int articleMillis(JSONObject a) throws Exception {
        JSONArray lines = a.getJSONArray("text");
        String t = lines.getJSONArray(lines.length() - 1).getString(1);
        int pos = t.indexOf(':');
        return (int) (Integer.parseInt(t.substring(1, pos)) * 60000 + Float.parseFloat(t.substring(pos + 1)) * 1000) + 3000;
    }

    // Listening

    JSONArray papers() throws Exception {
        return listen.getJSONArray("papers");
    }

    JSONObject paper(int id) throws Exception {
        for (int i = 0; i < papers().length(); i++) {
            if (papers().getJSONObject(i).getInt("iPaperID") == id) {
                return papers().getJSONObject(i);
            }
        }
        return null;
    }

    /** A paper's row: ListenPaper fields, with its subject counts per type and its subject ids. */
    static JSONObject paperInfo(JSONObject p) throws Exception {
        JSONObject o = new JSONObject(p.toString());
        JSONArray subjects = (JSONArray) o.remove("subjects"), ids = new JSONArray();
        int[] counts = new int[4];
        for (int i = 0; i < subjects.length(); i++) {
            counts[subjects.getJSONObject(i).getInt("iType")]++;
            ids.put(subjects.getJSONObject(i).getInt("subid"));
        }
        return o.put("bIsPaper", 1).put("bDel", 0).put("iSubjectCnt", subjects.length()).put("iSDCnt", counts[0])
                .put("iLDCnt", counts[1]).put("iSPCnt", counts[2]).put("iCDCnt", counts[3]).put("subids", ids);
    }

    /** A subject for the client: ListenSubject keys, with its questions (ListenQuestion keys). */
    static JSONObject subjectInfo(JSONObject paper, JSONObject s) throws Exception {
        JSONObject o = new JSONObject(s.toString());
        JSONArray qs = o.getJSONArray("questions");
        for (int i = 0; i < qs.length(); i++) {
            qs.getJSONObject(i).put("subid", s.getInt("subid"));
        }
        return o.put("pid", paper.getInt("iPaperID")).put("iGrade", paper.getInt("iGrade")).put("qucnt", qs.length())
                .put("cntrl", s.optString("cntrl")).put("bDel", 0);
    }
}
