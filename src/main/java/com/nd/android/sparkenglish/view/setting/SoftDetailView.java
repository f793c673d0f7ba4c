/*
 * Detail screen for one software entry, built entirely in onCreate from intent extras: "title"
 * fills the header and the serializable "data" SoftwareInfo fills name, license, company,
 * description, rating and icon. The rating becomes a row of five gold or gray star images, and the
 * icon comes from ImageCache with a bundled fallback. The back and download listeners are fields
 * created together with the activity, before onCreate attaches them to their views.
 */
package com.nd.android.sparkenglish.view.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.download.ImageCache;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.entity.SoftwareInfo;

/**
 * 软件详情
 */
public class SoftDetailView extends BaseDlgActivity {

    private Button backButton;
    private RelativeLayout downloadLayout;
    private TextView titleText;
    private TextView titleIdText;
    private TextView licenseText;
    private TextView companyText;
    private ImageView ratingStar1;
    private ImageView ratingStar2;
    private ImageView ratingStar3;
    private ImageView ratingStar4;
    private ImageView ratingStar5;
    private ImageView softImage;
    private TextView descriptionText;
    private ImageCache softService;
    private View.OnClickListener backClickListener = new CloseClickListener(this);
    private View.OnClickListener downloadClickListener = new SoftDownloadClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.soft_detail);
        backButton = (Button) this.findViewById(R.id.bBack);
        backButton.setOnClickListener(backClickListener);
        downloadLayout = (RelativeLayout) this.findViewById(R.id.softDownload);
        downloadLayout.setOnClickListener(downloadClickListener);
        titleText = (TextView) this.findViewById(R.id.tvTitle);
        titleIdText = (TextView) this.findViewById(R.id.titleId);
        licenseText = (TextView) this.findViewById(R.id.license);
        companyText = (TextView) this.findViewById(R.id.company);
        ratingStar1 = (ImageView) this.findViewById(R.id.fRating1);
        ratingStar2 = (ImageView) this.findViewById(R.id.fRating2);
        ratingStar3 = (ImageView) this.findViewById(R.id.fRating3);
        ratingStar4 = (ImageView) this.findViewById(R.id.fRating4);
        ratingStar5 = (ImageView) this.findViewById(R.id.fRating5);
        softImage = (ImageView) this.findViewById(R.id.image);
        descriptionText = (TextView) this.findViewById(R.id.tvSoftDes);

        softService = new ImageCache();

        titleText.setText(this.getIntent().getStringExtra("title"));
        // RecommendItemClickListener and Soft91ItemClickListener put this extra alongside the
        // title before starting this activity.
        SoftwareInfo softInfo = (SoftwareInfo) getIntent().getSerializableExtra("data");
        titleIdText.setText(softInfo.getSoftName());
        // The license is shown wrapped in parentheses, e.g. "abc" becomes "(abc)".
        licenseText.setText("(" + softInfo.getLicense() + ")");
        companyText.setText(softInfo.getCompany());
        descriptionText.setText(softInfo.getDescribe());
        // The entry rides on the download row as its tag, so the download click listener, which
        // receives only the clicked view, can reach it.
        downloadLayout.setTag(softInfo);

        // A fractional rating is truncated by the cast, e.g. 3.7 gives 3 gold and 2 gray stars.
        int i = (int) softInfo.getRating();
        // Zero or negative ratings still show one gold star, the same as a rating of 1.
        if (i <= 0) {
            ratingStar1.setImageResource(R.drawable.star_gold);
            ratingStar2.setImageResource(R.drawable.star_gray);
            ratingStar3.setImageResource(R.drawable.star_gray);
            ratingStar4.setImageResource(R.drawable.star_gray);
            ratingStar5.setImageResource(R.drawable.star_gray);
        } else {
            switch (i) {
            case 1:
                ratingStar1.setImageResource(R.drawable.star_gold);
                ratingStar2.setImageResource(R.drawable.star_gray);
                ratingStar3.setImageResource(R.drawable.star_gray);
                ratingStar4.setImageResource(R.drawable.star_gray);
                ratingStar5.setImageResource(R.drawable.star_gray);
                break;
            case 2:
                ratingStar1.setImageResource(R.drawable.star_gold);
                ratingStar2.setImageResource(R.drawable.star_gold);
                ratingStar3.setImageResource(R.drawable.star_gray);
                ratingStar4.setImageResource(R.drawable.star_gray);
                ratingStar5.setImageResource(R.drawable.star_gray);
                break;
            case 3:
                ratingStar1.setImageResource(R.drawable.star_gold);
                ratingStar2.setImageResource(R.drawable.star_gold);
                ratingStar3.setImageResource(R.drawable.star_gold);
                ratingStar4.setImageResource(R.drawable.star_gray);
                ratingStar5.setImageResource(R.drawable.star_gray);
                break;
            case 4:
                ratingStar1.setImageResource(R.drawable.star_gold);
                ratingStar2.setImageResource(R.drawable.star_gold);
                ratingStar3.setImageResource(R.drawable.star_gold);
                ratingStar4.setImageResource(R.drawable.star_gold);
                ratingStar5.setImageResource(R.drawable.star_gray);
                break;
            // A rating of 5 or more fills all five stars.
            default:
                ratingStar1.setImageResource(R.drawable.star_gold);
                ratingStar2.setImageResource(R.drawable.star_gold);
                ratingStar3.setImageResource(R.drawable.star_gold);
                ratingStar4.setImageResource(R.drawable.star_gold);
                ratingStar5.setImageResource(R.drawable.star_gold);
            }
        }

        // The cache lookup gets the item as well; when it returns null the bundled smile image is
        // shown instead.
        Drawable drawable = ImageCache.loadDrawable(softInfo.getIcoPath(), softInfo);
        if (drawable == null) {
            softImage.setImageResource(R.drawable.smile);
        } else {
            softImage.setImageDrawable(drawable);
        }
    }
}
