package com.pr.meihui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZPZKSharePreferences;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts a fresh stand-in server for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected Application app;
	protected BackendServer server;
	private HttpServer other;

	@Before
	public void startServer() {
		app = RuntimeEnvironment.getApplication();
		server = BackendServer.start();
		ZPZKSharePreferences.saveurlHead(app, server.url());
	}

	@After
	public void stopServer() {
		server.stop();
		if (other != null) {
			other.stop(0);
		}
	}

	/** Lets background requests finish and runs what they post to the main thread. */
	protected static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Waits for the next screen that the activity starts and returns its intent. */
	protected static Intent nextScreen(Activity activity) {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Taps a text as a finger would: the nearest view around the first view showing it (showing
	 * exactly this text, if one does) that takes clicks.
	 */
	protected static void tap(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View view = found.get(0);
		for (View shown : found) {
			if (text.equals(((TextView) shown).getText().toString())) {
				view = shown;
				break;
			}
		}
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The intent with which a push message opens a screen. */
	protected static Intent message(Class<?> screen, String id, String ptype) {
		return new Intent().setClassName("com.pr.meihui", screen.getName()).putExtra("id", id)
				.putExtra("ptype", ptype);
	}

	/** The list inside a pull-to-refresh view. */
	protected static ListView listOf(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The number of the list's own rows, without its header and footer. */
	protected static int rowCount(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Scrolls as a finger would until the list's last row (its footer) is in view. */
	protected static void scrollToEnd(ListView list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(200);
		}
	}

	/** Points the app at another server, which answers every request with body. */
	protected void answerAll(String body) {
		if (other != null) {
			other.stop(0);
		}
		try {
			other = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		other.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		other.start();
		ZPZKSharePreferences.saveurlHead(app, "http://127.0.0.1:" + other.getAddress().getPort());
	}

	/** A finger drags the pull-to-refresh list or grid down from its top and lets go. */
	protected static void pullDown(Activity screen, int id) {
		PullToRefreshAdapterViewBase<?> pull = (PullToRefreshAdapterViewBase<?>) screen.findViewById(id);
		pull.getRefreshableView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 110; y <= 600; y += 10) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/**
	 * Scrolls the pull-to-refresh list to its end and pulls it down while the server holds back
	 * the next page, then lets both answers through and waits for the refresh to end.
	 */
	protected void pullDownWhileTheNextPageLoads(Activity screen, int id) {
		synchronized (server) {
			scrollToEnd(listOf(screen, id));
			pullDown(screen, id);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		await(() -> !((PullToRefreshListView) screen.findViewById(id)).isRefreshing());
	}

	/** The drawable resource that an image view shows. */
	protected static int drawn(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	protected static String screenOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Registers a new account on the server and stores it as signed in, as sign-in does. */
	protected int signedInUser(String phone) {
		BaseClass answer = HttpFactory.getInstance().signUp(app, phone, "用户" + phone, "secret1");
		int id = answer.getUser_info().getId();
		ZpzkUtil.saveUser_Id(app, id);
		ZpzkUtil.setRegisterStatus(app, ZpzkUtil.HAS_SELECTED_OR_HAS_LOGIN);
		return id;
	}

	/** The server's answer to GET clicks: the ids of the products that the user went to buy. */
	protected String clicks(int userId) {
		try (Scanner answer = new Scanner(new URL(server.url() + "/clicks?user_id=" + userId).openStream(), "UTF-8")) {
			return answer.useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
