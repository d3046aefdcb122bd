package com.CyveZa;

/**
 * Holds an operator code and name; getRank and getSetRank map to the code, getCountry and
 * setCountry to the name.
 */
public class WorldPopulation {

	
	private String OperatorCode;
	private String OperatorName;
 
	public String getRank() {
		return OperatorCode;
	}
 
	public void setRank(String rank) {
		this.OperatorCode = rank;
	}
 
	public String getCountry() {
		return OperatorName;
	}
 
	public void setCountry(String country) {
		this.OperatorName = country;
	}
	
	
	
}
