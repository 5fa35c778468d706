/*
 * Tests for the referral screens, the nurse profile form and the event posts the app sends over
 * HTTP. Before the class runs, a separate JVM starts FormServer.java on a port of its choosing.
 * The refer and event URLs are pointed at it through system properties. A daemon thread copies
 * each request line the server prints into `posted`, and the tests read those lines one by one
 * through nextPost. The other tests drive WebViewClient links and JavaScript callbacks and check
 * which screens start, which scripts run and what is posted.
 */
package com.garvevio.avidnurse;

import static com.garvevio.avidnurse.OncologyRiskTest.asset;
import static com.garvevio.avidnurse.OncologyRiskTest.shown;
import static com.garvevio.avidnurse.TestSupport.follow;
import static com.garvevio.avidnurse.TestSupport.started;
import static com.garvevio.avidnurse.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvevio.avidnurse.android.data.DataManager;
import com.garvevio.avidnurse.android.data.Nurse;
import com.garvevio.avidnurse.android.data.SQLManager;
import com.garvevio.avidnurse.android.openudid.OpenUDID_manager;
import com.garvevio.avidnurse.android.ui.HomeActivity;
import com.garvevio.avidnurse.android.ui.NurseWebView;
import com.garvevio.avidnurse.android.ui.ReferPatientsActivity;
import com.garvevio.avidnurse.android.ui.WebBrowserActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReferTest {
	private static Process server;
	/**
	 * Shared by the reader thread and every test; cleared before each test so each post is read by
	 * the test that caused it.
	 */
	private static final BlockingQueue<String> posted = new LinkedBlockingQueue<String>();
	private Context app;

	/** The stand-in server of stubs/, on a free local port; the settings point the app at it. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Runs the Java source file directly with the current JDK's launcher. Passing port 0 lets
		// the server take a free port.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/FormServer.java", "0").start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		// Blocks until the server prints its first line, "listening on N". N becomes the port of
		// both URLs, so the properties are set before any test sends a request.
		String port = out.readLine().replace("listening on ", "");
		System.setProperty("avidnurse.event.url", "http://127.0.0.1:" + port + "/event_log");
		System.setProperty("avidnurse.refer.url", "http://127.0.0.1:" + port + "/refer");
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					// Each further line is one request the server received. The loop ends when the
					// stream closes, for example after stopServer destroys the process; the
					// exception is ignored so the thread just stops.
					for (String line; (line = out.readLine()) != null;) {
						posted.add(line);
					}
				} catch (Exception e) {
				}
			}
		});
		// Daemon, so the reader never keeps the test JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		posted.clear();
		app = RuntimeEnvironment.getApplication();
	}

	private static String nextPost() throws Exception {
		// Waits up to 10 seconds and returns null on timeout. Idling the main looper afterwards
		// runs any callbacks queued once the request completed.
		String line = posted.poll(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return line;
	}

	private Nurse storeNurse(String name, String clinic) {
		Nurse nurse = new Nurse();
		nurse.set_name(name);
		nurse.set_clinic(clinic);
		nurse.set_email("ann@example.org");
		nurse.set_providerPhone("555-0100");
		nurse.set_providerFax("555-0101");
		nurse.set_providerZip("77001");
		nurse.setHipaa(1);
		// Stored and also added to the list getNurses returns. The event test relies on this:
		// set_clinic on this same object is seen by logEvent without another update.
		SQLManager.getInstance(app).updateNurse(nurse);
		SQLManager.getInstance(app).getNurses().add(nurse);
		return nurse;
	}

	private static WebViewClient client(Activity activity) {
		// The WebViewClient the screen installed on its web view, read through the Robolectric
		// shadow.
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getWebViewClient();
	}

	/** Lets the page finish loading and returns the scripts the screen loads into it then. */
	private static List<String> finishLoading(Activity page) throws Exception {
		final List<String> urls = new ArrayList<String>();
		// Replaces the activity's private `webView` field with a WebView whose loadUrl only
		// records the URL. Any script the screen loads through that field is captured instead of
		// run. The field belongs to NurseWebView, so `page` must be one.
		Field field = NurseWebView.class.getDeclaredField("webView");
		field.setAccessible(true);
		field.set(page, new WebView(page) {
			@Override
			public void loadUrl(String url) {
				urls.add(url);
			}
		});
		WebView webView = (WebView) page.findViewById(R.id.webview);
		// The load-finished callback goes to the client of the view in the layout, and the screen
		// then loads its scripts into the replaced field. The field must be swapped before this
		// call, or the scripts go to the real view.
		client(page).onPageFinished(webView, "about:blank");
		shadowOf(Looper.getMainLooper()).idle();
		return urls;
	}

	private NurseWebView referral(String link) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.homeReferPatientsButton);
		WebBrowserActivity refer = follow(home, WebBrowserActivity.class);
		WebView webView = (WebView) refer.findViewById(R.id.webview);
		// The link must be present on the refer page before it is followed.
		assertTrue(shown(refer).contains("href=\"" + link + "\""));
		// True means the app handled the link itself rather than letting the WebView load it.
		assertTrue(client(refer).shouldOverrideUrlLoading(webView, link));
		ReferPatientsActivity mode = follow(refer, ReferPatientsActivity.class);
		// The in-between screen only starts the form and finishes at once.
		assertTrue(mode.isFinishing());
		return follow(mode, NurseWebView.class);
	}

	@Test
	public void referLinksOpenTheirFormsFilledFromTheNurse() throws Exception {
		// The apostrophe and backslash check the escaping of injected values. O'Neil becomes
		// O\'Neil and a single backslash is doubled inside the quoted JavaScript string.
		storeNurse("Ann O'Neil", "Clinic \\ North");
		NurseWebView tobacco = referral("refer://0");
		assertEquals(asset("referral-tobacco.html"), shown(tobacco));
		// The Save button stays hidden on referral forms; it appears only on the profile page.
		assertEquals(View.INVISIBLE, tobacco.findViewById(R.id.webBrowserTreatmentButton).getVisibility());
		List<String> scripts = finishLoading(tobacco);
		assertTrue(scripts.contains("javascript:document.getElementById('provider').setAttribute('value', 'Ann O\\'Neil');"));
		assertTrue(scripts.contains("javascript:document.getElementById('clinic_name').setAttribute('value', 'Clinic \\\\ North');"));
		assertTrue(scripts.contains("javascript:document.getElementById('provider_zip').setAttribute('value', '77001');"));

		NurseWebView colorectal = referral("refer://1");
		assertEquals(asset("referral-colorectal.html"), shown(colorectal));
		assertTrue(shown(colorectal).contains("action=\"dismiss://"));
	}

	/** profile:// then Save, with the form's answers played back the way the page's scripts run. */
	private void saveProfile(String name, String clinic, String hipaaAnswer) throws Exception {
		// Opens the form screen directly with its page HTML as an extra rather than going through
		// home.
		NurseWebView page = Robolectric.buildActivity(NurseWebView.class,
				new Intent(app, NurseWebView.class).putExtra("HTML as Text", asset("referral-tobacco.html")).putExtra("true", "false")).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.webview);
		assertTrue(client(page).shouldOverrideUrlLoading(webView, "profile://"));
		assertEquals(asset("profile.html"), shown(page));
		assertEquals(View.VISIBLE, page.findViewById(R.id.webBrowserTreatmentButton).getVisibility());
		// The object the page's scripts call as `htmlOut`. Save asks the page for the answers, and
		// the test plays those replies back by calling the same callbacks by name.
		Object htmlOut = shadowOf(webView).getJavascriptInterface("htmlOut");
		tap(page, R.id.webBrowserTreatmentButton);
		String[][] answers = { { "nameCallback", name }, { "clinicCallback", clinic }, { "proPhoneCallback", "555-0199" },
				{ "proFaxCallback", "" }, { "proZipCallback", "73301" }, { "emailCallback", "nurse@example.org" },
				{ "checkedCallback", "true" }, { "checkedHipaaYesCallback", "false" }, { "checkedHipaaNoCallback", "false" },
				{ "checkedHipaaUnknownCallback", hipaaAnswer } };
		// Callbacks run in the order listed, ending with the HIPAA answers. The page has finished
		// only after all ten have been delivered.
		for (String[] answer : answers) {
			Method callback = htmlOut.getClass().getMethod(answer[0], String.class);
			callback.setAccessible(true);
			callback.invoke(htmlOut, answer[1]);
		}
		assertTrue(page.isFinishing());
	}

	@Test
	public void profileSaveStoresWhatWasTypedAndASecondEditToo() throws Exception {
		saveProfile("Ann Lee", "Clinic A", "true");
		TestSupport.restart();
		Nurse nurse = SQLManager.getInstance(app).getNurse();
		assertEquals("Ann Lee", nurse.get_name());
		assertEquals("Clinic A", nurse.get_clinic());
		// The empty fax answer is stored as null.
		assertNull(nurse.get_providerFax());
		assertEquals("73301", nurse.get_providerZip());
		// Zip 73301 counts as Texas. The "unknown" HIPAA answer is stored as 2.
		assertTrue(nurse.isInTexas());
		assertEquals(2, nurse.getHipaa());

		saveProfile("Ann Lee-Smith", "Clinic B", "false");
		TestSupport.restart();
		// A second save updates the one stored nurse instead of adding another.
		assertEquals(1, SQLManager.getInstance(app).getNurses().size());
		nurse = SQLManager.getInstance(app).getNurse();
		assertEquals("Ann Lee-Smith", nurse.get_name());
		assertEquals("Clinic B", nurse.get_clinic());
	}

	@Test
	public void thanksShowsTheQuitlineAndPostsTheReferralAndDismissLogsTheEvent() throws Exception {
		storeNurse("Ann Lee", "Clinic A");
		NurseWebView form = referral("refer://0");
		WebView webView = (WebView) form.findViewById(R.id.webview);
		// The thanks URL shows the quitline dialog and posts the referral.
		assertTrue(client(form).shouldOverrideUrlLoading(webView, "https://www.service.example/thanks.php"));
		AlertDialog quitline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.TEXT_PATIENT_QUITLINE), shadowOf(quitline).getMessage());
		// Each server line is the method and path followed by tab-separated form fields. Here they
		// come from the stored nurse plus the enroll type.
		assertEquals("POST /refer\tentrollType=tobacco\tclinic_name=Clinic A\tprovider=Ann Lee\tprovider_phone=555-0100"
				+ "\tprovider_fax=555-0101\tprovider_zip=77001", nextPost());
		quitline.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());

		form = referral("refer://1");
		assertTrue(client(form).shouldOverrideUrlLoading((WebView) form.findViewById(R.id.webview), "dismiss://colorectal"));
		assertTrue(form.isFinishing());
		String line = nextPost();
		assertTrue(line, line.contains("\teventName=CRC_REFER\teventDate="));
	}

	@Test
	public void logEventPostsTheNurseAndTheInstallIdOnlyWithAClinic() throws Exception {
		DataManager events = DataManager.getInstance(app);
		// No nurse is stored, so nothing is posted.
		events.logEvent("NONE", "no nurse", "");
		Nurse nurse = storeNurse("Ann Lee", null);
		// The nurse has no clinic, so still nothing is posted.
		events.logEvent("NONE", "no clinic", "");
		nurse.set_clinic("Clinic A");
		events.logEvent("TOBACCO_REFER", "SUCCESS", "m");
		// The first post is the TOBACCO_REFER call, which shows the two earlier calls posted
		// nothing. The queue keeps arrival order.
		String line = nextPost();
		// The fields this expects: the install id as appUserId, the nurse's name as firstname and
		// her email as lastname.
		assertTrue(line, line.startsWith("POST /event_log\tappName=AvidNurseAndroid\tappUserId=" + OpenUDID_manager.getOpenUDID()
				+ "\tfirstname=Ann Lee\tlastname=ann@example.org\tcontact=Clinic A\teventName=TOBACCO_REFER\teventDate="));
		assertTrue(line.endsWith("\teventParam=SUCCESS\teventMachParam=m"));
		// The install id is the one kept in the openudid_prefs preferences.
		assertEquals(OpenUDID_manager.getOpenUDID(), app.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).getString("openudid", null));
		// Half a second with no further line confirms only one event was posted.
		assertNull(posted.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void browserLinksReopenSurveysAndLogReferrals() throws Exception {
		storeNurse("Ann Lee", "Clinic A");
		String[] links = { "dismiss://done", "https://www.service.example/thanks.php" };
		String[] events = { "CRC_REFER", "TOBACCO_REFER" };
		// Each link is opened in a fresh plain browser screen. The screen must finish and log the
		// event at the same index.
		for (int i = 0; i < links.length; i++) {
			WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class,
					new Intent(app, WebBrowserActivity.class).putExtra("HTML as Text", "<p>page</p>")).setup().get();
			assertTrue(client(browser).shouldOverrideUrlLoading((WebView) browser.findViewById(R.id.webview), links[i]));
			assertTrue(browser.isFinishing());
			assertTrue(nextPost().contains("\teventName=" + events[i] + "\t"));
		}

		WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class,
				new Intent(app, WebBrowserActivity.class).putExtra("HTML as Text", "<p>page</p>")).setup().get();
		assertTrue(client(browser).shouldOverrideUrlLoading((WebView) browser.findViewById(R.id.webview), "survey://surveys.example.org/s?id=3"));
		assertEquals("http://surveys.example.org/s?id=3", started(browser, WebBrowserActivity.class).getStringExtra(WebBrowserActivity.LINK));
		tap(browser, R.id.webBrowserDoneLinearLayout);
		assertTrue(browser.isFinishing());
	}
}
