/*
 * Lists vocabulary words for one dictionary id in a ListView. onCreate reads the title, the
 * dictionary id and the word total from the intent, then starts a ProgressTask that runs
 * loadCallback. Load results reach the UI as messages sent through postMessage to a Handler. The
 * word list, the paging values (page 0, 20 per page), the footer and the layouts are
 * package-visible and shared with separately defined listener and handler objects, each built with
 * this activity.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.LearnCallback;
import com.nd.android.sparkenglish.common.ProgressTask;

import java.util.ArrayList;

public class ListenVocabularyView extends BaseDlgActivity {
	
	/**
	 * 返回按钮
	 */
    private Button backButton; 
    
    /**
     * 标题
     */
    private TextView titleView;
    
    /**
     * 单词列表
     */
    ListView wordList;

	/**
	 * 底部布局
	 */
	LinearLayout bottomLayout;
    
    /**
     * 列表适配器
     */
    VocabularyAdapter wordAdapter;

	/**
	 * 数据为空
	 */
	RelativeLayout emptyLayout;
	/**
	 * Holds the text shown inside emptyLayout when there are no words.
	 */
	TextView emptyText;
	
	/**
	 * 加载等待
	 */
	LinearLayout loadingLayout;
    
	/**
	 * 无题目层
	 */
	FrameLayout noQuestionLayout;
	
    /**
     * 无题目按钮
     */
    Button noQuestionButton;

    /**
     * 词汇分类ID
     */
    int dictId;
    
    /**
     * 词汇列表
     */
    ArrayList words = new ArrayList();

    /**
     * 当前页
     */
    int pageIndex = 0;
    
    /**
     * 页长
     */
    int pageSize = 20;
    
    /**
     * 总数
     */
    int totalNum = 0;
    
    /**
     * 词汇加载器
     */
    private ProgressTask wordLoader;
    
    /**
     * 加载消息处理队列
     */
	Handler handler = new ListenVocabularyMessageHandler(this);
    					
	/**
	 * 列表中的更多项
	 */
	View footerView = null;

    /**
     * 加载列表
     */
	private LearnCallback loadCallback = new ListenVocabularyLoadCallback(this);
	
    /**
     * 列表项点击
     */
	AdapterView.OnItemClickListener itemClickListener =
			new ListenVocabularyItemClickListener(this);
    
	/**
	 * 返回
	 */
    private View.OnClickListener clickListener = new ListenVocabularyBackClickListener(this);
    
	/**
	 * 加载
	 */
	View.OnClickListener noQuestionListener = new ListenVocabularyMoreClickListener(this);

	/**
	 * 向加载消息处理队列发送消息
	 */
	void postMessage(Message message) {
		// The null check lets postMessage drop a message instead of throwing if the handler is
		// unset.
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    
        setContentView(R.layout.listening_vocabulary); 

        backButton = (Button)findViewById(R.id.bBack);
		backButton.setOnClickListener(clickListener);
		
		titleView = (TextView)findViewById(R.id.tvTitle);
		
		noQuestionLayout = (FrameLayout)findViewById(R.id.layoutnone_question);
		
		noQuestionButton = (Button)findViewById(R.id.none_question);
		noQuestionButton.setOnClickListener(clickListener);

        bottomLayout = (LinearLayout)findViewById(R.id.bottomLayout);

        wordList = (ListView)findViewById(R.id.lvWords);

        Intent intent = getIntent();
		titleView.setText(intent.getStringExtra("title"));
		// A missing dictionary id defaults to 1, and a missing total to 0.
		dictId = intent.getIntExtra("iDictID", 1);
		totalNum = intent.getIntExtra("mTotalNum", 0);

        // The loader starts last, after dictId and totalNum are read, and shows the loading_words
        // text while loadCallback runs.
        wordLoader = new ProgressTask(this, R.string.loading_words, loadCallback);
        wordLoader.startTask();
    }

}
