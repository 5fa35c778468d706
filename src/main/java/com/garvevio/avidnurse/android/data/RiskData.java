/*
 * Holds one person's risk answers: seven int factors (sex, age, tobacco, overweight, hpv, immune,
 * alcohol), 29 Boolean family flags and two string lists named high and low. The no-argument
 * constructor delegates to the full one with all zeros, all flags false and two new empty Vectors.
 * Each field has a plain getter and setter with no validation, and the class is Serializable.
 */
package com.garvevio.avidnurse.android.data;

import java.io.Serializable;
import java.util.Vector;

public class RiskData implements Serializable {
	/**
	 * The seven int factors are stored as given with no range check; the no-argument constructor
	 * sets each to 0.
	 */
	private int sex;
	private int age;
	private int tobacco;
	private int overweight;
	private int hpv;
	private int immune;
	private int alcohol;

	/**
	 * Flags are Boolean wrappers: the constructor boxes primitives so they start non-null, but
	 * setters accept null, and unboxing a null getter result into a boolean throws
	 * NullPointerException.
	 */
	private Boolean family_adrenal;
	private Boolean family_anal;
	private Boolean family_bileduct;
	private Boolean family_bladder;
	private Boolean family_bone;
	private Boolean family_brain;
	private Boolean family_breast;
	private Boolean family_cervical;
	private Boolean family_colon;
	private Boolean family_endometrial;
	private Boolean family_esophagus;
	private Boolean family_eye;
	private Boolean family_gallbladder;
	private Boolean family_kidney;
	private Boolean family_liver;
	private Boolean family_lung;
	private Boolean family_nasal;
	private Boolean family_oral;
	private Boolean family_ovarian;
	private Boolean family_pancreatic;
	private Boolean family_penile;
	private Boolean family_prostate;
	private Boolean family_skin;
	private Boolean family_smallintestine;
	private Boolean family_stomach;
	private Boolean family_testicular;
	private Boolean family_thyroid;
	private Boolean family_vaginal;
	private Boolean family_vulvar;

	/**
	 * Nothing in this class adds to these lists; they hold whatever Vector the constructor or
	 * setter received, which may be null.
	 */
	private Vector<String> high;
	private Vector<String> low;
	
	/**
	 * Defaults: every int factor 0, all 29 flags false, and two fresh empty Vectors, so getHigh
	 * and getLow return non-null lists until a setter replaces them.
	 */
	public RiskData() {
		// Arguments are positional: 7 ints, then 29 booleans in the parameter order adrenal
		// through vulvar, then high and low; adding a flag means updating this call and the full
		// constructor together.
		this(0, 0, 0, 0, 0, 0, 0,
				false, false,false, false, false, false, false,false,
				false, false, false, false, false,false,  false, false,
				false, false,false, false, false, false, false, false,
				false, false, false, false, false, new Vector<String>(), new Vector<String>() );
	}

	/**
	 * Takes primitive booleans, so no flag can be null at construction; the ints and vectors are
	 * stored without checks or copies.
	 */
	public RiskData(int sex, int age, int tobacco, int overweight, int hpv,
			int immune, int alcohol, boolean family_adrenal,
			boolean family_anal, boolean family_bileduct, boolean family_bladder, boolean family_bone,
			boolean family_brain, boolean family_breast,
			boolean family_cervical, boolean family_colon, boolean family_endometrial, boolean family_esophagus,
			boolean family_eye, boolean family_gallbladder, boolean family_kidney,
			boolean family_liver, boolean family_lung, boolean family_nasal, boolean family_oral,
			boolean family_ovarian, boolean family_pancreatic, boolean family_penile,
			boolean family_prostate, boolean family_skin, boolean family_smallintestine, boolean family_stomach,
			boolean family_testicular, boolean family_thyroid, boolean family_vaginal, boolean family_vulvar, Vector<String> high, Vector<String> low) {
		super();
		this.sex = sex;
		this.age = age;
		this.tobacco = tobacco;
		this.overweight = overweight;
		this.hpv = hpv;
		this.immune = immune;
		this.alcohol = alcohol;
		
		this.family_adrenal = family_adrenal;
		this.family_anal = family_anal;
		this.family_bileduct = family_bileduct;
		this.family_bladder = family_bladder;
		this.family_bone = family_bone;
		this.family_brain = family_brain;
		this.family_breast = family_breast;
		this.family_cervical = family_cervical;
		this.family_colon = family_colon;
		this.family_endometrial = family_endometrial;
		this.family_esophagus = family_esophagus;
		this.family_eye = family_eye;
		this.family_gallbladder = family_gallbladder;
		this.family_kidney = family_kidney;
		this.family_liver = family_liver;
		this.family_lung = family_lung;
		this.family_nasal = family_nasal;
		this.family_oral = family_oral;
		this.family_ovarian = family_ovarian;
		this.family_pancreatic = family_pancreatic;
		this.family_penile = family_penile;
		this.family_prostate = family_prostate;
		this.family_skin = family_skin;
		this.family_smallintestine = family_smallintestine;
		this.family_stomach = family_stomach;
		this.family_testicular = family_testicular;
		this.family_thyroid = family_thyroid;
		this.family_vaginal = family_vaginal;
		this.family_vulvar = family_vulvar;
		// The caller's Vectors are kept by reference, so changes made through the caller's
		// reference show up here, and the reverse.
		this.high = high;
		this.low = low;

		
	}

	/**
	 * Returns the stored int as is; the meaning of its values is left to callers.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	/**
	 * Any int is accepted, including negatives.
	 */
	public void setAge(int age) {
		this.age = age;
	}

	public int getTobacco() {
		return tobacco;
	}

	public void setTobacco(int tobacco) {
		this.tobacco = tobacco;
	}

	public int getOverweight() {
		return overweight;
	}

	public void setOverweight(int overweight) {
		this.overweight = overweight;
	}

	public int getHpv() {
		return hpv;
	}

	public void setHpv(int hpv) {
		this.hpv = hpv;
	}

	public int getImmune() {
		return immune;
	}

	public void setImmune(int immune) {
		this.immune = immune;
	}

	public int getAlcohol() {
		return alcohol;
	}

	public void setAlcohol(int alcohol) {
		this.alcohol = alcohol;
	}

	/**
	 * Returns null if setFamily_adrenal was given null; the same holds for every flag getter
	 * below.
	 */
	public Boolean getFamily_adrenal() {
		return family_adrenal;
	}

	/**
	 * Accepts null, unlike the constructor, which can only store true or false.
	 */
	public void setFamily_adrenal(Boolean family_adrenal) {
		this.family_adrenal = family_adrenal;
	}

	public Boolean getFamily_anal() {
		return family_anal;
	}

	public void setFamily_anal(Boolean family_anal) {
		this.family_anal = family_anal;
	}

	public Boolean getFamily_bileduct() {
		return family_bileduct;
	}

	public void setFamily_bileduct(Boolean family_bileduct) {
		this.family_bileduct = family_bileduct;
	}

	public Boolean getFamily_bladder() {
		return family_bladder;
	}

	public void setFamily_bladder(Boolean family_bladder) {
		this.family_bladder = family_bladder;
	}

	public Boolean getFamily_bone() {
		return family_bone;
	}

	public void setFamily_bone(Boolean family_bone) {
		this.family_bone = family_bone;
	}

	public Boolean getFamily_brain() {
		return family_brain;
	}

	public void setFamily_brain(Boolean family_brain) {
		this.family_brain = family_brain;
	}

	public Boolean getFamily_breast() {
		return family_breast;
	}

	public void setFamily_breast(Boolean family_breast) {
		this.family_breast = family_breast;
	}

	public Boolean getFamily_cervical() {
		return family_cervical;
	}

	public void setFamily_cervical(Boolean family_cervical) {
		this.family_cervical = family_cervical;
	}

	public Boolean getFamily_colon() {
		return family_colon;
	}

	public void setFamily_colon(Boolean family_colon) {
		this.family_colon = family_colon;
	}

	public Boolean getFamily_endometrial() {
		return family_endometrial;
	}

	public void setFamily_endometrial(Boolean family_endometrial) {
		this.family_endometrial = family_endometrial;
	}

	public Boolean getFamily_esophagus() {
		return family_esophagus;
	}

	public void setFamily_esophagus(Boolean family_esophagus) {
		this.family_esophagus = family_esophagus;
	}

	public Boolean getFamily_eye() {
		return family_eye;
	}

	public void setFamily_eye(Boolean family_eye) {
		this.family_eye = family_eye;
	}

	public Boolean getFamily_gallbladder() {
		return family_gallbladder;
	}

	public void setFamily_gallbladder(Boolean family_gallbladder) {
		this.family_gallbladder = family_gallbladder;
	}

	public Boolean getFamily_kidney() {
		return family_kidney;
	}

	public void setFamily_kidney(Boolean family_kidney) {
		this.family_kidney = family_kidney;
	}

	public Boolean getFamily_liver() {
		return family_liver;
	}

	public void setFamily_liver(Boolean family_liver) {
		this.family_liver = family_liver;
	}

	public Boolean getFamily_lung() {
		return family_lung;
	}

	public void setFamily_lung(Boolean family_lung) {
		this.family_lung = family_lung;
	}

	public Boolean getFamily_nasal() {
		return family_nasal;
	}

	public void setFamily_nasal(Boolean family_nasal) {
		this.family_nasal = family_nasal;
	}

	public Boolean getFamily_oral() {
		return family_oral;
	}

	public void setFamily_oral(Boolean family_oral) {
		this.family_oral = family_oral;
	}

	public Boolean getFamily_ovarian() {
		return family_ovarian;
	}

	public void setFamily_ovarian(Boolean family_ovarian) {
		this.family_ovarian = family_ovarian;
	}

	public Boolean getFamily_pancreatic() {
		return family_pancreatic;
	}

	public void setFamily_pancreatic(Boolean family_pancreatic) {
		this.family_pancreatic = family_pancreatic;
	}

	public Boolean getFamily_penile() {
		return family_penile;
	}

	public void setFamily_penile(Boolean family_penile) {
		this.family_penile = family_penile;
	}

	public Boolean getFamily_prostate() {
		return family_prostate;
	}

	public void setFamily_prostate(Boolean family_prostate) {
		this.family_prostate = family_prostate;
	}

	public Boolean getFamily_skin() {
		return family_skin;
	}

	public void setFamily_skin(Boolean family_skin) {
		this.family_skin = family_skin;
	}

	/**
	 * No flag is checked against the int factors, so a flag can be true whatever sex or age holds.
	 */
	public Boolean getFamily_smallintestine() {
		return family_smallintestine;
	}

	public void setFamily_smallintestine(Boolean family_smallintestine) {
		this.family_smallintestine = family_smallintestine;
	}

	public Boolean getFamily_stomach() {
		return family_stomach;
	}

	public void setFamily_stomach(Boolean family_stomach) {
		this.family_stomach = family_stomach;
	}

	public Boolean getFamily_testicular() {
		return family_testicular;
	}

	public void setFamily_testicular(Boolean family_testicular) {
		this.family_testicular = family_testicular;
	}

	public Boolean getFamily_thyroid() {
		return family_thyroid;
	}

	public void setFamily_thyroid(Boolean family_thyroid) {
		this.family_thyroid = family_thyroid;
	}

	public Boolean getFamily_vaginal() {
		return family_vaginal;
	}

	public void setFamily_vaginal(Boolean family_vaginal) {
		this.family_vaginal = family_vaginal;
	}

	/**
	 * Last of the 29 flags; its constructor parameter sits just before high and low.
	 */
	public Boolean getFamily_vulvar() {
		return family_vulvar;
	}

	public void setFamily_vulvar(Boolean family_vulvar) {
		this.family_vulvar = family_vulvar;
	}

	/**
	 * Returns the live Vector, not a copy, so adding to the result changes this object's list.
	 */
	public Vector<String> getHigh() {
		return high;
	}

	/**
	 * Replaces the reference outright; the old Vector is not cleared, and null is accepted.
	 */
	public void setHigh(Vector<String> high) {
		this.high = high;
	}

	/**
	 * Same live-reference behaviour as getHigh.
	 */
	public Vector<String> getLow() {
		return low;
	}

	/**
	 * Null is accepted, after which getLow returns null.
	 */
	public void setLow(Vector<String> low) {
		this.low = low;
	}
	
	
}
