/*
 * Static helpers: reading CppSqliteCursor rows into JSON, checking connectivity, reading the
 * package version, showing toasts, hex-encoded wrappers around CryptoHelper and an RSA public key,
 * downloading a URL to a file, MD5 hex digests and switching an EditText's input filter. The class
 * keeps no state, so each call stands alone. The single-row methods read whatever row the cursor
 * is on, while cursorToJsonArray moves it from the first row to past the last. Many failures are
 * printed and turned into default results such as an empty string, false or 1, while the JSON and
 * cipher wrappers throw instead.
 */
package com.nd.android.common;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.util.encoders.Hex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtil {
    /**
     * Resolves the column index by name, then reads that column from the current row.
     */
    public static int getIntColumn(CppSqliteCursor cppCursor, String column) {
        return cppCursor.getInt(cppCursor.getColumnIndex(column));
    }

    public static String getStringColumn(CppSqliteCursor cppCursor, String column) {
        return cppCursor.getString(cppCursor.getColumnIndex(column));
    }

    /**
     * Turns the current row into an object keyed by column name, reading every value as a string;
     * a repeated column name keeps the last value, because put replaces the earlier one.
     */
    public static JSONObject cursorToJson(CppSqliteCursor cppCursor) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        int count = cppCursor.getColumnCount();
        for (int i = 0; i < count; i++) {
            String name = cppCursor.getColumnName(i);
            String value = null;
            value = cppCursor.getString(i);
            // A null column value becomes an empty string, so every key is present.
            if (value == null) {
                value = "";
            }
            jsonObject.put(name, value);
        }
        return jsonObject;
    }

    public static void cursorToJsonArray(CppSqliteCursor cppCursor, JSONArray jsonArray) throws JSONException {
        // A null or empty cursor leaves jsonArray untouched.
        if (cppCursor == null || cppCursor.getCount() <= 0) {
            return;
        }
        // Starts from the first row whatever the cursor's position, and leaves the cursor past the
        // last row.
        cppCursor.moveToFirst();
        while (!cppCursor.isAfterLast()) {
            jsonArray.put(cursorToJson(cppCursor));
            cppCursor.moveToNext();
        }
    }

    public static Boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // True only when an active network exists, is available and is in the CONNECTED state;
        // having no active network gives false.
        if (ni != null) {
            if (ni.isAvailable()) {
                return ni.getState() == NetworkInfo.State.CONNECTED;
            }
            return false;
        }
        return false;
    }

    public static Boolean ensureNetwork(Context aContext) {
        boolean isNetworkConnected = isNetworkConnected(aContext);
        if (!isNetworkConnected) {
            // The network settings dialog appears only when offline; the same result is returned
            // either way.
            CommonUtils.showNetworkSettingsDialog(aContext);
        }
        return isNetworkConnected;
    }

    public static String getVersionName(Context aContext) {
        PackageManager manager = aContext.getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(aContext.getPackageName(), 0);
            versionName = info.versionName;
            // A missing versionName gives an empty string, and so does a failed lookup, because
            // versionName then keeps its initial value.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }

    public static int getVersionCode(Context aContext) {
        PackageManager manager = aContext.getPackageManager();
        // Returned when the package lookup fails.
        int version = 1;
        try {
            PackageInfo info = manager.getPackageInfo(aContext.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;

    }

    public static void exitApp() {
        // Cleanup and release must come before System.exit, since nothing after that call runs.
        AppCleanup.cleanUp();
        AppCleanup.release();
        System.exit(0);
    }

    public static String getExceptionMessage(Exception ex) {
        String message = ex.getMessage();
        // Some exceptions carry no message; toString then gives at least the class name, e.g.
        // java.lang.NullPointerException.
        if (message == null) {
            message = ex.toString();
        }
        return message;
    }

    public static void showToastResource(Context aContext, int resID) {
        // Any exception, such as one from an unknown resource id, is printed and swallowed, so a
        // toast does not break the caller.
        try {
            Toast.makeText(aContext, aContext.getResources().getString(resID), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showToast(Context aContext, String text) {
        try {
            Toast.makeText(aContext, text, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String encryptWithKey(byte[] data, String key) throws CryptoException {
        // data keys the CryptoHelper and key's bytes are what gets encrypted; the cipher text
        // comes back as hex.
        CryptoHelper cryptoHelper = new CryptoHelper(data);
        byte[] encryptData = cryptoHelper.encrypt(key.getBytes());
        String encryptTea = Hex.toHexString(encryptData);
        return new String(encryptTea);
    }

    public static String decryptWithKey(byte[] teaEncryptData, String privateKey) throws CryptoException {
        // An empty privateKey returns an empty string without decrypting.
        if (!StringUtils.isEmpty(privateKey)) {
            CryptoHelper cryptoHelper = new CryptoHelper(teaEncryptData);
            // privateKey arrives as hex, so it is decoded to bytes before being decrypted under
            // teaEncryptData as the key.
            byte[] data = Hex.decode(privateKey);
            byte[] decryptData = cryptoHelper.decrypt(data);
            String rdsdf = new String(decryptData);
            return rdsdf;
        }
        return "";
    }

    public static String rsaEncrypt(String aData, String aEModulus, String aEExponent) {
        String result = "";
        // Modulus and exponent are parsed as hex strings.
        BigInteger modulus = new BigInteger(aEModulus, 16);
        BigInteger exponent = new BigInteger(aEExponent, 16);
        RSAKeyParameters pubKey = new RSAKeyParameters(false, modulus, exponent);
        // Applies PKCS#1 v1.5 padding to the raw RSA engine and initialises it for encryption with
        // the public key.
        AsymmetricBlockCipher binphEng = new PKCS1Encoding(new RSAEngine());
        binphEng.init(true, pubKey);

        try {
            // The whole string goes through a single processBlock call, so it has to fit in one
            // RSA block; a CryptoException yields an empty string.
            byte[] eData = binphEng.processBlock(aData.getBytes(), 0, aData.getBytes().length);
            String hex = Hex.toHexString(eData);
            result = new String(hex);
        } catch (CryptoException e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    public static void closeCursor(Cursor aCursor) {
        if (aCursor != null) {
            aCursor.close();
        }
    }

    public static void closeCursor(CppSqliteCursor aCursor) {
        if (aCursor != null) {
            aCursor.close();
        }
    }

    public static boolean downloadFile(StringBuffer aErrorCode, String aUrl, File aSaveFile) {
        InputStream iStream = null;
        OutputStream output = null;
        boolean bSuccess = false;
        String TAG = "PubFun.DownSaveToFile";
        try {
            if (aErrorCode != null) {
                aErrorCode.delete(0, aErrorCode.length());
                // 406 is set before connecting, so a failure before any response leaves that value
                // in aErrorCode.
                aErrorCode.append(406);
            }
            URL url = new URL(aUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.connect();
            if (aErrorCode != null) {
                aErrorCode.delete(0, aErrorCode.length());
                // Replaced by the HTTP status once the server answers; a 4xx or 5xx makes
                // getInputStream throw, so the method returns false with that status kept.
                aErrorCode.append(con.getResponseCode());
            }
            iStream = con.getInputStream();
            if (iStream == null)
                throw new RuntimeException("stream is null");
            // Any old file is removed before writing.
            FileUtil.deleteFile(aSaveFile);
            output = new FileOutputStream(aSaveFile);

            byte bytes[] = new byte[1024];
            @SuppressWarnings("unused")
            int total = con.getContentLength();
            int count = 0;
            while ((count = iStream.read(bytes)) != -1) {
                output.write(bytes, 0, count);
            }
            bSuccess = true;
        } catch (Exception e) {
            Log.v(TAG, getExceptionMessage(e));
            e.printStackTrace();
            // A partly written file is removed on failure, so a false result leaves no target
            // behind.
            FileUtil.deleteFile(aSaveFile);
        } finally {
            try {
                if (iStream != null)
                    iStream.close();
                if (output != null)
                    output.close();
            } catch (IOException e) {
                Log.v(TAG, getExceptionMessage(e));
                e.printStackTrace();
            }
        }
        return bSuccess;
    }

    /**
     * Digests text's bytes in the platform default charset and returns 32 lowercase hex digits.
     */
    public static String md5(String text) {
        MessageDigest msgDigest = null;

        try {
            msgDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        msgDigest.update(text.getBytes());

        byte[] bytes = msgDigest.digest();

        String md5Str = new String();

        int digital;

        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed; adding 256 maps -1 to 255, printed as ff.
            if (digital < 0) {
                digital += 256;
            }
            // Pads single digits, so 10 becomes 0a rather than a.
            if (digital < 16) {
                md5Str += "0";
            }
            md5Str += Integer.toHexString(digital);
        }
        return md5Str;
    }

    public static void applyInputFilter(EditText aEdit, Boolean aIsAllowInsert) {
        // Replaces any existing filters with just one; a null aIsAllowInsert throws when unboxed.
        if (aIsAllowInsert) {
            aEdit.setFilters(new InputFilter[] { new AllowAllFilter() });
        } else {
            aEdit.setFilters(new InputFilter[] { new NoInsertFilter() });
        }
    }
}
