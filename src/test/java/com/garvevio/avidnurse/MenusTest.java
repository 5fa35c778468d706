/*
 * Robolectric tests of three menus that each list pages: clinical calculators, culture competency
 * and opioid information. A shared helper taps every button of a menu and checks that the browser
 * intent carries exactly the text of that button's HTML asset. It then checks that the back
 * control closes the menu. The asset reader comes from OncologyRiskTest, so both test classes
 * compare against the same UTF-8 decoding.
 */
package com.garvevio.avidnurse;

import static com.garvevio.avidnurse.OncologyRiskTest.asset;
import static com.garvevio.avidnurse.TestSupport.started;
import static com.garvevio.avidnurse.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvevio.avidnurse.android.ui.ClinicalCalculatorsActivity;
import com.garvevio.avidnurse.android.ui.CultureCompetencyActivity;
import com.garvevio.avidnurse.android.ui.OpiodsInformationActivity;
import com.garvevio.avidnurse.android.ui.WebBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** Each button opens WebBrowserActivity with its own page; Back closes the menu. */
	private static void assertMenu(Class<? extends Activity> screen, int back, int[] buttons, String[] pages) throws Exception {
		// One menu instance takes all the taps. Each tap's intent is checked right after it,
		// before the next tap.
		Activity menu = Robolectric.buildActivity(screen).setup().get();
		// The loop runs by buttons.length, so pages needs at least as many entries, and any extra
		// pages are never checked.
		for (int i = 0; i < buttons.length; i++) {
			tap(menu, buttons[i]);
			// The page name is the assertion message, so a failure names the page whose text
			// differed.
			assertEquals(pages[i], asset(pages[i]), started(menu, WebBrowserActivity.class).getStringExtra(WebBrowserActivity.EXTRA_HTMl_AS_TEXT));
		}
		tap(menu, back);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void clinicalCalculatorsOpenTheirCalculators() throws Exception {
		// Buttons and page names are paired by position. The US BMI and BSA buttons map to the
		// files ending in 2, and the other BMI and BSA buttons map to the files without it.
		assertMenu(ClinicalCalculatorsActivity.class, R.id.clinicalCalculatorsBackLinearLayout,
				new int[] { R.id.clinicalCalculatorOEAButton, R.id.clinicalCalculatorMedicationDosageButton,
						R.id.clinicalCalculatorWeightConversionButton, R.id.clinicalCalculatorHeightConversionButton,
						R.id.clinicalCalculatorIVDripRateButton, R.id.clinicalCalculatorBMIUSButton,
						R.id.clinicalCalculatorBMIInternationalButton, R.id.clinicalCalculatorBSAUSButton, R.id.clinicalCalculatorBSAButton },
				new String[] { "cal-opioid.html", "cal-medication.html", "cal-weight.html", "cal-height.html", "cal-iv.html",
						"cal-bmi2.html", "cal-bmi.html", "cal-bsa2.html", "cal-bsa.html" });
	}

	@Test
	public void cultureCompetencyOpensItsPages() throws Exception {
		assertMenu(CultureCompetencyActivity.class, R.id.cultureBackLinearLayout,
				new int[] { R.id.culturesAmericanIndiansButton, R.id.culturesAsiansAsianAmericanslButton, R.id.culturesHawaiianIslandersButton,
						R.id.culturesLatinosHispanicsButton, R.id.culturesGayLesbianButton, R.id.culturesRuralAmericansButton },
				new String[] { "culture-american-indians.html", "culture-asians.html", "culture-hawaiian.html", "culture-latinos.html",
						"culture-lesbian.html", "culture-rural.html" });
	}

	@Test
	public void opioidsInformationOpensItsPages() throws Exception {
		assertMenu(OpiodsInformationActivity.class, R.id.opiodsInfoBackLinearLayout,
				new int[] { R.id.opiodsInfoCodeineButton, R.id.opiodsInfoFentanylTransdermalButton, R.id.opiodsInfoFentanylTransmucosalButton,
						R.id.opiodsInfoHydrocodoneAcetaminophenButton, R.id.opiodsInfoHydrocodoneIbuprofenButton, R.id.opiodsInfoHydromorphoneButton,
						R.id.opiodsInfoLevorphanolButton, R.id.opiodsInfoMorphineButton, R.id.opiodsInfoOxycodoneButton,
						R.id.opiodsInfoOxycodoneAcetaminophenButton, R.id.opiodsInfoOxycodoneAspirinButton,
						R.id.opiodsInfoOxycodoneIbuprofenButton, R.id.opiodsInfoOxymorphoneButton },
				new String[] { "opioid-codeine.html", "opioid-fentanyl-transdermal.html", "opioid-fentanyl-transmucosal.html",
						"opioid-hydrocodone-acetaminophen.html", "opioid-hydrocodone-ibuprofen.html", "opioid-hydromorphone.html",
						"opioid-levorphanol.html", "opioid-morphine.html", "opioid-oxycodone.html", "opioid-oxycodone-acetaminophen.html",
						"opioid-oxycodone-aspirin.html", "opioid-oxycodone-ibuprofen.html", "opioid-oxymorphone.html" });
	}
}
