/*
 * Writes a dictation's submitted answers into its HTML from a JSON object that maps each question
 * id to the typed answer. For each question in the owner's list, it replaces that question's INPUT
 * tag in subjectText with the answer, a right-or-wrong image and the correct answer, and appends
 * the answer to answerText. It then hides the web view and the commit button and shows the
 * rewritten HTML in htmlView. All of the state it touches is reached through owner.owner.
 */
package com.nd.android.sparkenglish.view.listening;

import android.text.Html;
import android.view.View;

import com.nd.android.sparkenglish.entity.ListenQuestion;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;

final class JsonAnswerUpdater implements Runnable {

	private DictationJsBridge owner;
	private final String json;
	JsonAnswerUpdater(DictationJsBridge owner, String json) {
		this.owner = owner;
		this.json = json;
	}
	
	public final void run() {
		// The answer starts empty, so a parse failure leaves no earlier answer behind.
		owner.owner.currentAnswer = "";
		try {
			JSONObject path = new JSONObject(json);
			for (int i = 0; i < owner.owner.questions.size(); i++) {
				owner.owner.currentQuestion = (ListenQuestion) owner.owner.questions.get(i);
				
				// getString throws JSONException when an id is missing, which ends the loop at
				// that question. Questions already handled keep their markup, and the view switch
				// below still runs.
				owner.owner.currentAnswer = path.getString(String.valueOf(owner.owner.currentQuestion.iQuestionID));
				if (owner.owner.currentAnswer != null && !("".equals(owner.owner.currentAnswer)))
					owner.owner.currentAnswer = owner.owner.currentAnswer.trim();

				String rightAnswer = owner.owner.currentQuestion.sAnswer;
				// Matches the first INPUT tag whose NO attribute equals this id in quotes, such as
				// <INPUT type=text NO="12">. The match is case-sensitive, and the whole tag is
				// replaced.
				String regStr = "(<\\s*INPUT\\s+(?:[^\\s>]\\s*){0,})NO\\s*=\\s*(\""
						+ owner.owner.currentQuestion.iQuestionID + "\")(>)";
				
				// A matching answer gets the first image source and any other answer gets the
				// second. Both then show the right answer in red.
				if (owner.owner.currentAnswer.equals(rightAnswer) || owner.owner.currentAnswer == rightAnswer) {
					String replacement = (new StringBuilder(" <u>")).append(owner.owner.currentAnswer)
							.append("</u> <img src='2130837754'/> ")
							.append("<font color=red> (").append(rightAnswer).append(")</font> ").toString();

					// quoteReplacement stops a $ or backslash typed by the user from being read by
					// replaceFirst as a group reference or an escape.
					owner.owner.subjectText = owner.owner.subjectText.replaceFirst(regStr, Matcher.quoteReplacement(replacement));
				}
				else {
					String replacement = (new StringBuilder(" <u>")).append(owner.owner.currentAnswer)
							.append("</u> <img src='2130837755'/>  ")
							.append("<font color=red>(").append(rightAnswer).append(")</font> ").toString();

					owner.owner.subjectText = owner.owner.subjectText.replaceFirst(regStr, Matcher.quoteReplacement(replacement));
				}

				// Answers are joined with backticks, with none after the last. For example, the
				// answers go and to append go`to to the text answerText already held.
				if (i != owner.owner.questions.size() - 1)
					owner.owner.answerText = (new StringBuilder(String.valueOf(owner.owner.answerText)))
							.append(owner.owner.currentAnswer).append("`").toString();
				else
					owner.owner.answerText = (new StringBuilder(String.valueOf(owner.owner.answerText)))
							.append(owner.owner.currentAnswer).toString();
				// isCommitted turns true as soon as any one answer is non-empty, and nothing here
				// resets it.
				if (owner.owner.currentAnswer != null	&& !owner.owner.currentAnswer.equals(""))
					owner.owner.isCommitted = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		owner.owner.webView.setVisibility(View.GONE);
		owner.owner.commitButton.setVisibility(View.GONE);
		
		// 代替的组件负责显示题目html，此时显示讲解的html
		owner.owner.htmlView.setVisibility(View.VISIBLE);

		// CompoundDictationItem.imageGetter resolves the img sources inserted above.
		owner.owner.htmlView.setText(Html.fromHtml(owner.owner.subjectText,
				CompoundDictationItem.imageGetter, null));
	}
}
