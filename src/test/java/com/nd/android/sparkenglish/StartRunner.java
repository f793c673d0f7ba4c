package com.nd.android.sparkenglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.android.sparkenglish.common.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): the host's part of a run. It starts the app-server stand-in on
 * loopback, launches view.Loading as the launcher does, follows the activities the app starts
 * (handing results back to the one that asked), and prints each screen's text and saves it as
 * target/screens/NN-Name.png. -Dstart holds an optional script of steps separated by ';':
 * "id=text" types into a field, "id" clicks a view of the screen or its dialog (else a menu item),
 * "back" presses Back, "open:view.Login" starts an activity as `am start` does, "text:Label" clicks
 * the view that shows Label.
 * -Dstart.callFrom91U=JSON passes the companion launcher's extra to Loading; "user:password" has
 * the runner act as that launcher: it makes the account at the stand-in and passes its session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
	private final ArrayDeque<Object[]> stack = new ArrayDeque<Object[]>(); // {controller, requestCode}
	private int screen, toasts;
	private String last = "";

	@Test
	public void start() throws Exception {
		String script = System.getProperty("start");
		Assume.assumeNotNull(script);
		TestHost.serve();
		System.setProperty("spark.recommend.url", new recommend.RecommendServer().url()); // the recommendation stand-in
		TestHost.trapExit();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		String extra = System.getProperty("start.callFrom91U");
		if (extra != null && !extra.startsWith("{")) { // user:password, an account the launcher made
			String[] up = extra.split(":", 2);
			extra = new JSONObject().put("username", up[0]).put("sid", TestHost.companionSession(up[0], up[1])).toString();
		}
		if (extra != null)
			launch.putExtra("callFrom91U", extra);
		try {
			push(launch.setClassName(RuntimeEnvironment.getApplication(), "com.nd.android.sparkenglish.view.Loading"), -1);
			for (String step : script.equals("true") ? new String[0] : script.split(";")) {
				System.out.println("> " + step);
				act(step.trim());
				follow();
			}
		} catch (TestHost.Exit e) {
			System.out.println("== the app exited");
		} finally {
			TestHost.done();
		}
	}

	private final HashMap<String, Activity> tabs = new HashMap<String, Activity>(); // a tab host's started tabs

	private Activity top() {
		return stack.isEmpty() ? null : ((ActivityController<?>) stack.peek()[0]).get();
	}

	/** The screen in front: the top activity, or for a tab host the activity of its current tab,
	 * which the runner starts as the host's LocalActivityManager would. */
	private Activity front() throws Exception {
		Activity a = top();
		if (!(a instanceof TabActivity))
			return a;
		ShadowTabHost host = shadowOf(((TabActivity) a).getTabHost());
		Intent intent = shadowOf(host.getCurrentTabSpec()).getContentAsIntent();
		String tag = ((TabActivity) a).getTabHost().getCurrentTabTag();
		Activity tab = tabs.get(tag);
		if (tab == null) {
			tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			tabs.put(tag, tab);
		}
		return tab;
	}

	private void push(Intent intent, int requestCode) throws Exception {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("== hand-off to " + intent.getComponent().getShortClassName()
					+ ", which is not in the build yet");
			return;
		}
		stack.push(new Object[] { Robolectric.buildActivity(cls, intent).setup(), requestCode });
		show();
		follow();
	}

	/** Runs the app's queued work, then opens what it started or returns to what it finished. */
	private void follow() throws Exception {
		settle();
		Activity top = top();
		if (top == null)
			return;
		IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
		if (next == null && top != front())
			next = shadowOf(front()).getNextStartedActivityForResult();
		if (top.isFinishing()) {
			Object[] done = stack.pop();
			System.out.println("== " + top.getClass().getSimpleName() + " finished");
			if (!stack.isEmpty() && (Integer) done[1] >= 0)
				shadowOf(front()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
		}
		if (next != null)
			push(next.intent, next.requestCode);
		else if (top.isFinishing())
			follow();
		else
			show();
	}

	private void settle() throws InterruptedException {
		for (int quiet = 0; quiet < 5; quiet = AppState.inBackground ? 0 : quiet + 1) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(40);
		}
	}

	private void act(String step) throws Exception {
		Activity a = front();
		if (step.startsWith("open:")) {
			push(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.nd.android.sparkenglish." + step.substring(5)), -1);
			return;
		}
		if (step.equals("back")) {
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		}
		if (step.startsWith("text:")) { // a view found by what it shows, for views whose ids the app replaced
			View v = withText(front().getWindow().getDecorView(), step.substring(5));
			if (v == null) {
				System.out.println("== no view shows " + step.substring(5));
				return;
			}
			for (View row = v; row.getParent() instanceof View; row = (View) row.getParent())
				if (row.getParent() instanceof AdapterView) { // a list row: the list's item click
					AdapterView<?> list = (AdapterView<?>) row.getParent();
					int position = list.getPositionForView(row);
					if (list.performItemClick(row, position, list.getItemIdAtPosition(position)))
						return;
				}
			v.performClick();
			return;
		}
		String[] kv = step.split("=", 2);
		int id = a.getResources().getIdentifier(kv[0], "id", a.getPackageName());
		if (id == 0)
			id = a.getResources().getIdentifier(kv[0], "id", "android");
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d != null && d.isShowing() ? d.findViewById(id) : null;
		if (v == null)
			v = a.findViewById(id);
		if (v == null && a != top())
			v = top().findViewById(id);
		if (v == null)
			shadowOf(a).clickMenuItem(id);
		else if (kv.length == 2)
			((TextView) v).setText(kv[1]);
		else
			v.performClick();
	}

	private void show() throws Exception {
		Activity a = front();
		StringBuilder text = new StringBuilder();
		collect(a.getWindow().getDecorView(), text);
		if (a != top())
			collect(top().getWindow().getDecorView(), text.append("\n  [tabs]"));
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			collect(d.getWindow().getDecorView(), text.append("\n  [dialog]"));
		if (toasts < ShadowToast.shownToastCount())
			text.append("\n  [toast] ").append(ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
		if ((a + text.toString()).equals(last))
			return;
		last = a + text.toString();
		String name = String.format("%02d-%s", ++screen, (a != top() ? top().getClass().getSimpleName() + "-" : "") + a.getClass().getSimpleName());
		System.out.println("== screen " + name + text);
		shot(a.getWindow().getDecorView(), name);
		if (d != null && d.isShowing())
			shot(d.getWindow().getDecorView(), name + "-dialog");
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append("\n  ").append(v.getClass().getSimpleName()).append(": ").append(
					((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod ? "••••" : ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	private static void shot(View root, String name) throws Exception {
		if (root.getWidth() == 0)
			return;
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		new File("target/screens").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
