/*
 * Drives each Android-side job end to end under Robolectric. Each test starts AppActivity, calls
 * InvokeHelper as the native game would, and checks what reached GameShadow, the system services
 * or a loopback HTTP server. Asynchronous jobs are awaited by idling the main looper and polling
 * the recorded calls; serve, await, heard and arg turn those recordings into assertions. Static
 * state, such as GameShadow.calls and the Caches instance, is reset before each test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.accounts.*;
import android.app.*;
import android.content.*;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.*;
import android.net.wifi.WifiManager;
import android.os.*;
import android.provider.Settings;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.*;

import com.adx.AdXTracking;
import com.android.billingclient.api.BillingClient;
import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.facebook.AccessToken;
import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;
import com.tapjoy.Tapjoy;

import java.io.*;
import java.lang.reflect.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.stream.Collectors;

import jp.naver.line.freecoins.sdk.LineFreeCoinsReceiver;

import org.cocos2dx.appUnit.activityUtils.PreferencesUtils;
import org.cocos2dx.appUnit.v3.Pay_V3_Util;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Each job from its start: Android starts AppActivity, the game (GameShadow) calls InvokeHelper. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private AppActivity activity;
	/**
	 * Holds the requests seen by every server this test starts, in arrival order; serve never
	 * clears it.
	 */
	private final List<String> requests = new ArrayList<>();
	private HttpServer server;

	@Before
	public void start() throws Exception {
		// Storage must read as mounted before Caches is built; cacheFiles shows that an unmounted
		// state makes saves return null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clearing the static field makes Caches.getInstance build a new instance for this test.
		Field caches = Caches.class.getDeclaredField("manager");
		caches.setAccessible(true);
		caches.set(null, null); // each test has its own storage
		// The list is static and outlives each test, so old calls would otherwise satisfy await.
		GameShadow.calls.clear();
		// setupActivity runs onCreate, which sets InvokeHelper.instance for the calls below.
		activity = Robolectric.setupActivity(AppActivity.class);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** A vendor's server on loopback; keeps each request as "query|body". */
	private String serve(int status, byte[] body) throws Exception {
		// Only one server runs at a time, so URLs returned earlier stop answering.
		stopServer();
		// Port 0 lets the system pick a free port, which is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The query is null when the URL has none, so a push post is kept as
			// null|regId=&iggid=77.
			requests.add(exchange.getRequestURI().getQuery() + "|" + new String(exchange.getRequestBody().readAllBytes()));
			// A length of -1 tells HttpServer there is no body; 0 would mean a chunked one.
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Runs the main thread until the game has heard name count times; returns the last call. */
	private static String await(String name, int count) throws Exception {
		// 250 rounds of about 20 ms give the job roughly five seconds.
		for (int i = 0; i < 250; i++) {
			// Runs work posted to the main thread, such as handler results and dialog dismiss
			// listeners, before checking.
			idleMainLooper();
			List<String> heard = heard(name);
			if (heard.size() >= count) {
				// count is 1-based: count 2 returns the second matching call.
				return heard.get(count - 1);
			}
			Thread.sleep(20);
		}
		throw new AssertionError(name + " x" + count + " not heard: " + GameShadow.calls);
	}

	private static List<String> heard(String name) {
		// Copies first because worker threads may add while the stream iterates. The [ suffix
		// keeps invokeGoogleLoginSuccess from matching invokeGoogleLoginSuccessByAccount.
		return new ArrayList<>(GameShadow.calls).stream().filter(call -> call.startsWith(name + "[")).collect(Collectors.toList());
	}

	/** The i-th value of a callback "name[a, b, ...]". */
	private static String arg(String call, int i) {
		// Splits on a comma and space, so values must not contain one. Example:
		// invokeGooglePayResult[, 0] gives an empty arg 0 and an arg 1 of 0.
		return call.substring(call.indexOf('[') + 1, call.length() - 1).split(", ")[i];
	}

	// The activity's own jobs.

	@Test
	public void startSetsTheBridge() {
		assertSame(activity, InvokeHelper.instance);
		assertNotNull(activity.handler.getLooper());
		assertSame(activity.getApplicationContext(), AppActivity.getContext());
	}

	@Test
	public void deviceInfoLanguageAndSpace() {
		assertEquals("model:" + Build.MODEL + "sdk:35release:" + Build.VERSION.RELEASE, InvokeHelper.getDeviceInfo());
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		assertEquals("de", InvokeHelper.getLanguage());
		// The default locale is JVM-wide, so it is put back before the other assertions and tests.
		Locale.setDefault(locale);
		// ShadowStatFs uses 4096-byte blocks, and only the 1300 available blocks count: 1300 times
		// 4096 is 5,324,800 bytes, which integer division by 1024 twice turns into 5 MB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000, 2000, 1300);
		assertEquals(1300 * 4096 / 1024 / 1024, InvokeHelper.GetRemainSpace());
	}

	@Test
	public void wifiAndClipboard() {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// Network type 1 is the wifi type. Connected reads as wifi, and disconnected does not.
		shadowOf(connectivity).setNetworkInfo(1, ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, 1, 0, true, State.CONNECTED));
		assertTrue(InvokeHelper.isWifiNet());
		shadowOf(connectivity).setNetworkInfo(1, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, 1, 0, true, State.DISCONNECTED));
		assertFalse(InvokeHelper.isWifiNet());
		InvokeHelper.setWifiEnabled(false);
		assertFalse(activity.getSystemService(WifiManager.class).isWifiEnabled());
		InvokeHelper.setWifiEnabled(true);
		assertTrue(activity.getSystemService(WifiManager.class).isWifiEnabled());
		InvokeHelper.copyToClipboard("code 42");
		assertEquals("code 42", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void finishPopViewClosesTheGame() {
		InvokeHelper.showFinishPopView("Bye", "Server closed", "OK");
		// Idles the main looper so that any posted dialog work has run before the dialog is read.
		idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bye", shadowOf(dialog).getTitle());
		TextView message = dialog.findViewById(android.R.id.message);
		assertEquals(Gravity.CENTER, message.getGravity());
		assertEquals("Server closed", message.getText());
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("OK", ok.getText());
		// The button finishes the activity, as AppActivity.onCreateDialog wires it.
		ok.performClick();
		idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signingKey() {
		byte[] certificate = Base64.getDecoder().decode("MIIBEzCBuwIUblAkm5oXQPrI3SxkRyJP7IVf6pIwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBZzAgFw0yNjEyMTYyMzEwNDJaGA8yMTI2MTEyMjIzMTA0MlowDDEKMAgGA1UEAwwBZzBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABKIdLD1Qkhz0Z+D2eyciOK3btIuA4fcvmv9aiz1dPOEf8gMlM8yxfri4wiqt3B+ruouev1dJEXWnY5m3qIrNwzMwCgYIKoZIzj0EAwIDRwAwRAIgKHG8LFqoNvJw1Yt7E4KqqJsVW8pIc8gqBmR+93HiUvcCIAQPC3zPpy8QnplOf2JqHuWa46QDeKi3RZvdjhBcAXlu");
		// Installs the certificate as the package's only signature, which initSignKey then reads.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] {new Signature(certificate)};
		InvokeHelper.initSignKey();
		assertEquals("e945a874c3801c65494a29cb6c541c7d", InvokeHelper.getSign());
		assertNotNull(InvokeHelper.getPublicKey(certificate));
		// Bytes that do not parse as a certificate give null rather than an exception.
		assertNull(InvokeHelper.getPublicKey(new byte[] {1, 2, 3}));
		// Bytes become uppercase two-digit hex joined by colons: 0x0A and 0xFF give 0A:FF.
		assertEquals("0A:FF", InvokeHelper.convertBytesToString(new byte[] {0x0A, (byte) 0xFF}));
	}

	@Test
	public void cacheFiles() throws Exception {
		Caches caches = Caches.getInstance();
		assertEquals(caches.getRoot(), InvokeHelper.getExternalWritePath());
		// saveToFile returns the same value that hasFile later reports for the saved name.
		assertEquals(caches.saveToFile(new ByteArrayInputStream("abc".getBytes()), "a.txt"), caches.hasFile("a.txt"));
		assertArrayEquals(new String[] {"a.txt"}, caches.files(""));
		assertArrayEquals("abc".getBytes(), caches.getFileContent("a.txt").readAllBytes());
		// Yields two bytes and then fails, to check that a failed write leaves nothing behind.
		InputStream failing = new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()), new InputStream() {
			public int read() throws IOException {
				throw new IOException();
			}
		});
		assertThrows(IOException.class, () -> caches.saveToFile(failing, "b.txt")); // no truncated file is kept
		assertNull(caches.hasFile("b.txt"));
		caches.clearCache();
		assertNull(caches.hasFile("a.txt"));
		// With storage unmounted, saving and reading both give null instead of touching files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(caches.saveToFile(new ByteArrayInputStream("abc".getBytes()), "a.txt"));
		assertNull(caches.getFileContent("a.txt"));
	}

	@Test
	public void urlsWithTheGameId() {
		// setGameId writes AppActivity.GameId and appends the game id query to the static pay URL,
		// which payServer later replaces.
		InvokeHelper.setGameId("1051");
		assertEquals("1051", AppActivity.GameId);
		assertTrue(Pay_V3_Util.IGG_PAY_URL.endsWith("?gameid=1051"));
		assertEquals("http://collect.vendor.example/adlog.php?g_id=1051&userid=77&channel=gp", InvokeHelper.getReportAdxChannelUrl("1051", "77", "gp"));
	}

	// Web views, keyboard and image download.

	@Test
	public void leaderImageIsKeptOnlyWithItsMd5() throws Exception {
		// All three downloads hit the loopback server; arg 3 is the complete flag.
		String url = serve(200, "png".getBytes());
		InvokeHelper.downLoadImg(url, "BFF139FA05AC583F685A523AB3D110A0", "leader.png");
		assertEquals("true", arg(await("invokeDonwloadImgOver", 1), 3));
		assertArrayEquals("png".getBytes(), Caches.getInstance().getFileContent("leader.png").readAllBytes());
		// A digest that does not match the bytes gives false and writes no file.
		InvokeHelper.downLoadImg(url, "00000000000000000000000000000000", "wrong.png");
		assertEquals("false", arg(await("invokeDonwloadImgOver", 2), 3));
		// A 404 makes openStream throw, so the download fails before hashing.
		InvokeHelper.downLoadImg(serve(404, new byte[0]), "d41d8cd98f00b204e9800998ecf8427e", "missing.png");
		assertEquals("false", arg(await("invokeDonwloadImgOver", 3), 3));
		assertArrayEquals(new String[] {"leader.png"}, Caches.getInstance().files(""));
	}

	@Test
	public void keyBoardSendsTheText() throws Exception {
		// The test runs on the main thread, so runOnUiThread runs at once and the dialog exists
		// without idling.
		InvokeHelper.showKeyBoard();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Arthur");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("invokeKeyBoardRespone[Arthur]", await("invokeKeyBoardRespone", 1));
	}

	@Test
	public void urlsAndHtmlInTheWebView() throws Exception {
		// Type 0 opens the URL in another app through an intent.
		InvokeHelper.LoadURL(0, "News", "https://a.example/");
		assertEquals("https://a.example/", shadowOf(activity).getNextStartedActivity().getDataString());
		// Type 2 ignores the URL and opens a page whose address ends in ?id= and the package name.
		InvokeHelper.LoadURL(2, "Rate", "");
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("?id=" + activity.getPackageName()));
		InvokeHelper.LoadURL(1, "News", "https://a.example/");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("News", shadowOf(dialog).getTitle());
		assertEquals("https://a.example/", shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
		// closeWebView and cancelling both dismiss the dialog, and each dismissal tells the game
		// once.
		InvokeHelper.closeWebView();
		await("notifyCloseWebView", 1);
		InvokeHelper.LoadURL(1, "News", "https://a.example/");
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		await("notifyCloseWebView", 2);
		// HTML content goes through WebviewDialog into the same web dialog, and idling lets it be
		// shown.
		InvokeHelper.loadWebViewWithHtmlContent(0, 0, "Rules", "<p>Be kind</p>");
		idleMainLooper();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rules", shadowOf(dialog).getTitle());
		assertEquals("<p>Be kind</p>", shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadDataWithBaseURL().data);
	}

	// Sign-in and advertising id.

	private void deviceId(String id) {
		// Writes ANDROID_ID, which GuestLoginUtil signs in with.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	@Test
	public void guestAndFacebookLogin() throws Exception {
		deviceId("device-1");
		InvokeHelper.RequestGuestLogin();
		// Two sign-ins from one device must give the same iggId.
		InvokeHelper.RequestGuestLogin();
		assertEquals(arg(await("invokeGuestLoginSuccess", 1), 0), arg(await("invokeGuestLoginSuccess", 2), 0));
		deviceId("");
		InvokeHelper.RequestGuestLogin();
		await("invokeGuestLoginFailed", 1);
		// Without a current token, the Facebook sign-in fails without calling SignInService.
		AccessToken.setCurrentAccessToken(null);
		InvokeHelper.RequestFacebookLogin();
		await("invokeFacebookLoginFailed", 1);
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fan@example.com"));
		InvokeHelper.RequestFacebookLogin();
		// Arg 2 of the success is the email carried by the access token.
		assertEquals("fan@example.com", arg(await("invokeFacebookLoginSuccess", 1), 2));
	}

	@Test
	public void googleLoginAndBinding() throws Exception {
		// There are no Google accounts yet, so the first login has no account and fails.
		InvokeHelper.RequestGoogleLogin();
		await("invokeGoogleLoginFailed", 1);
		for (String name : new String[] {"a@gmail.com", "b@gmail.com"}) {
			shadowOf(AccountManager.get(activity)).addAccount(new Account(name, "com.google"));
		}
		// getGoogleAccounts joins the names with |, in the order they were added.
		assertEquals("a@gmail.com|b@gmail.com", InvokeHelper.getGoogleAccounts());
		InvokeHelper.RequestGoogleLogin();
		assertEquals("a@gmail.com", arg(await("invokeGoogleLoginSuccess", 1), 2));
		InvokeHelper.requestGoogleLoginByAccount("b@gmail.com");
		assertEquals("b@gmail.com", arg(await("invokeGoogleLoginSuccessByAccount", 1), 2));

		// Binding needs a session, so a guest login comes first; its iggId and token are args 0
		// and 1.
		deviceId("device-2");
		InvokeHelper.RequestGuestLogin();
		String guest = await("invokeGuestLoginSuccess", 1);
		InvokeHelper.RequestGoogleBinding();
		assertEquals(arg(guest, 0), arg(await("invokeGoogleBindingSuccess", 1), 0));
		InvokeHelper.requestGoogleBindingByAccount("b@gmail.com", arg(guest, 1));
		assertEquals(arg(guest, 0), arg(await("invokeGoogleBindingSuccess", 2), 0));
		// A token that SignInService never issued makes the binding fail.
		InvokeHelper.requestGoogleBindingByAccount("b@gmail.com", "never-issued");
		await("invokeGoogleBindingFailed", 1);
	}

	@Test
	public void advertisingIdOncePerRequestAndAdxSignUpOnce() throws Exception {
		InvokeHelper.requestAdvertisingId();
		// The first request fetches the id on a worker thread, and await idles until it lands.
		await("invokeGetAdvertisingIdSuccess", 1);
		InvokeHelper.requestAdvertisingId();
		// The second request finds a kept id, so one idle is enough for a second success.
		idleMainLooper();
		assertEquals(2, heard("invokeGetAdvertisingIdSuccess").size());
		AdXTracking.events.clear();
		InvokeHelper.PostAdxInfo("mag-1", "other");
		InvokeHelper.PostAdxInfo("mag-2", "other");
		// Only the first post makes a Sign_Up event, and it carries the activity's advertising id
		// rather than the auid argument.
		assertEquals("[Sign_Up:mag-1:" + activity.getAuid() + "]", AdXTracking.events.toString());
	}

	// Purchases.

	private void payServer(int status) throws Exception {
		// Sets the game id first, then points the pay URL at a fresh loopback server with the
		// query that setGameId would add.
		InvokeHelper.setGameId("1051");
		Pay_V3_Util.IGG_PAY_URL = serve(status, new byte[0]) + "?gameid=1051";
	}

	@Test
	public void purchases() throws Exception {
		payServer(500);
		// gems_1 is not paid, so no purchase comes back: the result is an empty token and 0, and
		// no request is sent.
		InvokeHelper.BuyProduct("gems_1", 77L);
		assertEquals("invokeGooglePayResult[, 0]", await("invokeGooglePayResult", 1));
		// The next purchase is paid, but the 500 answer refuses it, so it is not consumed.
		BillingClient.setNextPurchasePaid(true);
		InvokeHelper.BuyProduct("gems_2", 77L);
		String token = arg(await("invokeGooglePayResult", 2), 0);
		assertEquals("0", arg(heard("invokeGooglePayResult").get(1), 1)); // refused: kept
		// requests.get(0) is gems_2 because the unpaid gems_1 posted nothing.
		assertTrue(requests.get(0).startsWith("gameid=1051|iggid=77&product_id=gems_2&purchase_token=" + token));
		payServer(200);
		// gems_1 is not owned, so only the kept gems_2 is posted again, now with iggid 78. The 200
		// answer accepts it, and it is consumed.
		InvokeHelper.queryUnpurchaseProducts(new String[] {"gems_1"}, 78L);
		InvokeHelper.queryUnpurchaseProducts(new String[] {"gems_2"}, 78L);
		assertEquals("invokeGooglePayResult[" + token + ", 1]", await("invokeGooglePayResult", 3));
		// requests keeps its entries across servers, so this repost is the second one.
		assertTrue(requests.get(1).startsWith("gameid=1051|iggid=78&product_id=gems_2"));
		BillingClient.setNextPurchasePaid(true);
		InvokeHelper.BuyProduct("gems_3", 77L);
		assertEquals("1", arg(await("invokeGooglePayResult", 4), 1));
		// Both accepted purchases were consumed, so nothing stays owned.
		assertTrue(BillingClient.queryPurchases().isEmpty());
	}

	// Push.

	/** Android's part: delivers the broadcast and runs the service it starts. */
	private void deliver() {
		// Delivers pending broadcasts, then runs the started service's intent through
		// GCMIntentService by hand.
		idleMainLooper();
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	@Test
	public void registerPushToken() {
		InvokeHelper.registerPushToken();
		deliver();
		// The stored registration id begins with the sender id and a colon.
		assertTrue(GCMRegistrar.getRegistrationId(activity).startsWith(AppActivity.GCM_SENDER_ID + ":"));
		InvokeHelper.registerPushToken();
		idleMainLooper();
		// A second call finds the stored id, so no registration service is started.
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
	}

	@Test
	public void pushTokenIsPostedOnceWhileUnchanged() throws Exception {
		ServerUtilities.SERVER_URL = serve(200, new byte[0]);
		// The loop waits up to about five seconds for GCM_PUSH_TOKEN_IGGID to be stored, which
		// marks the post as done.
		InvokeHelper.sendPushTokenToTechnology("77");
		for (int i = 0; i < 250 && PreferencesUtils.getString(activity, "GCM_PUSH_TOKEN_IGGID").isEmpty(); i++) {
			Thread.sleep(20);
			idleMainLooper();
		}
		// The same iggId with an unchanged token must post nothing; the sleep gives any stray post
		// time to arrive.
		InvokeHelper.sendPushTokenToTechnology("77");
		Thread.sleep(200);
		// There is one request, with no query, an empty regId because this test never registered,
		// and iggid 77.
		assertEquals("[null|regId=&iggid=77]", requests.toString());
	}

	@Test
	public void pushMessageShowsANotification() {
		// Sent to this package so it reaches the GCM receiver, whose started service deliver then
		// runs.
		activity.sendBroadcast(new Intent(GCMRegistrar.RECEIVE).setPackage(activity.getPackageName()).putExtra("message", "Attack"));
		deliver();
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Attack", shadowOf(notification).getContentText());
		assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	// Install referrer, invites and Tapjoy.

	@Test
	public void installReferrerReachesBothSdks() {
		// The implicit broadcast is limited to this package, so manifest receivers pick it up.
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.getPackageName()).putExtra("referrer", "utm_source=ad"));
		// Sent straight to InstallReceiver, which must pass the referrer on to
		// LineFreeCoinsReceiver.
		activity.sendBroadcast(new Intent("jp.naver.line.COINS").setClass(activity, InstallReceiver.class).putExtra("referrer", "line"));
		idleMainLooper();
		assertEquals("utm_source=ad", MultipleInstallBroadcastReceiver.referrer);
		assertEquals("line", LineFreeCoinsReceiver.referrer);
	}

	@Test
	public void invites() {
		// Starts a chooser whose wrapped share intent carries the subject and text.
		InvokeHelper.inviteFriend("Join", "Play");
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Join", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Play", share.getStringExtra(Intent.EXTRA_TEXT));
		for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
			InvokeHelper.inviteFacebookFriend("Join", "Play");
			// Feeds each result back to the activity, so onActivityResult turns OK into 1 and
			// cancel into 0.
			shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, null);
		}
		assertEquals("[inviteFacebookResult[1], inviteFacebookResult[0]]", heard("inviteFacebookResult").toString());
	}

	@Test
	public void tapjoyOffersForTheReportedUser() throws Exception {
		Method reportAdxChannel = InvokeHelper.class.getDeclaredMethod("reportAdxChannel", String.class);
		Tapjoy.userId = null;
		InvokeHelper.makeTapJoyOffer("76"); // an offer before the report connects its user first
		assertEquals("76", Tapjoy.userId);
		reportAdxChannel.setAccessible(true); // as the native game calls it, over JNI
		// Reporting sets IggId and connects Tapjoy with that user.
		reportAdxChannel.invoke(null, "77");
		assertEquals("77", AppActivity.IggId);
		assertEquals("77", Tapjoy.userId);
		int offerWalls = Tapjoy.offerWalls;
		// With the user already connected, an offer shows exactly one more offer wall.
		InvokeHelper.makeTapJoyOffer("77");
		assertEquals(offerWalls + 1, Tapjoy.offerWalls);
	}
}
