/*
 * Shows a compound dictation subject as HTML in a WebView whose input fields are matched by their
 * NO attribute to question ids and prefilled from WordFlagCache. In answer mode 0 each field
 * reports every edit to the DictationJsBridge registered as "myjs"; modes 1 and 2 render the
 * fields disabled. loadHtml forces mode 2 once the subject is marked read. submitAnswers hides the
 * commit button, has the page send all field values through the same bridge, and marks the subject
 * read so later loads are read-only.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;
import com.nd.android.sparkenglish.entity.WordFlagCache;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CompoundDictationItem extends LinearLayout {
    static Html.ImageGetter imageGetter = new DrawableImageGetter();
    /**
     * CommonView.saveAnswer checks isCommitted and saves answerText for a ChoiceQuestionView's
     * item.
     */
    public boolean isCommitted = false;
    public String answerText = "";
    WebView webView;
    TextView htmlView;
    Button commitButton;
    /**
     * sendValues2Android reports edits only while this is set.
     */
    TextAnswerListener callback;
    Handler uiHandler = new CompoundDictationHandler(this);
    String currentAnswer = "";
    ListenQuestion currentQuestion;
    boolean readOnly = false;
    ArrayList questions;
    String subjectText;
    int subjectId;
    int answerMode = 0;
    private ListenSubject subject;
    private View.OnClickListener commitClickListener = new CompoundDictationClickListener(this);
    private WebViewClient webViewClient = new CompoundDictationWebViewClient(this);
    private Context context;

    public CompoundDictationItem(Context context, ListenSubject subject, boolean readOnly) {
        super(context);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listening_compound_dictation, this, true);
        this.context = context;
        this.readOnly = readOnly;
        this.webView = ((WebView) findViewById(R.id.wvCompoundDictation));
        this.htmlView = ((TextView) findViewById(R.id.tvDisplayHtml));
        this.commitButton = ((Button) findViewById(R.id.commit));
        this.commitButton.setOnClickListener(this.commitClickListener);
        this.webView.setBackgroundColor(0);
        this.webView.setFocusable(true);
        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        this.webView.setWebViewClient(this.webViewClient);
        // The name "myjs" must match window.myjs in the script that loadHtml builds, and that
        // script needs JavaScript enabled.
        this.webView.addJavascriptInterface(new DictationJsBridge(this), "myjs");
        this.subject = subject;
        this.subjectId = this.subject.iSubjectID;
        this.questions = this.subject.m_listQuestion;
        this.subjectText = this.subject.sText;
    }

    /**
     * Returns the last match of regex in source with every ">" in it replaced, or "" when nothing
     * matches. The INPUT pattern allows no ">" before its closing one, so only that bracket
     * changes: <INPUT NO="4"> becomes <INPUT NO="4" value="..." ...>.
     */
    private static String replaceInputValues(String source, String regex, String replacement) {
        String result = "";
        Matcher matcher = Pattern.compile(regex).matcher(source);
        while (matcher.find())
            result = matcher.group().replaceAll(">", Matcher.quoteReplacement(replacement));
        return result;
    }

    public final void focusWebView() {
        this.webView.requestFocus();
    }

    public final void setAnswerMode(int mode) {
        this.answerMode = mode;
    }

    public final void setCallback(TextAnswerListener callback) {
        this.callback = callback;
    }

    public final void loadHtml(String body) {
        StringBuffer html = new StringBuffer();
        // an already answered subject is shown read-only
        if (WordFlagCache.readIds.get(this.subjectId) != null) {
            this.answerMode = 2;
        }
        // changeInputLength restyles every input as a 200px underline on load. send2Android joins
        // the non-button inputs into a brace-wrapped string of "NO":"value" pairs for
        // runOnAndroidJavaScript. getSingleInputValue forwards a single field to
        // sendValues2Android.
        html.append("<html>");
        html.append("<script")
                .append(" language=\"javascript\">")
                .append("function changeInputLength(){")
                .append("\tvar x=document.getElementsByTagName(\"input\");")
                .append("\tfor(var i = 0; i<x.length;i++){")
                .append("\t\tx.item(i).style.width=\"200px\";")
                .append("\t\tx.item(i).style.border=\"1px solid #000\";")
                .append("\t\tx.item(i).style.borderRight=\"0px\";")
                .append("\t\tx.item(i).style.borderTop=\"0px\";")
                .append("\t\tx.item(i).style.borderLeft=\"0px\";")
                .append("\t\tx.item(i).style.background=\"transparent\";")
                .append("\t}")
                .append("}")
                .append("function send2Android(){")
                .append("\tvar data = document.getElementsByTagName(\"input\");")
                .append("\tvar values = '{';")
                .append("\tfor(var i = 0; i<data.length;i++){")
                .append("\t\tif(data.item(i).type!=\"button\"){")
                .append("\t\t\tif(i==0){")
                .append("\t\t\t\tvalues =  values + '\"'+data.item(i).getAttribute(\"NO\")+'\":\"'+data.item(i).value+'\"' ;")
                .append("\t\t\t}else{")
                .append("\t\t\t\tvalues =  values + ',\"'+data.item(i).getAttribute(\"NO\")+'\":\"'+data.item(i).value+'\"' ;")
                .append("\t\t\t}")
                .append("\t\t}")
                .append("\t}")
                .append("\tvalues = values + '}';")
                .append("\twindow.myjs.runOnAndroidJavaScript(values);")
                .append("}")
                .append("function getSingleInputValue(v,no){")
                .append("\twindow.myjs.sendValues2Android(v,no);")
                .append("}")
                .append("</script>");
        html.append("<body onload=\"changeInputLength()\">");
        switch (answerMode) {
            case 0:
                String pattern;
                currentAnswer = "";
                for (int i = 0; i < questions.size(); i++) {
                    currentQuestion = (ListenQuestion) questions.get(i);
                    currentAnswer = WordFlagCache.getInfoText(currentQuestion.iSubjectID, currentQuestion.iQuestionID);
                    // For each question, the uppercase INPUT whose last attribute is NO="<question
                    // id>" gets the cached answer, HTML-escaped, plus an oninput hook.
                    // quoteReplacement keeps a "$" or "\" in an answer literal. An INPUT that does
                    // not match the pattern is left as it is.
                    pattern = "(<\\s*INPUT\\s+(?:[^\\s>]\\s*){0,})" + "NO\\s*=\\s*(\"" + currentQuestion.iQuestionID + "\")" + "(>)";
                    body = body.replaceFirst(pattern, Matcher.quoteReplacement(replaceInputValues(body, pattern, "  value=\"" + TextUtils.htmlEncode(String.valueOf(currentAnswer)) + "\"  oninput=\"getSingleInputValue(this.value,this.getAttribute('NO'))\">")));
                }
                break;
            case 1:
            case 2:
                String pattern1;
                currentAnswer = "";
                for (int i = 0; i < questions.size(); i++) {
                    currentQuestion = (ListenQuestion) questions.get(i);
                    currentAnswer = WordFlagCache.getInfoText(currentQuestion.iSubjectID, currentQuestion.iQuestionID);
                    pattern1 = "(<\\s*INPUT\\s+(?:[^\\s>]\\s*){0,})" + "NO\\s*=\\s*(\"" + currentQuestion.iQuestionID + "\")" + "(>)";
                    // The same rewrite, but the field is disabled and gets no oninput hook, so no
                    // edits are reported.
                    body = body.replaceFirst(pattern1, Matcher.quoteReplacement(replaceInputValues(body, pattern1, " value=\"" + TextUtils.htmlEncode(String.valueOf(currentAnswer)) + "\"  disabled >")));
                }
                break;

        }
        html.append(body).append("</body></html>");
        this.webView.loadDataWithBaseURL("", html.toString(), "text/html", "UTF-8", "");

    }

    /**
     * The JavaScript call is queued to the WebView, and the values come back through
     * DictationJsBridge.runOnAndroidJavaScript. markRead makes the next loadHtml use mode 2.
     */
    public final void submitAnswers() {
        this.commitButton.setVisibility(View.GONE);
        this.webView.loadUrl("javascript:send2Android()");
        WordFlagCache.markRead(this.subjectId);
    }
}
