/*
 * Shows a back button and four text tabs that share one TabClickListener. Each tab is tagged with
 * the CommonView class and given a fixed id from 0 to 3 in layout order.
 */
package com.nd.android.sparkenglish.view.listening;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;

//精听专项练习
public class SpecialPractice extends Activity {

	private View.OnClickListener backListener = new BackClickListener(this);
    private Button backButton;
    private TextView shortDialogText, longDialogText, shortPassageText, compoundDictationText;
    
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	    
	    
	    // requestWindowFeature must run before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.listening_special_practice);
	    
	    backButton = (Button)findViewById(R.id.bBack);
        backButton.setOnClickListener(backListener);

        shortDialogText = (TextView) findViewById(R.id.tvShortDialog);
        shortDialogText.setTag(CommonView.class);
        shortDialogText.setOnClickListener(tabClickListener);
        // setId runs after the lookup. From this point, findViewById with the layout id no longer
        // finds this view, and getId returns 0 to 3 instead.
        shortDialogText.setId(0);

        longDialogText= (TextView) findViewById(R.id.tvLongDialog);
        longDialogText.setTag(CommonView.class);
        longDialogText.setOnClickListener(tabClickListener);
        longDialogText.setId(1);

        shortPassageText = (TextView) findViewById(R.id.tvShortPassage);
        shortPassageText.setTag(CommonView.class);
        shortPassageText.setOnClickListener(tabClickListener);
        shortPassageText.setId(2);

        compoundDictationText = (TextView) findViewById(R.id.tvCompoundDictation);
        compoundDictationText.setTag(CommonView.class);
        compoundDictationText.setOnClickListener(tabClickListener);
        compoundDictationText.setId(3);
	}
}
