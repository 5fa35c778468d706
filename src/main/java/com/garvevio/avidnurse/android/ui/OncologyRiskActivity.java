/*
 * Shows the first page of an oncology risk questionnaire as groups of buttons, and each group
 * behaves as a single choice. onCreate binds every button to this activity as its click listener
 * and creates the RiskData that collects the answers. Each answer click restyles its group through
 * setButtonSelected and stores a small integer code in RiskData. Next starts
 * OncologyRiskPageTwoActivity with that RiskData as an extra, and Back closes this screen.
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

public class OncologyRiskActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
	
	/**
	 * A whole layout row serves as the tap target for going back, so it is compared by identity in
	 * onClick like the buttons.
	 */
	private LinearLayout _backButton;
	private Button _nextButton;
	/**
	 * Collects the code of every answer chosen so far. A new one is built on each onCreate, and
	 * savedInstanceState is not read for it, so a recreated activity starts with a fresh instance.
	 */
	private RiskData _riskData;
	
	/**
	 * Sex group codes: male is 0 and female is 1.
	 */
	private Button _sexMale;
	private Button _sexFemale;

	/**
	 * Age codes follow button order: 0, 1 and 2 for categories one to three.
	 */
	private Button _ageCategoryOne;
	private Button _ageCategoryTwo;
	private Button _ageCategoryThree;
	
	/**
	 * The tobacco, overweight, HPV, immune disorder and alcohol groups all use the same codes: No
	 * is 0, Yes is 1 and NA is 2.
	 */
	private Button _tobaccoNo;
	private Button _tobaccoYes;
	private Button _tobaccoNA;
	
	private Button _overweightNo;
	private Button _overweightYes;
	private Button _overweightNA;
	
	private Button _HPVNo;
	private Button _HPVYes;
	private Button _HPVNA;
	
	private Button _immuneDisorderNo;
	private Button _immuneDisorderYes;
	private Button _immuneDisorderNA;
	
	private Button _alcoholNo;
	private Button _alcoholYes;
	private Button _alcoholNA;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oncology_risk);
        
        _nextButton = (Button) findViewById(R.id.oncologyRiskNextButton);
        _nextButton.setOnClickListener(this);
        _backButton = (LinearLayout) findViewById(R.id.oncologyRiskBackLinearLayout);
        _backButton.setOnClickListener(this);
        
        _sexMale = (Button) findViewById(R.id.oncologyRiskMaleButton);
        _sexMale.setOnClickListener(this);
        // Male starts in the selected state, but its background colour is not set here, so it
        // keeps whatever the layout gives it until it is clicked.
        _sexMale.setSelected(true);
        _sexFemale = (Button) findViewById(R.id.oncologyRiskFemaleButton);
        _sexFemale.setOnClickListener(this);
       
        _ageCategoryOne = (Button) findViewById(R.id.oncologyRiskAgeCategoryOneButton);
        _ageCategoryOne.setOnClickListener(this);
        _ageCategoryTwo = (Button) findViewById(R.id.oncologyRiskAgeCategoryTwoButton);
        _ageCategoryTwo.setOnClickListener(this);
        _ageCategoryThree = (Button) findViewById(R.id.oncologyRiskAgeCategoryThreeButton);
        _ageCategoryThree.setOnClickListener(this);
        
        _tobaccoNo = (Button) findViewById(R.id.oncologyRiskTobaccoNoButton);
        _tobaccoNo.setOnClickListener(this);
        _tobaccoYes = (Button) findViewById(R.id.oncologyRiskTobaccoYesButton);
        _tobaccoYes.setOnClickListener(this);
        _tobaccoNA = (Button) findViewById(R.id.oncologyRiskTobaccoNAButton);
        _tobaccoNA.setOnClickListener(this);
        
        _overweightNo = (Button) findViewById(R.id.oncologyRiskOverweightNoButton);
        _overweightNo.setOnClickListener(this);
        _overweightYes = (Button) findViewById(R.id.oncologyRiskOverweightYesButton);
        _overweightYes.setOnClickListener(this);
        _overweightNA = (Button) findViewById(R.id.oncologyRiskOverweightNAButton);
        _overweightNA.setOnClickListener(this);
        
        _HPVNo = (Button) findViewById(R.id.oncologyRiskHPVNoButton);
        _HPVNo.setOnClickListener(this);
        _HPVYes = (Button) findViewById(R.id.oncologyRiskHPVYesButton);
        _HPVYes.setOnClickListener(this);
        _HPVNA = (Button) findViewById(R.id.oncologyRiskHPVNAButton);
        _HPVNA.setOnClickListener(this);
        
        _immuneDisorderNo = (Button) findViewById(R.id.oncologyRiskImmuneDisorderNoButton);
        _immuneDisorderNo.setOnClickListener(this);
        _immuneDisorderYes = (Button) findViewById(R.id.oncologyRiskImmuneDisorderYesButton);
        _immuneDisorderYes.setOnClickListener(this);
        _immuneDisorderNA = (Button) findViewById(R.id.oncologyRiskImmuneDisorderNAButton);
        _immuneDisorderNA.setOnClickListener(this);
        
        _alcoholNo = (Button) findViewById(R.id.oncologyRiskAlcoholNoButton);
        _alcoholNo.setOnClickListener(this);
        _alcoholYes = (Button) findViewById(R.id.oncologyRiskAlcoholYesButton);
        _alcoholYes.setOnClickListener(this);
        _alcoholNA = (Button) findViewById(R.id.oncologyRiskAlcoholNAButton);
        _alcoholNA.setOnClickListener(this);
        
        // Clicks arrive only after onCreate returns, so _riskData already exists when onClick
        // first uses it.
        _riskData = new RiskData();
    }


	/**
	 * Compares the clicked view by reference against each field, so only the first match runs. For
	 * example, tapping _tobaccoYes turns it blue, turns No and NA grey, and calls setTobacco(1).
	 * Tapping the chosen button again just repeats the same styling and stores the same value.
	 */
	@Override
	public void onClick(View v) {
		if (v == _nextButton) {
			Intent i = new Intent(OncologyRiskActivity.this, OncologyRiskPageTwoActivity.class);
			// The receiving activity must read the extra under this exact key, "EXTRA_RISK_DATA".
			// For this putExtra overload to compile, RiskData must be Serializable or Parcelable.
			i.putExtra("EXTRA_RISK_DATA", _riskData);
			startActivity(i);
		} else if (v== _backButton) {
			// Closing this activity returns to whichever screen started it, and the answers held
			// here are discarded.
			finish();
		} else if (v == _sexMale) {
			// The sex group has only two buttons, so the other button fills both unselected slots,
			// and deselecting it twice has the same effect as once.
			setButtonSelected(_sexMale, _sexFemale, _sexFemale);
			_riskData.setSex(0);
		} else if (v == _sexFemale) {
			setButtonSelected(_sexFemale, _sexMale, _sexMale);
			_riskData.setSex(1);
		} else if (v == _ageCategoryOne) {
			setButtonSelected(_ageCategoryOne, _ageCategoryTwo, _ageCategoryThree);
			_riskData.setAge(0);
		} else if (v == _ageCategoryTwo) {
			setButtonSelected(_ageCategoryTwo, _ageCategoryOne, _ageCategoryThree);
			_riskData.setAge(1);
		} else if (v == _ageCategoryThree) {
			setButtonSelected(_ageCategoryThree, _ageCategoryOne, _ageCategoryTwo);
			_riskData.setAge(2);
		} else if (v == _tobaccoNo) {
			setButtonSelected(_tobaccoNo, _tobaccoYes, _tobaccoNA);
			_riskData.setTobacco(0);
		} else if (v == _tobaccoYes) {
			setButtonSelected(_tobaccoYes, _tobaccoNo, _tobaccoNA);
			_riskData.setTobacco(1);
		} else if (v == _tobaccoNA) {
			setButtonSelected(_tobaccoNA, _tobaccoYes, _tobaccoNo);
			_riskData.setTobacco(2);
		} else if (v == _overweightNo) {
			setButtonSelected(_overweightNo, _overweightYes, _overweightNA);
			_riskData.setOverweight(0);
		} else if (v == _overweightYes) {
			setButtonSelected(_overweightYes, _overweightNo, _overweightNA);
			_riskData.setOverweight(1);
		} else if (v == _overweightNA) {
			setButtonSelected(_overweightNA, _overweightYes, _overweightNo);
			_riskData.setOverweight(2);
		} else if (v == _HPVNo) {
			setButtonSelected(_HPVNo, _HPVYes, _HPVNA);
			_riskData.setHpv(0);
		} else if (v == _HPVYes) {
			setButtonSelected(_HPVYes, _HPVNo, _HPVNA);
			_riskData.setHpv(1);
		} else if (v == _HPVNA) {
			setButtonSelected(_HPVNA, _HPVNo, _HPVYes);
			_riskData.setHpv(2);
		} else if (v == _immuneDisorderNo) {
			setButtonSelected(_immuneDisorderNo, _immuneDisorderYes, _immuneDisorderNA);
			_riskData.setImmune(0);
		} else if (v == _immuneDisorderYes) {
			setButtonSelected(_immuneDisorderYes, _immuneDisorderNo, _immuneDisorderNA);
			_riskData.setImmune(1);
		} else if (v == _immuneDisorderNA) {
			setButtonSelected(_immuneDisorderNA, _immuneDisorderNo, _immuneDisorderYes);
			_riskData.setImmune(2);
		} else if (v == _alcoholNo) {
			setButtonSelected(_alcoholNo, _alcoholYes, _alcoholNA);
			_riskData.setAlcohol(0);
		} else if (v == _alcoholYes) {
			setButtonSelected(_alcoholYes, _alcoholNo, _alcoholNA);
			_riskData.setAlcohol(1);
		} else if (v == _alcoholNA) {
			setButtonSelected(_alcoholNA, _alcoholYes, _alcoholNo);
			_riskData.setAlcohol(2);
		}
	}


	/**
	 * Takes no action when focus changes.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
	
	/**
	 * Marks one as the chosen answer with selected state and a blue background, and resets the
	 * other two to unselected and grey. The order of two and three does not matter, since both are
	 * treated the same way.
	 */
	private void setButtonSelected(Button one, Button two, Button three) {
		one.setSelected(true);
		one.setBackgroundColor(Color.parseColor("#0099ff"));
		two.setSelected(false);
		two.setBackgroundColor(Color.parseColor("#aaaaaa"));
		three.setSelected(false);
		three.setBackgroundColor(Color.parseColor("#aaaaaa"));
	}
	
}
