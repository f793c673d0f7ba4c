/*
 * Entry point for buying, recharging and logging in. getInstance lazily creates the singleton and,
 * on that first call only, reads debugUrl.xml from mounted external storage to override PayUrls
 * entries. buy and login check their input, put a result handler into a CallbackHolder, store a
 * new ProgressController in the static loadingDialog that the handlers later hide, then start a
 * request with that holder. recharge instead hands the channel id and a RechargeObserver to
 * ResourceFetcher. Since loadingDialog is one static field, each new buy or login replaces the
 * previous dialog reference.
 */
package com.nd.commplatform;

import android.content.Context;
import android.os.Environment;

import com.nd.channel.ResourceFetcher;
import com.nd.commplatform.res.ConfigHelper;
import com.nd.commplatform.res.StringRes;
import com.nd.commplatform.cache.AccountStorage;
import com.nd.commplatform.cache.ShareHelper;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.commplatform.progress.ProgressController;
import com.nd.commplatform.request.AccountListRequest;
import com.nd.commplatform.request.BalanceSearchRequest;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class PlatformManager {

    /**
     * PlatformManager singleton instance.
     */
    private static PlatformManager instance = null;

    /**
     * Two-decimal number formatter.
     */
    private static DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Loading dialog shown while a request runs.
     */
    static ProgressController loadingDialog = null;

    public static PlatformManager getInstance() {
        if (instance == null) {
            instance = new PlatformManager();
            // The override file is read only when storage is mounted and only while the instance
            // is first created; later calls never reread it, even if the file appears afterwards.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File config = new File(Environment.getExternalStorageDirectory(), "debugUrl.xml");
                if (config.exists()) {
                    try {
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        // Entity references stay unexpanded and DOCTYPE declarations are refused
                        // where the parser supports that feature; otherwise the exception is
                        // ignored and parsing proceeds.
                        factory.setExpandEntityReferences(false);
                        try {
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                        }
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document document = builder.parse(config);
                        Element element = document.getDocumentElement();

                        // Only direct element children of the root are read, and the tag name,
                        // compared without case, selects a PayUrls field. Example:
                        // <ActPayUrl>x</ActPayUrl> sets PayUrls.payUrl to "x"; other tags leave
                        // PayUrls unchanged.
                        NodeList children = element.getChildNodes();
                        int size = children.getLength();
                        for (int i = 0; i < size; i++) {
                            Node node = children.item(i);
                            if (node.getNodeType() == Node.ELEMENT_NODE) {
                                Element item = (Element) node;
                                String name = item.getNodeName();
                                // An empty element such as <ActRechargeUrl/> has no first child
                                // and is skipped, so the previous URL stays.
                                if (item.getFirstChild() == null) {
                                    continue;
                                }
                                String value = item.getFirstChild().getNodeValue();

                                if (name.equalsIgnoreCase("ActUserCenterUrl")) {
                                    PayUrls.upUrl = value;
                                } else if (name.equalsIgnoreCase("ActPayUrl")) {
                                    PayUrls.payUrl = value;
                                } else if (name.equalsIgnoreCase("ActRechargeUrl")) {
                                    PayUrls.creditUrl = value;
                                } else if (name.equalsIgnoreCase("ActFPUrl")
                                        || name.equalsIgnoreCase("ActMessageUrl")) {

                                } else if (name.equalsIgnoreCase("ActWebRechargeUrl")) {
                                    PayUrls.rechargeIntroUrl = value;
                                } else if (name.equalsIgnoreCase("ActAppCenterUrl")) {
                                }
                            }
                        }

                    } catch (ParserConfigurationException ex) {
                        // All three exceptions arise while building or parsing, before any field
                        // is assigned, so PayUrls keeps its values and the instance is still
                        // returned.
                        ex.printStackTrace();
                    } catch (SAXException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    public static void setDebugMode(boolean isDebug) {
        AppState.debugEnabled = isDebug;
    }

    /**
     * <p>
     * send a request to buy product.
     * </p>
     *
     * @param buyInfo product properties
     * @param context for communication and user -
     *                -interaction with the application.
     * @return if there's no problem, 0 is returned,
     * otherwise -5 is returned.
     */
    public final int buy(NdBuyInfo buyInfo, Context context) {
        int result = -5;

        if (buyInfo != null) {
            float price = buyInfo.getPrice();
            float fee = buyInfo.getFee();
            int count = buyInfo.getCount();

            // Rejects price or fee below 0.01, a count outside 1..10000, or a total above 1000000.
            // Example: price 0.5, fee 0.01 and count 3 pass with total 1.5; price 200 with count
            // 6000 gives 1200000 and returns -5.
            if (price < 0.01f
                    || fee < 0.01f
                    || count <= 0 || count > 10000
                    || price * count > 1000000) {
                result = -5;
            } else {
                CallbackHolder callback = new CallbackHolder();
                callback.setListener(new BuyResultHandler(this, buyInfo, context));

                loadingDialog = new ProgressController(callback);
                // context must not be null, because it is dereferenced here after the checks have
                // passed.
                loadingDialog.show(context, context.getString(StringRes.balanceLoadingText));

                BalanceSearchRequest request = new BalanceSearchRequest();
                request.requestBalance(context, callback);

                // 0 only means the balance request was started; the purchase outcome is handled
                // later in BuyResultHandler.
                result = 0;
            }
        }
        return result;
    }

    public final int recharge(LaunchParams params) {
        if (params != null && params.context != null) {
            ConfigHelper.init(params.context);
        }
        // Returns -1 for null params or context, a channelId of 0 or a null orderId; an empty
        // orderId still passes.
        if (params == null
                || params.context == null
                || params.channelId == 0
                || params.orderId == null) {
            return -1;
        }

        ShareHelper.setContext(params.context);
        ResourceFetcher fetcher = new ResourceFetcher();
        fetcher.fetchResource(params.channelId, params.context, new RechargeObserver(this));

        AppState.screenWidth = params.channelId;
        AppState.lastError = params.orderId;

        AccountStorage.currentAccount = null;
        return 0;
    }

    /**
     * <p>
     * will request to login with given {@code account}.
     * </p>
     *
     * @param account  account name.
     * @param context  for communication and user -
     *                 -interaction with the application.
     * @param callback result callback.
     * @return if everything is ok, 0 will be returned,
     * otherwise, -5 is returned for errors.
     */
    public final int login(String account, Context context, ResultCallback callback) {
        int result = 0;

        // A null or empty account returns -5 at once: no callback is registered and no dialog or
        // request starts.
        if (account == null || account.length() == 0) {
            result = -5;
        } else {
            AppState.loadingActive = false;
            // With a null callback, any callback registered by an earlier call stays and receives
            // this login's result.
            if (callback != null) {
                CallbackRegistry.setCallback(callback);
            }

            // Two holders form a chain: loginCallback receives the account-list result, and on
            // success LoginResultHandler passes initCallback on to LoginRequest so
            // InitResultHandler reports the final code.
            CallbackHolder initCallback = new CallbackHolder();
            initCallback.setListener(new InitResultHandler(this));

            CallbackHolder loginCallback = new CallbackHolder();
            loginCallback.setListener(new LoginResultHandler(this, account, context, initCallback));

            loadingDialog = new ProgressController(loginCallback);
            loadingDialog.show(context, context.getString(StringRes.loginLoadingText));

            AccountListRequest accountRequest = new AccountListRequest();
            accountRequest.fetchAccountList(context, loginCallback, false);

            // pendingFlag is cleared here; BuyResultHandler sets it to true when it opens a view.
            AppState.pendingFlag = false;
        }

        return result;
    }
}
