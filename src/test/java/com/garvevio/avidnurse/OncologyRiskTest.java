/*
 * Robolectric tests of the three-page oncology risk questionnaire and the per-site info browser.
 * Answers gathered on pages one and two go into a RiskData. Page two's Next sends that RiskData on
 * to page three, split into high and low lists of 29 cancer sites. Page three shows those lists
 * and opens a site's pages in WebBrowserActivity. The helpers let tests skip page one by handing a
 * RiskData straight to page two, read the split lists from page three's intent or layouts, and
 * compare browser content with the raw asset files.
 */
package com.garvevio.avidnurse;

import static com.garvevio.avidnurse.TestSupport.follow;
import static com.garvevio.avidnurse.TestSupport.started;
import static com.garvevio.avidnurse.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.avidnurse.android.data.RiskData;
import com.garvevio.avidnurse.android.ui.HomeActivity;
import com.garvevio.avidnurse.android.ui.OncologyRiskActivity;
import com.garvevio.avidnurse.android.ui.OncologyRiskPageThreeActivity;
import com.garvevio.avidnurse.android.ui.OncologyRiskPageTwoActivity;
import com.garvevio.avidnurse.android.ui.WebBrowserActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OncologyRiskTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads the whole asset and decodes it as UTF-8, closing the stream even if reading fails.
	 * MenusTest uses it too.
	 */
	static String asset(String name) throws Exception {
		InputStream is = RuntimeEnvironment.getApplication().getAssets().open(name);
		try {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			is.close();
		}
	}

	static String shown(Activity browser) {
		// Returns the last HTML the browser's WebView loaded through loadDataWithBaseURL. The
		// Info, Prevention and Treatment buttons change this value.
		return shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	private static List<String> rows(Activity pageThree, int list) {
		List<String> names = new ArrayList<String>();
		LinearLayout layout = (LinearLayout) pageThree.findViewById(list);
		for (int i = 0; i < layout.getChildCount(); i++) {
			// Each child row of the layout holds the site name in its orp3CancerNameText view.
			names.add(((TextView) layout.getChildAt(i).findViewById(R.id.orp3CancerNameText)).getText().toString());
		}
		return names;
	}

	@Test
	public void answersSortTheSitesAndARowOpensItsPages() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.homeOncologyRiskButton);
		OncologyRiskActivity pageOne = follow(home, OncologyRiskActivity.class);
		// The female, second age category and alcohol yes buttons, then lung yes on page two, give
		// exactly these four high sites in this order.
		for (int id : new int[] { R.id.oncologyRiskFemaleButton, R.id.oncologyRiskAgeCategoryTwoButton, R.id.oncologyRiskAlcoholYesButton }) {
			tap(pageOne, id);
		}
		tap(pageOne, R.id.oncologyRiskNextButton);
		OncologyRiskPageTwoActivity pageTwo = follow(pageOne, OncologyRiskPageTwoActivity.class);
		tap(pageTwo, R.id.orp2LungYesButton);
		tap(pageTwo, R.id.oncologyRiskNextButton);
		OncologyRiskPageThreeActivity pageThree = follow(pageTwo, OncologyRiskPageThreeActivity.class);

		assertEquals(Arrays.asList("Breast", "Colon and Rectum", "Esophagus", "Lung"), rows(pageThree, R.id.orp3HighRiskLayout));
		List<String> low = rows(pageThree, R.id.orp3LowRiskLayout);
		// The other 25 sites land in the low list, so 4 + 25 covers all 29.
		assertEquals(25, low.size());
		assertTrue(low.contains("Bladder") && low.contains("Vulvar"));

		((LinearLayout) pageThree.findViewById(R.id.orp3HighRiskLayout)).getChildAt(0).performClick();
		WebBrowserActivity browser = follow(pageThree, WebBrowserActivity.class);
		assertEquals(asset("cancer-breast-basicinfo.html"), shown(browser));
		assertEquals(View.VISIBLE, browser.findViewById(R.id.webBrowserPreventionButton).getVisibility());
		tap(browser, R.id.webBrowserPreventionButton);
		assertEquals(asset("cancer-breast-prevention.html"), shown(browser));
		tap(browser, R.id.webBrowserTreatmentButton);
		assertEquals(asset("cancer-breast-treatment.html"), shown(browser));

		tap(pageThree, R.id.oncologyRiskNextButton);
		Intent done = started(pageThree, HomeActivity.class);
		// Next on the last page returns to home with CLEAR_TOP set, which clears the questionnaire
		// pages stacked above home.
		assertTrue((done.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** Page two with these page-one answers: the high list after tapping the Yes buttons given and Next. */
	private List<String> high(int sex, int age, int tobacco, int overweight, int immune, int... familyYes) {
		// Only these five answers are set; every other field keeps the value a new RiskData starts
		// with.
		RiskData answers = new RiskData();
		answers.setSex(sex);
		answers.setAge(age);
		answers.setTobacco(tobacco);
		answers.setOverweight(overweight);
		answers.setImmune(immune);
		Intent intent = new Intent(app, OncologyRiskPageTwoActivity.class).putExtra(OncologyRiskPageTwoActivity.EXTRA_RISK_DATA, answers);
		OncologyRiskPageTwoActivity pageTwo = Robolectric.buildActivity(OncologyRiskPageTwoActivity.class, intent).setup().get();
		for (int id : familyYes) {
			tap(pageTwo, id);
		}
		tap(pageTwo, R.id.oncologyRiskNextButton);
		RiskData sorted = (RiskData) started(pageTwo, OncologyRiskPageThreeActivity.class).getSerializableExtra(OncologyRiskPageThreeActivity.EXTRA_RISK_DATA);
		// Whatever the answers, the two lists must add up to 29.
		assertEquals(29, sorted.getHigh().size() + sorted.getLow().size());
		return sorted.getHigh();
	}

	@Test
	public void sexAndAgeGatesAndFamilyAnswers() {
		// Bladder is high with sex 0, age 1 and tobacco 1, but not when sex is 1 or age is 0 with
		// the rest unchanged.
		assertTrue(high(0, 1, 1, 0, 0).contains("Bladder"));
		assertFalse(high(1, 1, 1, 0, 0).contains("Bladder"));
		assertFalse(high(0, 0, 1, 0, 0).contains("Bladder"));

		// Breast needs sex 1 with age 1 and overweight 1. Testicular drops out at age 2.
		// Gallbladder is high at age 2 but not at age 1.
		assertTrue(high(1, 1, 0, 1, 0).contains("Breast"));
		assertFalse(high(0, 1, 0, 1, 0).contains("Breast"));

		assertTrue(high(0, 0, 0, 0, 1).contains("Testicular"));
		assertFalse(high(0, 2, 0, 0, 1).contains("Testicular"));

		assertTrue(high(1, 2, 0, 1, 0).contains("Gallbladder"));
		assertFalse(high(1, 1, 0, 1, 0).contains("Gallbladder"));

		// Tapping Eye No after Eye Yes takes Eye back out, so the last tap on a question wins.
		assertTrue(high(0, 0, 0, 0, 0, R.id.orp2EyeYesButton).contains("Eye"));
		assertFalse(high(0, 0, 0, 0, 0, R.id.orp2EyeYesButton, R.id.orp2EyeNoButton).contains("Eye"));
	}

	@Test
	public void esophagusIsHighFromFortyOn() {
		// Esophagus is high at age 1 with tobacco, and at age 2 from a family Yes alone, but not
		// at age 0.
		assertTrue(high(0, 1, 1, 0, 0).contains("Esophagus"));
		assertTrue(high(1, 2, 0, 0, 0, R.id.orp2EspohagusYesButton).contains("Esophagus"));
		assertFalse(high(0, 0, 1, 0, 0).contains("Esophagus"));
	}

	@Test
	public void nextAgainAfterBackSortsTheSitesAfresh() {
		Intent intent = new Intent(app, OncologyRiskPageTwoActivity.class).putExtra(OncologyRiskPageTwoActivity.EXTRA_RISK_DATA, new RiskData());
		OncologyRiskPageTwoActivity pageTwo = Robolectric.buildActivity(OncologyRiskPageTwoActivity.class, intent).setup().get();
		// An empty RiskData puts Lung in the low list on the first pass.
		tap(pageTwo, R.id.oncologyRiskNextButton);
		OncologyRiskPageThreeActivity pageThree = follow(pageTwo, OncologyRiskPageThreeActivity.class);
		assertTrue(rows(pageThree, R.id.orp3LowRiskLayout).contains("Lung"));
		tap(pageThree, R.id.oncologyRiskBackLinearLayout);
		assertTrue(pageThree.isFinishing());

		// The second Next must rebuild both lists: Lung moves to high and appears only once,
		// leaving 28 low sites.
		tap(pageTwo, R.id.orp2LungYesButton);
		tap(pageTwo, R.id.oncologyRiskNextButton);
		pageThree = follow(pageTwo, OncologyRiskPageThreeActivity.class);
		assertEquals(Arrays.asList("Lung"), rows(pageThree, R.id.orp3HighRiskLayout));
		assertEquals(28, rows(pageThree, R.id.orp3LowRiskLayout).size());
		assertFalse(rows(pageThree, R.id.orp3LowRiskLayout).contains("Lung"));
	}

	@Test
	public void eachSitesPagesRouteToItsOwnInfoPreventionAndTreatment() throws Exception {
		// These are the 29 asset name stems, one per site. Each stem must have basicinfo,
		// prevention and treatment files.
		String[] sites = { "adrenal", "anal", "bileduct", "bladder", "bone", "brain", "breast", "cervical", "colonrectum",
				"endometrial", "esophagus", "eye", "gallbladder", "kidney", "liver", "lung", "nasal", "ovarian", "oral",
				"pancreatic", "penile", "prostate", "skin", "smintestine", "stomach", "testicular", "thyroid", "vaginal", "vulvar" };
		for (String site : sites) {
			String info = asset("cancer-" + site + "-basicinfo.html");
			// The page text goes in under the literal key "HTML as Text". Each button must then
			// load that site's own file, and the site name is the assertion message.
			Intent intent = new Intent(app, WebBrowserActivity.class).putExtra("HTML as Text", info).putExtra("false", "true");
			WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
			tap(browser, R.id.webBrowserTreatmentButton);
			assertEquals(site, asset("cancer-" + site + "-treatment.html"), shown(browser));
			tap(browser, R.id.webBrowserPreventionButton);
			assertEquals(site, asset("cancer-" + site + "-prevention.html"), shown(browser));
			tap(browser, R.id.webBrowserInfoButton);
			// Coming back to Info must show the exact text the browser was started with.
			assertEquals(site, info, shown(browser));
		}
	}
}
