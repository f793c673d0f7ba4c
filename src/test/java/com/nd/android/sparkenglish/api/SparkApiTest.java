/*
 * Runs SparkApi calls against an AppServer that starts on a loopback port before each test and
 * stops after it. Each test registers an account and logs in through the login helper, which makes
 * the returned sid the client's session. It then checks the status codes and the JSON each call
 * leaves in the shared buffer. The tests cover sign-up and login errors, study data that outlives
 * a session, and chunked and paid dictionary downloads.
 */
package com.nd.android.sparkenglish.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import appserver.AppServer;
import com.nd.android.common.HttpUtil;
import com.nd.android.sparkenglish.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SparkApi against the stand-in app server. */
@RunWith(RobolectricTestRunner.class)
public class SparkApiTest {
    /**
     * Every SparkApi call here gets this buffer for its reply, and the tests parse it right after
     * as that call's reply alone.
     */
    private final StringBuffer sb = new StringBuffer();

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, and the number start returns goes into the URL,
        // so each test gets a new server.
        Constants.APP_SERVER_URL = "http://127.0.0.1:" + AppServer.start(0) + "/";
        SparkApi.setAuthPath("");
    }

    @After
    public void stop() {
        AppServer.stop();
        // Clears the sid the login helper set, so the next test does not begin in this test's
        // session.
        SparkApi.setSessionId("");
    }

    /** PKCS#1 v1.5 with the app's public key, hex, as CommonUtil.rsaEncrypt sends it. */
    private static String rsa(String text) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(Constants.RSA_MODULUS, 16), new BigInteger(Constants.RSA_EXPONENT, 16))));
        // BigInteger drops leading zero bytes of the ciphertext, and %0256x restores them, so the
        // hex always has 256 digits; a ciphertext starting 00 3f would otherwise give only 254.
        return String.format("%0256x", new BigInteger(1, c.doFinal(text.getBytes())));
    }

    private JSONObject login(String user, String pwd) throws Exception {
        assertEquals(0, SparkApi.login(user, rsa(pwd), sb));
        JSONObject reply = new JSONObject(sb.toString());
        // Later calls run in this session until another login, or stop, replaces it.
        SparkApi.setSessionId(reply.getString("sid"));
        return reply;
    }

    @Test
    public void registerThenLoginWithEncryptedPassword() throws Exception {
        assertEquals(0, SparkApi.registerUser("ann@mail.com", rsa("secret1"), "ann", sb));
        // A repeated user name gives 409, and a wrong password gives 403.
        assertEquals(409, SparkApi.registerUser("ann@mail.com", rsa("other"), "ann", sb));
        assertEquals(403, SparkApi.login("ann@mail.com", rsa("wrong"), sb));
        StringBuffer err = new StringBuffer();
        // Hands the 403 status and its reply to readCachedFile, which writes the message into err.
        SparkApi.readCachedFile(403, sb, err);
        assertEquals("Wrong user name or password", err.toString());

        JSONObject reply = login("ann@mail.com", "secret1");
        // checkSid with the login's domain, sid and uid returns the profile, whose nickname is the
        // one given at sign-up.
        assertEquals(0, SparkApi.checkSid(reply.getString("domain"), reply.getString("sid"), "ann@mail.com", reply.getString("uid"), sb));
        assertEquals("ann", new JSONObject(sb.toString()).getString("nickname"));
        assertEquals(0, SparkApi.getDomainBySession(reply.getString("sid"), sb));
        assertEquals(reply.getString("uid"), new JSONObject(sb.toString()).getString("uid"));
    }

    @Test
    public void studyDataUploadedByOneLoginComesBackToTheNext() throws Exception {
        SparkApi.registerUser("bob", rsa("pw"), "bob", sb);
        login("bob", "pw");
        JSONObject plan = new JSONObject().put("lDictID", 101).put("sDictName", "Everyday Words")
                .put("pPlanPara", new JSONObject().put("lDictID", 101).put("bDel", 0).put("lDayWord", 20));
        JSONObject memo = new JSONObject().put("lID", 7).put("sWord", "apple").put("lRank", 2);
        assertEquals(0, SparkApi.putStudyData(new JSONArray().put(plan), new JSONArray().put(memo), sb));
        assertEquals("1", new JSONObject(sb.toString()).getString("logid"));

        // A second login opens a new session, yet the upload still shows, so the data stays with
        // the account.
        login("bob", "pw");
        assertEquals(0, SparkApi.getSynLogId(1, sb));
        assertEquals("1", new JSONObject(sb.toString()).getString("logid"));
        assertEquals(0, SparkApi.getPlanParam("0", sb));
        JSONObject data = new JSONObject(sb.toString());
        assertEquals(20, data.getJSONArray("vecDictGroup").getJSONObject(0).getJSONObject("pPlanPara").getInt("lDayWord"));
        assertEquals(1, data.getInt("wmcnt"));
        assertEquals(0, SparkApi.getWordMemo(0, 100, 0, sb));
        JSONObject back = new JSONArray(sb.toString()).getJSONObject(0);
        assertEquals("apple", back.getString("sWord"));
        assertTrue("the device's row id stays on the device", !back.has("lID"));
        // With "1", the same account gets no dictionary groups.
        assertEquals(0, SparkApi.getPlanParam("1", sb));
        assertEquals(0, new JSONObject(sb.toString()).getJSONArray("vecDictGroup").length());
    }

    @Test
    public void freeBookDownloadsInChunksAndPaidBookNeedsBalance() throws Exception {
        SparkApi.registerUser("cy", rsa("pw"), "cy", sb);
        login("cy", "pw");
        assertEquals(0, SparkApi.getDownloadFileSize("DICT_00101.db", 0, sb));
        JSONObject size = new JSONObject(sb.toString());
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        HttpUtil http = new HttpUtil();
        // Each round asks for 4096 bytes from the current length and appends what comes back: a
        // 10000-byte file takes offsets 0, 4096 and 8192.
        while (file.size() < size.getInt("size")) {
            assertEquals(0, SparkApi.downloadFileChunk(http, "DICT_00101.db", file.size(), 4096, 0, sb));
            file.write(HttpUtil.readAll(http.getResponseStream()));
        }
        // One HttpUtil serves every chunk, so its stream is closed once, after the loop.
        http.closeResponseStream();
        File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DICT_00101.db");
        try (FileOutputStream out = new FileOutputStream(db)) {
            out.write(file.toByteArray());
        }
        // Opening the joined bytes as SQLite and finding a word there checks that the chunks
        // arrived whole and in order.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = sql.rawQuery("select sExplain from dict where sWord=?", new String[] {"apple"})) {
            assertTrue(c.moveToFirst());
            assertEquals("n. a round fruit", c.getString(0));
        } finally {
            sql.close();
        }

        // Dictionary 103 is refused with 403 before purchase, and buying fails with 402 until
        // setBalance gives cy 5; after that the buy succeeds and 103 appears in dictlist.
        assertEquals(403, SparkApi.getDownloadFileSize("DICT_00103.db", 0, sb));
        assertEquals(0, SparkApi.getBalanceAndPrice(103, sb));
        assertEquals("0", new JSONObject(sb.toString()).getString("res"));
        assertEquals(402, SparkApi.buyDict(103, sb));
        AppServer.setBalance("cy", 5);
        assertEquals(0, SparkApi.buyDict(103, sb));
        assertEquals(0, SparkApi.getDownloadCheck(sb));
        assertEquals("103", new JSONObject(sb.toString()).getJSONArray("dictlist").getString(0));
        assertEquals(0, SparkApi.checkDictDownload(103, sb));
    }
}
