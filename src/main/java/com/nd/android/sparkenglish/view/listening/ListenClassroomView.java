/*
 * Shows a listening-theatre text under a title, both taken from the intent. When the passed
 * content is empty, a ListenClassroomLoadTask is started to load it instead. The back button and
 * the no-question button share one click listener.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.CommonUtils;

public class ListenClassroomView extends BaseDlgActivity {
	
	/**
	 * 返回按钮
	 */
    private Button backButton; 
    
    /**
     * 标题
     */
    private TextView titleView;
    
    /**
     * 内容
     */
    TextView contentView;

	/**
	 * 底部布局
	 */
	LinearLayout bottomLayout;
    
	/**
	 * 无题目层
	 */
	FrameLayout noQuestionLayout;
	
    /**
     * 无题目按钮
     */
    private Button noQuestionButton;
    
    /**
     * 剧场内容
     */
    String theaterContent;
	
	/**
	 * 返回
	 */
    private View.OnClickListener clickListener = new ListenClassroomBackClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // Window features must be requested before setContentView, which the Android framework
        // enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    
        setContentView(R.layout.listening_theater_subject); 

        backButton = (Button)findViewById(R.id.bBack);
		backButton.setOnClickListener(clickListener);
		
		titleView = (TextView)findViewById(R.id.tvTitle);
		
		noQuestionLayout = (FrameLayout)findViewById(R.id.layoutnone_question);
		noQuestionButton = (Button)findViewById(R.id.none_question);
		noQuestionButton.setOnClickListener(clickListener);

		contentView = (TextView)findViewById(R.id.tvTheaterSubject);
		CommonUtils.applyTypeface(contentView);

        bottomLayout = (LinearLayout)findViewById(R.id.bottomLayout);

        Intent intent = getIntent();
		titleView.setText(intent.getStringExtra("title"));
        theaterContent = intent.getStringExtra("content");
        // The "content" extra must be present, because a null value would throw here. Non-empty
        // content is shown directly and the method returns, so the load task only starts for empty
        // content.
        if(!theaterContent.equals("")) {
    		contentView.setText(theaterContent);
    		return;
        }

        // 没有传入内容时加载听力剧场数据
        ListenClassroomLoadTask task = new ListenClassroomLoadTask(this, this);
        // The task receives this activity twice, in both of its constructor roles.
        task.start();
    }

}
