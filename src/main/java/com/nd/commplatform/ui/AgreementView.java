/*
 * Frame view that shows the registration agreement text and wires click handlers to its agree,
 * disagree and close controls. The layout is inflated to fill the frame, then the text is read
 * once at construction from a zip in the app assets. A read failure is only printed, so the text
 * view keeps whatever the layout gave it. refresh does nothing, so the text is never reloaded.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class AgreementView extends BaseFrameView {
	private LayoutInflater inflater;

	private TextView agreementView;
	private Button agreeButton;
	private Button disagreeButton;
	private ImageView closeButton;

	@SuppressWarnings("static-access")
	public AgreementView(Context context) {
		super(context);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
		addView((LinearLayout) inflater.inflate(LayoutRes.agreementView, null),
				new LinearLayout.LayoutParams(-1, -1));

		this.agreementView = (TextView) findViewById(IdRes.agreementText);
		// HideReturnsTransformationMethod shows the text as plain characters instead of masking
		// it.
		this.agreementView
				.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
		try {
			this.agreementView.setText(readAgreement(this.context));
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.agreeButton = ((Button) findViewById(IdRes.bottomButton));
		this.agreeButton.setOnClickListener(new PreAccountClickListener (
				this));
		this.disagreeButton = ((Button) findViewById(IdRes.disagreeButton));
		this.disagreeButton
				.setOnClickListener(new PreAccountClickListener2 (
						this));
		this.closeButton = ((ImageView) findViewById(IdRes.closeImage));
		this.closeButton.setOnClickListener(new RetryClickListener (
				this));
	}

	// Reads the agreement text from the zipped asset
	private static String readAgreement(Context context) throws IOException {
		String filename = "nd_regist_agreement.zip";
		ZipInputStream zis = new ZipInputStream(context.getAssets().open(
				filename));
		// InputStreamReader without a charset decodes with the platform default charset.
		BufferedReader zr = new BufferedReader(new InputStreamReader(zis));
		StringBuffer buffer = new StringBuffer();
		String str = "";
		// Entries are scanned in order until the one named nd_regist_agreement.txt; reading
		// through zr works because the ZipInputStream serves the data of the entry just returned
		// by getNextEntry. Every line gets a CRLF ending, the last included, so lines "a" and "b"
		// give "a\r\nb\r\n". With no matching entry the result is an empty string.
		while (true) {
			ZipEntry ze = zis.getNextEntry();
			if (ze == null)
				break;
			filename = ze.getName();
			if (filename.equals("nd_regist_agreement.txt")) {
				while ((str = zr.readLine()) != null)
					buffer.append(str + "\r\n");
				break;
			}
		}
		zr.close();
		zis.close();
		return buffer.toString();
	}

	@Override
	public final void refresh(boolean forceRefresh, int status) {
	}
}
