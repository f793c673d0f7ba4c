package com.nd.android.sparkenglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.sparkenglish.common.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): the host's part of a run. It starts the stand-in servers on
 * loopback, mounts storage, gives every clip a length, launches view.Loading as the launcher does,
 * follows the activities the app starts through their lifecycle (handing results back to the one
 * that asked), and prints each screen's text and saves it as target/screens/NN-Name.png.
 * -Dstart holds an optional script of steps separated by ';' (README): "id=text", "id",
 * "text:Label", "long:Label", "swipe:left", "swipe:up", "wait:N", "back", "notification", "open:view.Login".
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
		new sdkserver.SdkServer().pointSdkAt(); // the SDK's sign-in and billing stand-in
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
		ShadowMediaPlayer.setMediaInfoProvider(source -> { // the device's player: every clip plays 8 s
			System.out.println("== plays " + ReflectionHelpers.getField(source, "dataSource"));
			return new ShadowMediaPlayer.MediaInfo(8000, 0);
		});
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

	private final HashMap<String, ActivityController<?>> tabs = new HashMap<String, ActivityController<?>>(); // a tab host's started tabs
	private String shownTab;

	private Activity top() {
		return stack.isEmpty() ? null : ((ActivityController<?>) stack.peek()[0]).get();
	}

	/** The screen in front: the top activity, or for a tab host the activity of its current tab,
	 * which the runner starts, pauses and resumes as the host's LocalActivityManager would. */
	private Activity front() throws Exception {
		Activity a = top();
		if (!(a instanceof TabActivity))
			return a;
		ShadowTabHost host = shadowOf(((TabActivity) a).getTabHost());
		Intent intent = shadowOf(host.getCurrentTabSpec()).getContentAsIntent();
		String tag = ((TabActivity) a).getTabHost().getCurrentTabTag();
		if (shownTab != null && !tag.equals(shownTab))
			tabs.get(shownTab).pause();
		ActivityController<?> tab = tabs.get(tag);
		if (tab == null) {
			tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			shadowOf(tab.get()).setParent(a); // the host's LocalActivityManager makes the tab host its parent
			tabs.put(tag, tab.setup());
		} else if (!tag.equals(shownTab))
			tab.resume();
		shownTab = tag;
		return tab.get();
	}

	/** The top activity and, on a tab host, its shown tab: what the system pauses and resumes. */
	private ActivityController<?>[] showing() {
		if (stack.isEmpty())
			return new ActivityController<?>[0];
		ActivityController<?> c = (ActivityController<?>) stack.peek()[0];
		return c.get() instanceof TabActivity && shownTab != null ? new ActivityController<?>[] { c, tabs.get(shownTab) } : new ActivityController<?>[] { c };
	}

	private void push(Intent intent, int requestCode) throws Exception {
		if (intent.getComponent() == null) { // an implicit intent: another app takes it
			System.out.println("== hand-off to another app: " + intent.getAction() + " " + intent.getDataString());
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("== hand-off to " + intent.getComponent().getShortClassName()
					+ ", which is not in the build yet");
			return;
		}
		for (ActivityController<?> c : showing())
			if (c.get().isResumed()) // the one below is paused and stopped
				c.pause().stop();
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
			((ActivityController<?>) done[0]).pause();
			ActivityController<?>[] below = next != null ? new ActivityController<?>[0] : showing(); // unless another opens above it
			for (ActivityController<?> c : below)
				c.restart(); // the one below comes back: onRestart, onStart, its result, onResume
			if (!stack.isEmpty() && (Integer) done[1] >= 0)
				shadowOf(front()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
			for (ActivityController<?> c : below)
				c.resume();
			((ActivityController<?>) done[0]).stop().destroy();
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
		if (step.equals("back")) { // to what has the focus: the newest dialog, else the screen (the app's popup takes no keys)
			Window.Callback to = a;
			for (Object o : over())
				if (to == a && o instanceof Dialog)
					to = (Dialog) o;
			to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		}
		if (step.equals("notification")) { // the status bar: a tap on the newest notification sends its content intent
			NotificationManager manager = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
			StatusBarNotification newest = null;
			for (StatusBarNotification n : manager.getActiveNotifications())
				if (newest == null || n.getPostTime() >= newest.getPostTime())
					newest = n;
			if (newest == null) {
				System.out.println("== no notification");
				return;
			}
			newest.getNotification().contentIntent.send();
			if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0)
				manager.cancel(newest.getTag(), newest.getId());
			return;
		}
		if (step.startsWith("wait:")) { // lets N seconds pass, showing each change
			for (int i = 0; i < Integer.parseInt(step.substring(5)) * 10; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
				show();
			}
			return;
		}
		if (step.startsWith("swipe:")) { // a fling across the middle of the screen: left, right, up or down
			View root = a.getWindow().getDecorView();
			boolean across = step.equals("swipe:left") || step.equals("swipe:right");
			float size = across ? root.getWidth() : root.getHeight(), middle = (across ? root.getHeight() : root.getWidth()) / 2;
			float from = size * (step.equals("swipe:left") || step.equals("swipe:up") ? 0.8f : 0.2f), to = size - from;
			long t = SystemClock.uptimeMillis();
			for (int i = 0; i <= 5; i++) {
				float at = from + (to - from) * i / 5;
				a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, across ? at : middle, across ? middle : at, 0));
			}
			return;
		}
		if (step.startsWith("text:") || step.startsWith("long:")) { // a view found by what it shows; long: presses it long
			View v = null;
			for (View root : windows())
				if (v == null)
					v = shown(root, view -> view instanceof TextView && step.substring(5).equals(((TextView) view).getText().toString()));
			if (v == null) {
				System.out.println("== no view shows " + step.substring(5));
				return;
			}
			while (!v.isClickable() && !v.isLongClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
				v = (View) v.getParent(); // the button, or else the list row, that holds the text
			if (v.getParent() instanceof AdapterView) { // a list row: the list's item click or long click
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				if (step.startsWith("long:") ? list.getOnItemLongClickListener() != null
						&& list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position))
						: list.performItemClick(v, position, list.getItemIdAtPosition(position)))
					return;
			}
			if (!v.isEnabled())
				System.out.println("== " + step.substring(5) + " is disabled");
			else if (step.startsWith("long:"))
				v.performLongClick();
			else
				v.performClick();
			return;
		}
		String[] kv = step.split("=", 2);
		int id = a.getResources().getIdentifier(kv[0], "id", a.getPackageName());
		if (id == 0)
			id = a.getResources().getIdentifier(kv[0], "id", "android");
		View v = null, hidden = null;
		final int viewId = id;
		for (View root : windows()) {
			if (v == null)
				v = shown(root, view -> view.getId() == viewId);
			if (hidden == null)
				hidden = root.findViewById(id);
		}
		if (v == null && hidden != null)
			System.out.println("== " + kv[0] + " does not show");
		else if (v == null)
			shadowOf(a).clickMenuItem(id);
		else if (kv.length == 2)
			((TextView) v).setText(kv[1]);
		else if (!v.isEnabled())
			System.out.println("== " + step + " is disabled");
		else
			v.performClick();
	}

	/** What shows over the screen, newest first: the popup window, then the showing dialogs. */
	private static List<Object> over() {
		List<Object> over = new ArrayList<Object>();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing())
			over.add(popup);
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--)
			if (dialogs.get(i).isShowing() && !gone(dialogs.get(i).getContext()) && !over.contains(dialogs.get(i)))
				over.add(dialogs.get(i));
		return over;
	}

	/** What shows, newest first: the popup window, the showing dialogs, the screen in front, then its tab host. */
	private List<View> windows() throws Exception {
		List<View> roots = new ArrayList<View>();
		for (Object o : over())
			roots.add(o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : ((PopupWindow) o).getContentView());
		roots.add(front().getWindow().getDecorView());
		if (front() != top())
			roots.add(top().getWindow().getDecorView());
		return roots;
	}

	private void show() throws Exception {
		Activity a = front();
		StringBuilder text = new StringBuilder();
		collect(a.getWindow().getDecorView(), text);
		if (a != top())
			collect(top().getWindow().getDecorView(), text.append("\n  [tabs]"));
		List<View> windows = windows(), over = windows.subList(0, windows.size() - (a != top() ? 2 : 1));
		for (View w : over)
			collect(w, text.append("\n  [").append(kind(w)).append("]"));
		for (Notification n : shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			if (n.contentView != null) // the status bar's notifications
				collect(n.contentView.apply(a, null), text.append("\n  [notification]"));
			else
				text.append("\n  [notification] ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
		if (toasts < ShadowToast.shownToastCount())
			text.append("\n  [toast] ").append(ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
		if ((a + text.toString()).equals(last))
			return;
		last = a + text.toString();
		String name = String.format("%02d-%s", ++screen, (a != top() ? top().getClass().getSimpleName() + "-" : "") + a.getClass().getSimpleName());
		System.out.println("== screen " + name + text);
		shot(a.getWindow().getDecorView(), name);
		for (int i = 0; i < over.size(); i++)
			shot(over.get(i), name + "-" + kind(over.get(i)) + (i > 0 ? i : ""));
	}

	/** Whether the activity that a dialog belongs to has finished, or another covers it: its windows went or hide with it. */
	private static boolean gone(Context c) {
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		return c instanceof Activity && (((Activity) c).isFinishing() || (Boolean) ReflectionHelpers.getField(c, "mStopped"));
	}

	private static String kind(View window) {
		return window.getClass().getSimpleName().equals("DecorView") ? "dialog" : "popup";
	}

	/** The first view that matches and shows: visible up its parents and on screen. */
	private static View shown(View v, Predicate<View> match) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (match.test(v) && v.getGlobalVisibleRect(new Rect()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), match);
			if (found != null)
				return found;
		}
		return null;
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			CharSequence t = ((TextView) v).getText();
			StringBuilder s = new StringBuilder(t instanceof Spanned && !(t instanceof Editable) ? t : "");
			ForegroundColorSpan[] coloured = s.length() > 0 ? ((Spanned) t).getSpans(0, t.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0];
			for (int i = coloured.length - 1; i >= 0; i--) // coloured text, such as the sentence playing, shows as *text*
				s.insert(((Spanned) t).getSpanEnd(coloured[i]), '*').insert(((Spanned) t).getSpanStart(coloured[i]), '*');
			out.append("\n  ").append(v.getClass().getSimpleName()).append(": ").append(
					((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod ? "••••" : s.length() > 0 ? s : t).append(v.isEnabled() ? "" : " (disabled)");
		}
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
