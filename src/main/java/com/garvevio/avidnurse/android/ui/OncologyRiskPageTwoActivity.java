/*
 * Collects yes/no answers, one pair of buttons per body site, on a second questionnaire page, and
 * turns them plus values already stored in a RiskData into high and low site lists. onCreate takes
 * the RiskData from the launching Intent and registers this activity as the click listener for
 * every button. Each yes/no click recolours its pair through setButtonSelected and writes the
 * matching setFamily_ flag on that same object at once. Next runs calculateRisk and only then
 * builds the Intent, so the filled lists travel with the object to OncologyRiskPageThreeActivity
 * under the same extra key.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.data.RiskData;

import java.util.Vector;

/**
 * Serves as the single click listener for its own buttons; onClick tells them apart by object
 * identity, so each field must keep the exact view instance found in onCreate.
 */
public class OncologyRiskPageTwoActivity extends Activity implements View.OnClickListener {

    /**
     * The same key is used to read the RiskData from the incoming Intent and to pass it on to the
     * next page, so the previous page must use this name too.
     */
    public static final String EXTRA_RISK_DATA = "EXTRA_RISK_DATA";
    /**
     * The one RiskData shared by every handler: clicks set its flags, calculateRisk fills its
     * lists, and Next sends it onward.
     */
    private RiskData _riskData;
    /**
     * A LinearLayout rather than a Button, so the whole row acts as the back control.
     */
    private LinearLayout _backButton;
    private Button _nextButton;
    /**
     * Each site has a No and a Yes button; setButtonSelected keeps exactly one of the pair
     * selected once either has been clicked.
     */
    private Button _adrenalNo, _adrenalYes;
    private Button _analNo, _analYes;
    private Button _bileDuctNo, _bileDuctYes;
    private Button _bladderNo, _bladderYes;
    private Button _boneNo, _boneYes;
    private Button _brainNo, _brainYes;
    private Button _breastNo, _breastYes;
    private Button _cervicalNo, _cervicalYes;
    private Button _colonRectumNo, _colonRectumYes;
    private Button _endometrialNo, _endometrialYes;
    private Button _esophagusNo, _esophagusYes;
    private Button _eyeNo, _eyeYes;
    private Button _gallbladderNo, _gallbladderYes;
    private Button _kidneyNo, _kidneyYes;
    private Button _liverNo, _liverYes;
    private Button _lungNo, _lungYes;
    private Button _nasalNo, _nasalYes;
    private Button _oralNo, _oralYes;
    private Button _ovarianNo, _ovarianYes;
    private Button _pancreaticNo, _pancreaticYes;
    private Button _penileNo, _penileYes;
    private Button _prostateNo, _prostateYes;
    private Button _skinNo, _skinYes;
    private Button _smallIntestineNo, _smallIntestineYes;
    private Button _stomachNo, _stomachYes;
    private Button _testicularNo, _testicularYes;
    private Button _thyroidNo, _thyroidYes;
    private Button _vaginalNo, _vaginalYes;
    private Button _vulvarNo, _vulvarYes;

    /**
     * Inflates the layout, fetches the RiskData and wires every button. The view lookups need
     * setContentView to have run first, because findViewById searches the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oncology_risk_page_two);

        // getSerializableExtra returns null when the extra is absent; every click handler and
        // calculateRisk dereference _riskData, so whoever starts this activity must supply it.
        _riskData = (RiskData) this.getIntent().getSerializableExtra(EXTRA_RISK_DATA);

        // Each cast assumes the id refers to a view of that type in oncology_risk_page_two; a
        // missing id gives null and the following setOnClickListener call would throw.
        _nextButton = (Button) this.findViewById(R.id.oncologyRiskNextButton);
        _nextButton.setOnClickListener(this);
        _backButton = (LinearLayout) this.findViewById(R.id.oncologyRiskBackLinearLayout);
        _backButton.setOnClickListener(this);

        _adrenalNo = (Button) this.findViewById(R.id.orp2AdrenalNoButton);
        _adrenalNo.setOnClickListener(this);
        // Only this one button is marked selected at start, and no colour is set here, so every
        // pair shows the layout's own look until its first click calls setButtonSelected.
        _adrenalNo.setSelected(true);
        _adrenalYes = (Button) this.findViewById(R.id.orp2AdrenalYesButton);
        _adrenalYes.setOnClickListener(this);
        _analNo = (Button) this.findViewById(R.id.orp2AnalNoButton);
        _analNo.setOnClickListener(this);
        _analYes = (Button) this.findViewById(R.id.orp2AnalYesButton);
        _analYes.setOnClickListener(this);
        _bileDuctNo = (Button) this.findViewById(R.id.orp2BileDuctNoButton);
        _bileDuctNo.setOnClickListener(this);
        _bileDuctYes = (Button) this.findViewById(R.id.orp2BileDuctYesButton);
        _bileDuctYes.setOnClickListener(this);
        _bladderNo = (Button) this.findViewById(R.id.orp2BladderNoButton);
        _bladderNo.setOnClickListener(this);
        _bladderYes = (Button) this.findViewById(R.id.orp2BladderYesButton);
        _bladderYes.setOnClickListener(this);
        _boneNo = (Button) this.findViewById(R.id.orp2BoneNoButton);
        _boneNo.setOnClickListener(this);
        _boneYes = (Button) this.findViewById(R.id.orp2BoneYesButton);
        _boneYes.setOnClickListener(this);
        _brainNo = (Button) this.findViewById(R.id.orp2BrainNoButton);
        _brainNo.setOnClickListener(this);
        _brainYes = (Button) this.findViewById(R.id.orp2BrainYesButton);
        _brainYes.setOnClickListener(this);
        _breastNo = (Button) this.findViewById(R.id.orp2BreastNoButton);
        _breastNo.setOnClickListener(this);
        _breastYes = (Button) this.findViewById(R.id.orp2BreastYesButton);
        _breastYes.setOnClickListener(this);
        _cervicalNo = (Button) this.findViewById(R.id.orp2CervicalNoButton);
        _cervicalNo.setOnClickListener(this);
        _cervicalYes = (Button) this.findViewById(R.id.orp2CervicalYesButton);
        _cervicalYes.setOnClickListener(this);
        _colonRectumNo = (Button) this.findViewById(R.id.orp2ColonAndRectumNoButton);
        _colonRectumNo.setOnClickListener(this);
        _colonRectumYes = (Button) this.findViewById(R.id.orp2ColonAndRectumYesButton);
        _colonRectumYes.setOnClickListener(this);
        _endometrialNo = (Button) this.findViewById(R.id.orp2EndometrialNoButton);
        _endometrialNo.setOnClickListener(this);
        _endometrialYes = (Button) this.findViewById(R.id.orp2EndometrialYesButton);
        _endometrialYes.setOnClickListener(this);
        _esophagusNo = (Button) this.findViewById(R.id.orp2EspohagusNoButton);
        _esophagusNo.setOnClickListener(this);
        _esophagusYes = (Button) this.findViewById(R.id.orp2EspohagusYesButton);
        _esophagusYes.setOnClickListener(this);
        _eyeNo = (Button) this.findViewById(R.id.orp2EyeNoButton);
        _eyeNo.setOnClickListener(this);
        _eyeYes = (Button) this.findViewById(R.id.orp2EyeYesButton);
        _eyeYes.setOnClickListener(this);
        _gallbladderNo = (Button) this.findViewById(R.id.orp2GallbladderNoButton);
        _gallbladderNo.setOnClickListener(this);
        _gallbladderYes = (Button) this.findViewById(R.id.orp2GallbladderYesButton);
        _gallbladderYes.setOnClickListener(this);
        _kidneyNo = (Button) this.findViewById(R.id.orp2KidneyNoButton);
        _kidneyNo.setOnClickListener(this);
        _kidneyYes = (Button) this.findViewById(R.id.orp2KidneyYesButton);
        _kidneyYes.setOnClickListener(this);
        _liverNo = (Button) this.findViewById(R.id.orp2LiverNoButton);
        _liverNo.setOnClickListener(this);
        _liverYes = (Button) this.findViewById(R.id.orp2LiverYesButton);
        _liverYes.setOnClickListener(this);
        _lungNo = (Button) this.findViewById(R.id.orp2LungNoButton);
        _lungNo.setOnClickListener(this);
        _lungYes = (Button) this.findViewById(R.id.orp2LungYesButton);
        _lungYes.setOnClickListener(this);
        _nasalNo = (Button) this.findViewById(R.id.orp2NasalNoButton);
        _nasalNo.setOnClickListener(this);
        _nasalYes = (Button) this.findViewById(R.id.orp2NasalYesButton);
        _nasalYes.setOnClickListener(this);
        _oralNo = (Button) this.findViewById(R.id.orp2OralNoButton);
        _oralNo.setOnClickListener(this);
        _oralYes = (Button) this.findViewById(R.id.orp2OralYesButton);
        _oralYes.setOnClickListener(this);
        _ovarianNo = (Button) this.findViewById(R.id.orp2OvarianNoButton);
        _ovarianNo.setOnClickListener(this);
        _ovarianYes = (Button) this.findViewById(R.id.orp2OvarianYesButton);
        _ovarianYes.setOnClickListener(this);
        _pancreaticNo = (Button) this.findViewById(R.id.orp2PancreaticNoButton);
        _pancreaticNo.setOnClickListener(this);
        _pancreaticYes = (Button) this.findViewById(R.id.orp2PancreaticYesButton);
        _pancreaticYes.setOnClickListener(this);
        _penileNo = (Button) this.findViewById(R.id.orp2PenileNoButton);
        _penileNo.setOnClickListener(this);
        _penileYes = (Button) this.findViewById(R.id.orp2PenileYesButton);
        _penileYes.setOnClickListener(this);
        _prostateNo = (Button) this.findViewById(R.id.orp2ProstateNoButton);
        _prostateNo.setOnClickListener(this);
        _prostateYes = (Button) this.findViewById(R.id.orp2ProstateYesButton);
        _prostateYes.setOnClickListener(this);
        _skinNo = (Button) this.findViewById(R.id.orp2SkinNoButton);
        _skinNo.setOnClickListener(this);
        _skinYes = (Button) this.findViewById(R.id.orp2SkinYesButton);
        _skinYes.setOnClickListener(this);
        _smallIntestineNo = (Button) this.findViewById(R.id.orp2SmallIntestineNoButton);
        _smallIntestineNo.setOnClickListener(this);
        _smallIntestineYes = (Button) this.findViewById(R.id.orp2SmallIntestineYesButton);
        _smallIntestineYes.setOnClickListener(this);
        _stomachNo = (Button) this.findViewById(R.id.orp2StomachNoButton);
        _stomachNo.setOnClickListener(this);
        _stomachYes = (Button) this.findViewById(R.id.orp2StomachYesButton);
        _stomachYes.setOnClickListener(this);
        _testicularNo = (Button) this.findViewById(R.id.orp2TesticularNoButton);
        _testicularNo.setOnClickListener(this);
        _testicularYes = (Button) this.findViewById(R.id.orp2TesticularYesButton);
        _testicularYes.setOnClickListener(this);
        _thyroidNo = (Button) this.findViewById(R.id.orp2ThyroidNoButton);
        _thyroidNo.setOnClickListener(this);
        _thyroidYes = (Button) this.findViewById(R.id.orp2ThyroidYesButton);
        _thyroidYes.setOnClickListener(this);
        _vaginalNo = (Button) this.findViewById(R.id.orp2VaginalNoButton);
        _vaginalNo.setOnClickListener(this);
        _vaginalYes = (Button) this.findViewById(R.id.orp2VaginalYesButton);
        _vaginalYes.setOnClickListener(this);
        _vulvarNo = (Button) this.findViewById(R.id.orp2VulvarNoButton);
        _vulvarNo.setOnClickListener(this);
        _vulvarYes = (Button) this.findViewById(R.id.orp2VulvarYesButton);
        _vulvarYes.setOnClickListener(this);
    }

    /**
     * Compares the clicked view by reference against each field in turn; a view matching none
     * falls through and nothing happens. Clicking an already chosen button repeats the same colour
     * and flag, so repeated taps change nothing. Answers are written to _riskData immediately, but
     * the high and low lists are only rebuilt when Next is pressed.
     */
    public void onClick(View v) {
        if (v == _nextButton) {
            // Must come before putExtra: the lists are filled inside _riskData, and the Intent has
            // to carry the object after that change.
            calculateRisk();
            Intent intent = new Intent(this, OncologyRiskPageThreeActivity.class);
            intent.putExtra(EXTRA_RISK_DATA, _riskData);
            // This activity is not finished here, so it stays beneath the new one with its button
            // states and _riskData intact.
            startActivity(intent);
        } else if (v == _backButton) {
            // Closes this page without passing anything back; answers set here live only in this
            // activity's _riskData.
            finish();
        } else if (v == _adrenalNo) {
            // Every branch follows this pattern: the first argument is the pressed button, the
            // second its partner, and the boolean matches which of the two was pressed.
            setButtonSelected(_adrenalNo, _adrenalYes);
            _riskData.setFamily_adrenal(false);
        } else if (v == _adrenalYes) {
            setButtonSelected(_adrenalYes, _adrenalNo);
            _riskData.setFamily_adrenal(true);
        } else if (v == _analNo) {
            setButtonSelected(_analNo, _analYes);
            _riskData.setFamily_anal(false);
        } else if (v == _analYes) {
            setButtonSelected(_analYes, _analNo);
            _riskData.setFamily_anal(true);
        } else if (v == _bileDuctNo) {
            setButtonSelected(_bileDuctNo, _bileDuctYes);
            _riskData.setFamily_bileduct(false);
        } else if (v == _bileDuctYes) {
            setButtonSelected(_bileDuctYes, _bileDuctNo);
            _riskData.setFamily_bileduct(true);
        } else if (v == _bladderNo) {
            setButtonSelected(_bladderNo, _bladderYes);
            _riskData.setFamily_bladder(false);
        } else if (v == _bladderYes) {
            setButtonSelected(_bladderYes, _bladderNo);
            _riskData.setFamily_bladder(true);
        } else if (v == _boneNo) {
            setButtonSelected(_boneNo, _boneYes);
            _riskData.setFamily_bone(false);
        } else if (v == _boneYes) {
            setButtonSelected(_boneYes, _boneNo);
            _riskData.setFamily_bone(true);
        } else if (v == _brainNo) {
            setButtonSelected(_brainNo, _brainYes);
            _riskData.setFamily_brain(false);
        } else if (v == _brainYes) {
            setButtonSelected(_brainYes, _brainNo);
            _riskData.setFamily_brain(true);
        } else if (v == _breastNo) {
            setButtonSelected(_breastNo, _breastYes);
            _riskData.setFamily_breast(false);
        } else if (v == _breastYes) {
            setButtonSelected(_breastYes, _breastNo);
            _riskData.setFamily_breast(true);
        } else if (v == _cervicalNo) {
            setButtonSelected(_cervicalNo, _cervicalYes);
            _riskData.setFamily_cervical(false);
        } else if (v == _cervicalYes) {
            setButtonSelected(_cervicalYes, _cervicalNo);
            _riskData.setFamily_cervical(true);
        } else if (v == _colonRectumNo) {
            setButtonSelected(_colonRectumNo, _colonRectumYes);
            _riskData.setFamily_colon(false);
        } else if (v == _colonRectumYes) {
            setButtonSelected(_colonRectumYes, _colonRectumNo);
            _riskData.setFamily_colon(true);
        } else if (v == _endometrialNo) {
            setButtonSelected(_endometrialNo, _endometrialYes);
            _riskData.setFamily_endometrial(false);
        } else if (v == _endometrialYes) {
            setButtonSelected(_endometrialYes, _endometrialNo);
            _riskData.setFamily_endometrial(true);
        } else if (v == _esophagusNo) {
            setButtonSelected(_esophagusNo, _esophagusYes);
            _riskData.setFamily_esophagus(false);
        } else if (v == _esophagusYes) {
            setButtonSelected(_esophagusYes, _esophagusNo);
            _riskData.setFamily_esophagus(true);
        } else if (v == _eyeNo) {
            setButtonSelected(_eyeNo, _eyeYes);
            _riskData.setFamily_eye(false);
        } else if (v == _eyeYes) {
            setButtonSelected(_eyeYes, _eyeNo);
            _riskData.setFamily_eye(true);
        } else if (v == _gallbladderNo) {
            setButtonSelected(_gallbladderNo, _gallbladderYes);
            _riskData.setFamily_gallbladder(false);
        } else if (v == _gallbladderYes) {
            setButtonSelected(_gallbladderYes, _gallbladderNo);
            _riskData.setFamily_gallbladder(true);
        } else if (v == _kidneyNo) {
            setButtonSelected(_kidneyNo, _kidneyYes);
            _riskData.setFamily_kidney(false);
        } else if (v == _kidneyYes) {
            setButtonSelected(_kidneyYes, _kidneyNo);
            _riskData.setFamily_kidney(true);
        } else if (v == _liverNo) {
            setButtonSelected(_liverNo, _liverYes);
            _riskData.setFamily_liver(false);
        } else if (v == _liverYes) {
            setButtonSelected(_liverYes, _liverNo);
            _riskData.setFamily_liver(true);
        } else if (v == _lungNo) {
            setButtonSelected(_lungNo, _lungYes);
            _riskData.setFamily_lung(false);
        } else if (v == _lungYes) {
            setButtonSelected(_lungYes, _lungNo);
            _riskData.setFamily_lung(true);
        } else if (v == _nasalNo) {
            setButtonSelected(_nasalNo, _nasalYes);
            _riskData.setFamily_nasal(false);
        } else if (v == _nasalYes) {
            setButtonSelected(_nasalYes, _nasalNo);
            _riskData.setFamily_nasal(true);
        } else if (v == _oralNo) {
            setButtonSelected(_oralNo, _oralYes);
            _riskData.setFamily_oral(false);
        } else if (v == _oralYes) {
            setButtonSelected(_oralYes, _oralNo);
            _riskData.setFamily_oral(true);
        } else if (v == _ovarianNo) {
            setButtonSelected(_ovarianNo, _ovarianYes);
            _riskData.setFamily_ovarian(false);
        } else if (v == _ovarianYes) {
            setButtonSelected(_ovarianYes, _ovarianNo);
            _riskData.setFamily_ovarian(true);
        } else if (v == _pancreaticNo) {
            setButtonSelected(_pancreaticNo, _pancreaticYes);
            _riskData.setFamily_pancreatic(false);
        } else if (v == _pancreaticYes) {
            setButtonSelected(_pancreaticYes, _pancreaticNo);
            _riskData.setFamily_pancreatic(true);
        } else if (v == _penileNo) {
            setButtonSelected(_penileNo, _penileYes);
            _riskData.setFamily_penile(false);
        } else if (v == _penileYes) {
            setButtonSelected(_penileYes, _penileNo);
            _riskData.setFamily_penile(true);
        } else if (v == _prostateNo) {
            setButtonSelected(_prostateNo, _prostateYes);
            _riskData.setFamily_prostate(false);
        } else if (v == _prostateYes) {
            setButtonSelected(_prostateYes, _prostateNo);
            _riskData.setFamily_prostate(true);
        } else if (v == _skinNo) {
            setButtonSelected(_skinNo, _skinYes);
            _riskData.setFamily_skin(false);
        } else if (v == _skinYes) {
            setButtonSelected(_skinYes, _skinNo);
            _riskData.setFamily_skin(true);
        } else if (v == _smallIntestineNo) {
            setButtonSelected(_smallIntestineNo, _smallIntestineYes);
            _riskData.setFamily_smallintestine(false);
        } else if (v == _smallIntestineYes) {
            setButtonSelected(_smallIntestineYes, _smallIntestineNo);
            _riskData.setFamily_smallintestine(true);
        } else if (v == _stomachNo) {
            setButtonSelected(_stomachNo, _stomachYes);
            _riskData.setFamily_stomach(false);
        } else if (v == _stomachYes) {
            setButtonSelected(_stomachYes, _stomachNo);
            _riskData.setFamily_stomach(true);
        } else if (v == _testicularNo) {
            setButtonSelected(_testicularNo, _testicularYes);
            _riskData.setFamily_testicular(false);
        } else if (v == _testicularYes) {
            setButtonSelected(_testicularYes, _testicularNo);
            _riskData.setFamily_testicular(true);
        } else if (v == _thyroidNo) {
            setButtonSelected(_thyroidNo, _thyroidYes);
            _riskData.setFamily_thyroid(false);
        } else if (v == _thyroidYes) {
            setButtonSelected(_thyroidYes, _thyroidNo);
            _riskData.setFamily_thyroid(true);
        } else if (v == _vaginalNo) {
            setButtonSelected(_vaginalNo, _vaginalYes);
            _riskData.setFamily_vaginal(false);
        } else if (v == _vaginalYes) {
            setButtonSelected(_vaginalYes, _vaginalNo);
            _riskData.setFamily_vaginal(true);
        } else if (v == _vulvarNo) {
            setButtonSelected(_vulvarNo, _vulvarYes);
            _riskData.setFamily_vulvar(false);
        } else if (v == _vulvarYes) {
            setButtonSelected(_vulvarYes, _vulvarNo);
            _riskData.setFamily_vulvar(true);
        }
    }

    /**
     * Marks one button of a pair as chosen and the other as not, updating both the selected state
     * and the background. setBackgroundColor gives each button a plain colour background,
     * replacing whatever background the layout gave it, so after the first click a button shows
     * only blue when chosen or grey when not.
     */
    private void setButtonSelected(Button selected, Button unselected) {
        selected.setSelected(true);
        selected.setBackgroundColor(Color.parseColor("#0099ff"));
        unselected.setSelected(false);
        unselected.setBackgroundColor(Color.parseColor("#aaaaaa"));
    }

    /**
     * Places every site name in exactly one of the two lists: each block below is an if/else that
     * adds to high when its test passes and to low otherwise, except the bone block, which always
     * adds to low. Coded answers count only when equal to 1 (for example getTobacco() of 2 is
     * treated like 0), and a sex code other than 0 or 1 fails every test that checks sex, sending
     * those sites to low.
     */
    private void calculateRisk() {
        // Both lists are changed in place and never set back on _riskData. They are emptied
        // first, so a call after Back and changed answers sorts every site afresh; entries are
        // then appended in the order of the blocks below.
        Vector<String> vHigh = _riskData.getHigh();
        Vector<String> vLow = _riskData.getLow();
        vHigh.clear();
        vLow.clear();

        //calculate "adrenal" risk
        if (_riskData.getTobacco() == 1 || _riskData.getFamily_adrenal()) {
            // Since both lists were just cleared and each block adds one name, these contains
            // checks skip an add only when two resource strings share the same text. High here
            // when the tobacco code is 1 or the adrenal flag is set; tobacco 0 with the flag clear
            // gives low.
            if (!vHigh.contains(this.getString(R.string.TEXT_ADRENAL))) {
                vHigh.addElement(this.getString(R.string.TEXT_ADRENAL));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_ADRENAL))) {
                vLow.addElement(this.getString(R.string.TEXT_ADRENAL));
            }
        }

        //calculate "anal" risk
        if (_riskData.getTobacco() == 1 || _riskData.getImmune() == 1 || _riskData.getHpv() == 1) {
            // Only the tobacco, immune and HPV codes decide this site; any one of them equal to 1
            // makes it high.
            if (!vHigh.contains(this.getString(R.string.TEXT_ANAL))) {
                vHigh.addElement(this.getString(R.string.TEXT_ANAL));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_ANAL))) {
                vLow.addElement(this.getString(R.string.TEXT_ANAL));
            }
        }

        //calculate "bile duct" risk
        if (_riskData.getAge() == 2 && (_riskData.getOverweight() == 1 || _riskData.getFamily_bileduct())) {
            // Needs an age code of exactly 2 plus either overweight code 1 or the bile duct flag.
            // Example: age 1 with overweight 1 still goes to low, because the age test fails
            // first.
            if (!vHigh.contains(this.getString(R.string.TEXT_BILE_DUCT))) {
                vHigh.addElement(this.getString(R.string.TEXT_BILE_DUCT));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_BILE_DUCT))) {
                vLow.addElement(this.getString(R.string.TEXT_BILE_DUCT));
            }
        }

        //calculate "bladder" risk
        if (_riskData.getSex() == 0 && _riskData.getAge() >= 1 && (_riskData.getTobacco() == 1 || _riskData.getFamily_bladder())) {
            // Needs sex code 0, age code at least 1, and either tobacco code 1 or the bladder
            // flag. Example: sex 0, age 1, tobacco 1 gives high; the same answers with age 0 give
            // low.
            if (!vHigh.contains(this.getString(R.string.TEXT_BLADDER))) {
                vHigh.addElement(this.getString(R.string.TEXT_BLADDER));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_BLADDER))) {
                vLow.addElement(this.getString(R.string.TEXT_BLADDER));
            }
        }

        //calculate "bone" risk
        if (!vLow.contains(this.getString(R.string.TEXT_BONE))) {
            // No answer is read for this site; it is added to the low list on every call.
            vLow.addElement(this.getString(R.string.TEXT_BONE));
        }

        //calculate "brain" risk
        if (_riskData.getImmune() == 1 || _riskData.getFamily_brain()) {
            // High when the immune code is 1 or the brain flag is set; sex and age are not
            // consulted.
            if (!vHigh.contains(this.getString(R.string.TEXT_BRAIN))) {
                vHigh.addElement(this.getString(R.string.TEXT_BRAIN));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_BRAIN))) {
                vLow.addElement(this.getString(R.string.TEXT_BRAIN));
            }
        }

        //calculate "breast" risk
        if (_riskData.getSex() == 1 && _riskData.getAge() >= 1 &&
                (_riskData.getAlcohol() == 1 || _riskData.getFamily_breast() || _riskData.getOverweight() == 1)) {
            // Needs sex code 1, age code at least 1, and any of alcohol code 1, the breast flag or
            // overweight code 1. Example: sex 1, age 2, alcohol 0, overweight 1 gives high.
            if (!vHigh.contains(this.getString(R.string.TEXT_BREAST))) {
                vHigh.addElement(this.getString(R.string.TEXT_BREAST));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_BREAST))) {
                vLow.addElement(this.getString(R.string.TEXT_BREAST));
            }
        }

        //calculate "cervical" risk
        if (_riskData.getSex() == 1 && (_riskData.getTobacco() == 1 || _riskData.getImmune() == 1 ||
                _riskData.getHpv() == 1 || _riskData.getFamily_cervical() || _riskData.getOverweight() == 1)) {
            // Needs sex code 1 and any of tobacco, immune, HPV or overweight equal to 1, or the
            // cervical flag; age is not checked, so age 0 can still be high.
            if (!vHigh.contains(this.getString(R.string.TEXT_CERVICAL))) {
                vHigh.addElement(this.getString(R.string.TEXT_CERVICAL));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_CERVICAL))) {
                vLow.addElement(this.getString(R.string.TEXT_CERVICAL));
            }
        }

        //calculate "colon and rectum" risk
        if ((_riskData.getAge() >= 1) && (_riskData.getTobacco() == 1 || _riskData.getAlcohol() == 1 ||
                _riskData.getFamily_colon() || _riskData.getOverweight() == 1)) {
            // Needs age code at least 1 and any of tobacco code 1, alcohol code 1, the colon flag
            // or overweight code 1; sex does not matter here.
            if (!vHigh.contains(this.getString(R.string.TEXT_COLON_AND_RECTUM))) {
                vHigh.addElement(this.getString(R.string.TEXT_COLON_AND_RECTUM));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_COLON_AND_RECTUM))) {
                vLow.addElement(this.getString(R.string.TEXT_COLON_AND_RECTUM));
            }
        }

        //calculate "endometrial" risk
        if (_riskData.getSex() == 1 && _riskData.getAge() >= 1 &&
                (_riskData.getFamily_endometrial() || _riskData.getOverweight() == 1)) {
            // Needs sex code 1, age code at least 1, and either the endometrial flag or overweight
            // code 1.
            if (!vHigh.contains(this.getString(R.string.TEXT_ENDOMETRIAL))) {
                vHigh.addElement(this.getString(R.string.TEXT_ENDOMETRIAL));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_ENDOMETRIAL))) {
                vLow.addElement(this.getString(R.string.TEXT_ENDOMETRIAL));
            }
        }

        //calculate "espohagus" risk
        if (_riskData.getAge() >= 1 && (_riskData.getTobacco() == 1 ||
                _riskData.getAlcohol() == 1 || _riskData.getFamily_esophagus())) {
            // Needs age code at least 1 and any of tobacco code 1, alcohol code 1 or the esophagus
            // flag. Example: age 0 with tobacco 1 gives low.
            if (!vHigh.contains(this.getString(R.string.TEXT_ESPOHAGUS))) {
                vHigh.addElement(this.getString(R.string.TEXT_ESPOHAGUS));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_ESPOHAGUS))) {
                vLow.addElement(this.getString(R.string.TEXT_ESPOHAGUS));
            }
        }

        //calculate "eye" risk
        if (_riskData.getFamily_eye()) {
            // Decided by the eye flag alone; no coded answer takes part.
            if (!vHigh.contains(this.getString(R.string.TEXT_EYE))) {
                vHigh.addElement(this.getString(R.string.TEXT_EYE));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_EYE))) {
                vLow.addElement(this.getString(R.string.TEXT_EYE));
            }
        }

        //calculate "gallbladder" risk
        if (_riskData.getSex() == 1 && _riskData.getAge() == 2 &&
                (_riskData.getFamily_gallbladder() || _riskData.getOverweight() == 1)) {
            // Needs sex code 1, age code exactly 2, and either the gallbladder flag or overweight
            // code 1; age 1 always lands in low.
            if (!vHigh.contains(this.getString(R.string.TEXT_GALLBLADDER))) {
                vHigh.addElement(this.getString(R.string.TEXT_GALLBLADDER));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_GALLBLADDER))) {
                vLow.addElement(this.getString(R.string.TEXT_GALLBLADDER));
            }
        }

        //calculate "kidney" risk
        if (_riskData.getSex() == 0 && (_riskData.getTobacco() == 1 || _riskData.getFamily_kidney() ||
                _riskData.getOverweight() == 1)) {
            // Needs sex code 0 and any of tobacco code 1, the kidney flag or overweight code 1;
            // age is not checked.
            if (!vHigh.contains(this.getString(R.string.TEXT_KIDNEY))) {
                vHigh.addElement(this.getString(R.string.TEXT_KIDNEY));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_KIDNEY))) {
                vLow.addElement(this.getString(R.string.TEXT_KIDNEY));
            }
        }

        //calculate "liver" risk
        if (_riskData.getSex() == 0 && (_riskData.getFamily_liver() || _riskData.getOverweight() == 1)) {
            // Needs sex code 0 and either the liver flag or overweight code 1; tobacco and age do
            // not enter this test.
            if (!vHigh.contains(this.getString(R.string.TEXT_LIVER))) {
                vHigh.addElement(this.getString(R.string.TEXT_LIVER));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_LIVER))) {
                vLow.addElement(this.getString(R.string.TEXT_LIVER));
            }
        }

        //calculate "lung" risk
        if (_riskData.getTobacco() == 1 || _riskData.getFamily_lung()) {
            // High when the tobacco code is 1 or the lung flag is set, for any sex and age.
            if (!vHigh.contains(this.getString(R.string.TEXT_LUNG))) {
                vHigh.addElement(this.getString(R.string.TEXT_LUNG));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_LUNG))) {
                vLow.addElement(this.getString(R.string.TEXT_LUNG));
            }
        }

        //calculate "nasal" risk
        if (_riskData.getTobacco() == 1 || _riskData.getFamily_nasal()) {
            // Same test shape as the lung block, using the nasal flag instead.
            if (!vHigh.contains(this.getString(R.string.TEXT_NASAL))) {
                vHigh.addElement(this.getString(R.string.TEXT_NASAL));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_NASAL))) {
                vLow.addElement(this.getString(R.string.TEXT_NASAL));
            }
        }

        //calculate "oral" risk
        if (_riskData.getSex() == 0 && (_riskData.getTobacco() == 1 || _riskData.getImmune() == 1 ||
                _riskData.getHpv() == 1 || _riskData.getAlcohol() == 1)) {
            // Needs sex code 0 and any of tobacco, immune, HPV or alcohol equal to 1; only these
            // codes and the sex code decide this site.
            if (!vHigh.contains(this.getString(R.string.TEXT_ORAL))) {
                vHigh.addElement(this.getString(R.string.TEXT_ORAL));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_ORAL))) {
                vLow.addElement(this.getString(R.string.TEXT_ORAL));
            }
        }

        //calculate "ovarian" risk
        if (_riskData.getSex() == 1 && _riskData.getAge() == 2 && (_riskData.getTobacco() == 1 ||
                _riskData.getAlcohol() == 1 || _riskData.getFamily_ovarian() || _riskData.getOverweight() == 1)) {
            // Needs sex code 1, age code exactly 2, and any of tobacco code 1, alcohol code 1, the
            // ovarian flag or overweight code 1. Example: sex 1, age 2, ovarian flag set gives
            // high; the same with age 1 gives low.
            if (!vHigh.contains(this.getString(R.string.TEXT_OVARIAN))) {
                vHigh.addElement(this.getString(R.string.TEXT_OVARIAN));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_OVARIAN))) {
                vLow.addElement(this.getString(R.string.TEXT_OVARIAN));
            }
        }

        //calculate "pancreatic" risk
        if (_riskData.getAge() >= 1 && (_riskData.getTobacco() == 1 ||
                _riskData.getFamily_pancreatic() || _riskData.getOverweight() == 1)) {
            // Needs age code at least 1 and any of tobacco code 1, the pancreatic flag or
            // overweight code 1; sex is not checked.
            if (!vHigh.contains(this.getString(R.string.TEXT_PANCREATIC))) {
                vHigh.addElement(this.getString(R.string.TEXT_PANCREATIC));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_PANCREATIC))) {
                vLow.addElement(this.getString(R.string.TEXT_PANCREATIC));
            }
        }

        //calculate "penile" risk
        if (_riskData.getSex() == 0 && _riskData.getAge() >= 1 && (_riskData.getTobacco() == 1 ||
                _riskData.getImmune() == 1 || _riskData.getHpv() == 1)) {
            // Needs sex code 0, age code at least 1, and any of tobacco, immune or HPV equal to 1;
            // only these codes decide this site.
            if (!vHigh.contains(this.getString(R.string.TEXT_PENILE))) {
                vHigh.addElement(this.getString(R.string.TEXT_PENILE));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_PENILE))) {
                vLow.addElement(this.getString(R.string.TEXT_PENILE));
            }
        }

        //calculate "prostate" risk
        if (_riskData.getSex() == 0 && _riskData.getAge() >= 1 &&
                (_riskData.getFamily_prostate() || _riskData.getOverweight() == 1)) {
            // Needs sex code 0, age code at least 1, and either the prostate flag or overweight
            // code 1.
            if (!vHigh.contains(this.getString(R.string.TEXT_PROSTATE))) {
                vHigh.addElement(this.getString(R.string.TEXT_PROSTATE));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_PROSTATE))) {
                vLow.addElement(this.getString(R.string.TEXT_PROSTATE));
            }
        }

        //calculate "skin" risk
        if (_riskData.getImmune() == 1 || _riskData.getFamily_skin()) {
            // High when the immune code is 1 or the skin flag is set, with no sex or age
            // condition.
            if (!vHigh.contains(this.getString(R.string.TEXT_SKIN))) {
                vHigh.addElement(this.getString(R.string.TEXT_SKIN));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_SKIN))) {
                vLow.addElement(this.getString(R.string.TEXT_SKIN));
            }
        }

        //calculate "small intestine" risk
        if (_riskData.getSex() == 0 && _riskData.getAge() >= 1 && (_riskData.getTobacco() == 1 ||
                _riskData.getAlcohol() == 1)) {
            // Needs sex code 0, age code at least 1, and tobacco or alcohol code 1; only these
            // codes decide this site.
            if (!vHigh.contains(this.getString(R.string.TEXT_SMALL_INTESTINE))) {
                vHigh.addElement(this.getString(R.string.TEXT_SMALL_INTESTINE));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_SMALL_INTESTINE))) {
                vLow.addElement(this.getString(R.string.TEXT_SMALL_INTESTINE));
            }
        }

        //calculate "stomach" risk
        if (_riskData.getSex() == 0 && _riskData.getAge() >= 1 && (_riskData.getTobacco() == 1 ||
                _riskData.getFamily_stomach() || _riskData.getOverweight() == 1)) {
            // Needs sex code 0, age code at least 1, and any of tobacco code 1, the stomach flag
            // or overweight code 1.
            if (!vHigh.contains(this.getString(R.string.TEXT_STOMACH))) {
                vHigh.addElement(this.getString(R.string.TEXT_STOMACH));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_STOMACH))) {
                vLow.addElement(this.getString(R.string.TEXT_STOMACH));
            }
        }

        //calculate "testicular" risk
        if (_riskData.getSex() == 0 && _riskData.getAge() < 2 && (_riskData.getImmune() == 1 ||
                _riskData.getFamily_testicular())) {
            // The only test here with an upper age limit: it needs sex code 0, an age code below
            // 2, and immune code 1 or the testicular flag. Example: sex 0, age 0, flag set gives
            // high; the same with age 2 gives low.
            if (!vHigh.contains(this.getString(R.string.TEXT_TESTICULAR))) {
                vHigh.addElement(this.getString(R.string.TEXT_TESTICULAR));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_TESTICULAR))) {
                vLow.addElement(this.getString(R.string.TEXT_TESTICULAR));
            }
        }

        //calculate "thyroid" risk
        if (_riskData.getSex() == 1 && _riskData.getFamily_thyroid()) {
            // Needs both sex code 1 and the thyroid flag; the flag alone with sex code 0 gives
            // low.
            if (!vHigh.contains(this.getString(R.string.TEXT_THYROID))) {
                vHigh.addElement(this.getString(R.string.TEXT_THYROID));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_THYROID))) {
                vLow.addElement(this.getString(R.string.TEXT_THYROID));
            }
        }

        //calculate "vaginal" risk
        if (_riskData.getSex() == 1 && _riskData.getAge() == 2 && (_riskData.getTobacco() == 1 ||
                _riskData.getImmune() == 1 || _riskData.getHpv() == 1 || _riskData.getAlcohol() == 1)) {
            // Needs sex code 1, age code exactly 2, and any of tobacco, immune, HPV or alcohol
            // equal to 1; only these codes decide this site.
            if (!vHigh.contains(this.getString(R.string.TEXT_VAGINAL))) {
                vHigh.addElement(this.getString(R.string.TEXT_VAGINAL));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_VAGINAL))) {
                vLow.addElement(this.getString(R.string.TEXT_VAGINAL));
            }
        }

        //calculate "vulvar" risk
        if (_riskData.getSex() == 1 && _riskData.getAge() >= 1 && (_riskData.getTobacco() == 1 ||
                _riskData.getImmune() == 1 || _riskData.getHpv() == 1)) {
            // Needs sex code 1, age code at least 1, and any of tobacco, immune or HPV equal to 1;
            // this is the last block, so this site's name is the final entry appended to whichever
            // list it joins.
            if (!vHigh.contains(this.getString(R.string.TEXT_VULVAR))) {
                vHigh.addElement(this.getString(R.string.TEXT_VULVAR));
            }
        } else {
            if (!vLow.contains(this.getString(R.string.TEXT_VULVAR))) {
                vLow.addElement(this.getString(R.string.TEXT_VULVAR));
            }
        }
    }
}
