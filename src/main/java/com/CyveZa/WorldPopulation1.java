package com.CyveZa;

/**
 * Holds a circle id and name; the rank accessors map to the id, the country accessors to the name.
 */
public class WorldPopulation1 
{
	private String CircleID;
	private String CircleName;	
	
	public String getRank() {
		return CircleID;
	}
 
	public void setRank(String rank) {
		this.CircleID = rank;
	}
 
	public String getCountry() {
		return CircleName;
	}
 
	public void setCountry(String country) {
		this.CircleName = country;
	}

}
