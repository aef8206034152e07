package com.daldefen.iagrams.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Method model class. This class also provides toString() and the CREATOR field for being a Parcelable object.
 * 
 * This class contains all methods for getting and setting method details.
 * 
 */
public class Method implements Parcelable {

	private String name;
	private String suffix;
	private String bells;
	private String placeNotation;
	private String leadEndType;
	private String falseness;
	private String firstTowerBellPeal;
	private String firstHandBellPeal;
	private String references;
	private boolean isSymmetrical;
	private boolean isChecked = false;

	/**
	 * Android looks up this field by the name CREATOR when a Method is read from a parcel.
	 */
	public static final Parcelable.Creator<Method> CREATOR = new Parcelable.Creator<Method>() {
		public Method createFromParcel(Parcel in) {
			return new Method(in);
		}

		public Method[] newArray(int size) {
			return new Method[size];
		}
	};

	/**
	 * This gets the place notation.
	 * 
	 * @return String
	 */
	public String getPlaceNotation() {
		// The notation may begin with '&' or '+', and Change strips that first character before
		// parsing.
		return this.placeNotation;
	}

	/**
	 * This sets the place notation.
	 * 
	 * @param placeNotation
	 */
	public void setPlaceNotation(String placeNotation) {
		this.placeNotation = placeNotation;
	}

	/**
	 * This gets the lead end type.
	 * 
	 * @return String
	 */
	public String getLeadEndType() {
		return this.leadEndType;
	}

	/**
	 * This sets the lead end type.
	 * 
	 * @param leadEndType
	 */
	public void setLeadEndType(String leadEndType) {
		this.leadEndType = leadEndType;
	}

	/**
	 * Read the contents of the Method from the parcel.
	 * 
	 * @param parcel
	 */
	private Method(Parcel parcel) {
		// Reads must stay in the same order as the writes in writeToParcel, because a parcel is
		// read by position. isSymmetrical and isChecked are not in the parcel, so a Method read
		// back has both set to false.
		name = parcel.readString();
		suffix = parcel.readString();
		bells = parcel.readString();
		placeNotation = parcel.readString();
		leadEndType = parcel.readString();
		falseness = parcel.readString();
		firstTowerBellPeal = parcel.readString();
		firstHandBellPeal = parcel.readString();
		references = parcel.readString();
	}

	@Override
	public int describeContents() {
		// A Method holds no file descriptors, so no content flags are reported.
		return 0;
	}

	/**
	 * Write the contents of the Method to the parcel.
	 * 
	 * @param parcel
	 * @param flags
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This order must match the reads in the private Parcel constructor.
		parcel.writeString(name);
		parcel.writeString(suffix);
		parcel.writeString(bells);
		parcel.writeString(placeNotation);
		parcel.writeString(leadEndType);
		parcel.writeString(falseness);
		parcel.writeString(firstTowerBellPeal);
		parcel.writeString(firstHandBellPeal);
		parcel.writeString(references);
	}

	/**
	 * Main constructor
	 */
	public Method(String name, String suffix, String bells,
			String placeNotation, String leadEndType, String falseness,
			String firstTowerBellPeal, String firstHandBellPeal,
			String references) {
		this.name = name;
		this.suffix = suffix;
		this.bells = bells;
		this.placeNotation = placeNotation;
		this.leadEndType = leadEndType;
		this.falseness = falseness;
		this.firstTowerBellPeal = firstTowerBellPeal;
		this.firstHandBellPeal = firstHandBellPeal;
		this.references = references;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSuffix() {
		return this.suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * The bell count is kept as text; Change reads it with Integer.parseInt, so it must hold a
	 * plain integer.
	 */
	public String getBells() {
		return this.bells;
	}

	public void setBells(String bells) {
		this.bells = bells;
	}

	public String getFalseness() {
		return this.falseness;
	}

	public void setFalseness(String falseness) {
		this.falseness = falseness;
	}

	public String getFirstTowerBellPeal() {
		return this.firstTowerBellPeal;
	}

	public void setFirstTowerBellPeal(String firstTowerBellPeal) {
		this.firstTowerBellPeal = firstTowerBellPeal;
	}

	public String getFirstHandBellPeal() {
		return this.firstHandBellPeal;
	}

	public void setFirstHandBellPeal(String firstHandBellPeal) {
		this.firstHandBellPeal = firstHandBellPeal;
	}

	public String getReferences() {
		return this.references;
	}

	public void setReferences(String references) {
		this.references = references;
	}

	/**
	 * @return the isSymmetrical
	 */
	public boolean isSymmetrical() {
		return this.isSymmetrical;
	}

	/**
	 * @param isSymmetrical
	 *            the isSymmetrical to set
	 */
	public void setSymmetrical(boolean isSymmetrical) {
		// Change sets this to true when the place notation contains '&'.
		this.isSymmetrical = isSymmetrical;
	}

	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		return this.isChecked;
	}

	/**
	 * @param isChecked
	 *            the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public String toString() {
		return name;
	}

	public void toggleChecked() {
		this.isChecked = !this.isChecked;
	}

	/**
	 * Each field is wrapped in angle brackets, in the same order as the main constructor's
	 * parameters. A null field is written as the text "null".
	 */
	public String buildLine() {
		return "<" + this.name + ">" + "<" + this.suffix + ">" + "<"
				+ this.bells + ">" + "<" + this.placeNotation + ">" + "<"
				+ this.leadEndType + ">" + "<" + this.falseness + ">" + "<"
				+ this.firstTowerBellPeal + ">" + "<"
				+ this.firstHandBellPeal + ">" + "<" + this.references + ">";

	}

}
