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

/**
 * One page of the favourites pager. Pages 0 and pageCount - 1 are blank padding, and page n shows
 * subject n - 1.
 */
public final class SubjectPagerFragment extends Fragment {

    private int position;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments this defaults to 1, the first real page, which shows subject 0.
        position = (getArguments() != null) ? getArguments().getInt("num") : 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        View result;
        //首尾两页为空白页
        if ((position == 0) || (position == FavouritesCommonView.pageCount - 1)) {
            result = new View(FavouritesCommonView.appContext);

        } else {

            //查找当前位置，获取相应的ListenSubjec
            ListenSubject subject = FavouritesCommonView.getSubject(position - 1);
            ListenTabHolder viewTag = new ListenTabHolder();

            result = inflater.inflate(R.layout.listening_common_pager, container,
                    false);

            // For iType 3 the section tab is hidden and the forecast tab shows the answer
            // explanation.
            if (subject.iType == 3) {
                viewTag.practiceTab = (TextView) result
                        .findViewById(R.id.tvPractice);
                viewTag.practiceTab.setOnClickListener(viewTag.practiceClickListener);
                viewTag.practiceTab.setText(R.string.practice);

                viewTag.forecastTab = (TextView) result
                        .findViewById(R.id.tvForecast);
                viewTag.forecastTab.setOnClickListener(viewTag.forecastClickListener);

                viewTag.forecastTab.setText(R.string.answer_explain);

                viewTag.sectionTab = (TextView) result
                        .findViewById(R.id.tvSection);
                viewTag.sectionTab.setVisibility(View.GONE);

                viewTag.fatherLayout = (LinearLayout) result
                        .findViewById(R.id.fatherLayout);
                viewTag.forecastLayout = (LinearLayout) result
                        .findViewById(R.id.llForecast);
                viewTag.sectionLayout = (LinearLayout) result
                        .findViewById(R.id.llSection);
                viewTag.forecastBox = (TextView) result
                        .findViewById(R.id.tvForecastBox);
                viewTag.forecastBox.setText(Html.fromHtml(ListenTabHolder
                        .buildForecastHtml(subject)));
                // Colour 0 is fully transparent.
                viewTag.forecastBox.setBackgroundColor(0);

                ChoiceQuestionView cqv;

                // For the "listenSubject" paper type the view uses mode 2 with answers hidden.
                // Every other type uses mode 0 with answers shown.
                if (FavouritesCommonView.paperType.equals("listenSubject")) {
                    cqv = new ChoiceQuestionView(result.getContext(),
                            2);
                    cqv.setShowAnswer(false);
                } else {
                    cqv = new ChoiceQuestionView(result.getContext(),
                            0);
                    cqv.setShowAnswer(true);
                }

                cqv.setSubject(subject);
                cqv.setAnswerListener(FavouritesCommonView.choiceListener);
                
                // The cache is keyed by page position, not subject index. An entry is removed in
                // onDestroyView, so only pages with live views stay in the cache.
                FavouritesCommonView.fragmentCache.put(position, cqv);
                
                viewTag.fatherLayout.addView(cqv, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                cqv.setFocusable(false);
                cqv.setFocusableInTouchMode(false);
                // Only the page of the current subject is activated. Neighbouring pages created in
                // advance stay inactive.
                if (position - 1 == FavouritesCommonView.currentIndex) {
                    cqv.activate();
                }
            } else {
                viewTag.practiceTab = (TextView) result
                        .findViewById(R.id.tvPractice);
                viewTag.practiceTab.setOnClickListener(viewTag.practiceClickListener);

                viewTag.forecastTab = (TextView) result
                        .findViewById(R.id.tvForecast);
                viewTag.forecastTab.setOnClickListener(viewTag.forecastClickListener);

                viewTag.sectionTab = (TextView) result
                        .findViewById(R.id.tvSection);
                viewTag.sectionTab.setOnClickListener(viewTag.sectionClickListener);

                viewTag.fatherLayout = (LinearLayout) result
                        .findViewById(R.id.fatherLayout);
                viewTag.forecastLayout = (LinearLayout) result
                        .findViewById(R.id.llForecast);
                viewTag.sectionLayout = (LinearLayout) result
                        .findViewById(R.id.llSection);
                viewTag.forecastBox = (TextView) result
                        .findViewById(R.id.tvForecastBox);
                viewTag.sectionBox = (TextView) result
                        .findViewById(R.id.tvSectionBox);

                ListeningQuestionView lqv = new ListeningQuestionView(result.getContext());
                if (FavouritesCommonView.paperType.equals("listenSubject")) {
                    lqv.enableAnswers();
                }
                lqv.setSubject(subject);
                
                FavouritesCommonView.fragmentCache.put(position, lqv);
                
                viewTag.fatherLayout.addView(lqv, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                ListenTabHolder.bindSubject(viewTag, subject);

                viewTag.sectionBox.setText(Html.fromHtml(subject.sText));
            }
            Log.i("my", "onCreateView" + position);
        }
        return result;
    }
    
    @Override
    public final void onDestroyView() {
    	super.onDestroyView();
    	// Removing the entry here stops the cache from holding views of pages the pager has
    	// already dropped.
    	FavouritesCommonView.fragmentCache.remove(Integer.valueOf(position));
    }
}
