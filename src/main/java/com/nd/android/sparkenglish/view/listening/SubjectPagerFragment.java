/*
 * Builds one page of the FavouritesCommonView pager from the "num" argument. The first and last
 * pages are empty Views, and page n shows subject n - 1. Type-3 subjects get a ChoiceQuestionView
 * with practice and answer tabs. Other types get a ListeningQuestionView with three tabs and the
 * subject text. While its view exists, the question view is stored in fragmentCache under the page
 * position.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ListenSubject;

public final class SubjectPagerFragment extends Fragment {

    private int position;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the page defaults to position 1, which is the first subject page.
        position = (getArguments() != null) ? getArguments().getInt("num") : 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        // Example: with totalNum 5, positions 0 and 4 get empty Views and positions 1 to 3 show
        // subjects 0 to 2.
        View result;
        //首尾两页为空白页
        if ((position == 0) || (position == FavouritesCommonView.totalNum - 1)) {
            result = new View(FavouritesCommonView.appContext);

        } else {

            //查找当前位置，获取相应的ListenSubjec
            ListenSubject subject = FavouritesCommonView.getSubject(position - 1);
            // Each page gets its own holder, so tab listeners and panels are never shared between
            // pages.
            ListenTabHolder viewTag = new ListenTabHolder();

            // attachToRoot is false because the fragment's returned view is added to the container
            // for it.
            result = inflater.inflate(R.layout.listening_common_pager, container,
                    false);

            // Type 3 hides the original tab and never fills detailText. The answer box shows
            // buildAnswerText's output parsed as HTML.
            if (subject.iType == 3) {
                viewTag.exerciseTab = (TextView) result
                        .findViewById(R.id.tvPractice);
                viewTag.exerciseTab.setOnClickListener(viewTag.exerciseTabListener);
                viewTag.exerciseTab.setText(R.string.practice);

                viewTag.forecastTab = (TextView) result
                        .findViewById(R.id.tvForecast);
                viewTag.forecastTab.setOnClickListener(viewTag.forecastTabListener);

                viewTag.forecastTab.setText(R.string.answer_explain);

                viewTag.originalTab = (TextView) result
                        .findViewById(R.id.tvSection);
                viewTag.originalTab.setVisibility(View.GONE);

                viewTag.exercisePanel = (LinearLayout) result
                        .findViewById(R.id.fatherLayout);
                viewTag.forecastPanel = (LinearLayout) result
                        .findViewById(R.id.llForecast);
                viewTag.originalPanel = (LinearLayout) result
                        .findViewById(R.id.llSection);
                viewTag.forecastText = (TextView) result
                        .findViewById(R.id.tvForecastBox);
                viewTag.forecastText.setText(Html.fromHtml(ListenTabHolder
                        .buildAnswerText(subject)));
                // Color 0 is fully transparent.
                viewTag.forecastText.setBackgroundColor(0);

                ChoiceQuestionView cqv;

                // The "listenSubject" paper type uses mode 2 and accepts input. Any other paper
                // type uses mode 0 and is read-only.
                if (FavouritesCommonView.paperType.equals("listenSubject")) {
                    cqv = new ChoiceQuestionView(result.getContext(),
                            2);
                    cqv.setReadOnly(false);
                } else {
                    cqv = new ChoiceQuestionView(result.getContext(),
                            0);
                    cqv.setReadOnly(true);
                }

                cqv.setSubject(subject);
                cqv.setAnswerListener(FavouritesCommonView.defaultPage);
                
                // Keyed by page position, not subject index, so the subject index plus one finds
                // its view.
                FavouritesCommonView.fragmentCache.put(position, cqv);
                
                viewTag.exercisePanel.addView(cqv, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The view starts unfocusable, and only the page whose subject index equals
                // currentIndex calls focus.
                cqv.setFocusable(false);
                cqv.setFocusableInTouchMode(false);
                if (position - 1 == FavouritesCommonView.currentIndex) {
                    cqv.focus();
                }
            } else {
                viewTag.exerciseTab = (TextView) result
                        .findViewById(R.id.tvPractice);
                viewTag.exerciseTab.setOnClickListener(viewTag.exerciseTabListener);

                viewTag.forecastTab = (TextView) result
                        .findViewById(R.id.tvForecast);
                viewTag.forecastTab.setOnClickListener(viewTag.forecastTabListener);

                viewTag.originalTab = (TextView) result
                        .findViewById(R.id.tvSection);
                viewTag.originalTab.setOnClickListener(viewTag.originalTabListener);

                viewTag.exercisePanel = (LinearLayout) result
                        .findViewById(R.id.fatherLayout);
                viewTag.forecastPanel = (LinearLayout) result
                        .findViewById(R.id.llForecast);
                viewTag.originalPanel = (LinearLayout) result
                        .findViewById(R.id.llSection);
                viewTag.forecastText = (TextView) result
                        .findViewById(R.id.tvForecastBox);
                viewTag.detailText = (TextView) result
                        .findViewById(R.id.tvSectionBox);

                ListeningQuestionView lqv = new ListeningQuestionView(result.getContext());
                // Answers are enabled only for the "listenSubject" paper type.
                if (FavouritesCommonView.paperType.equals("listenSubject")) {
                    lqv.enableAnswers();
                }
                lqv.setSubject(subject);
                
                FavouritesCommonView.fragmentCache.put(position, lqv);
                
                viewTag.exercisePanel.addView(lqv, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                ListenTabHolder.access$100(viewTag, subject);

                // Unlike type 3, this branch fills detailText with sText parsed as HTML.
                viewTag.detailText.setText(Html.fromHtml(subject.sText));
            }
            Log.i("my", "onCreateView" + position);
        }
        return result;
    }
    
    @Override
    public final void onDestroyView() {
    	super.onDestroyView();
    	// Drops this page's cache entry once its view is destroyed.
    	FavouritesCommonView.fragmentCache.remove(Integer.valueOf(position));
    }
}
