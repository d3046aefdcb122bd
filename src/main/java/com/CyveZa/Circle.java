/*
 * Plain data holder for one circle: setCode and getCode read and write its id, setName and getName
 * its name.
 */
package com.CyveZa;

/**
 * Holds a circle id and name.
 */
public class Circle 
{
	private String CircleID;
	private String CircleName;	
	
	public String getCode() {
		return CircleID;
	}
 
	public void setCode(String code) {
		this.CircleID = code;
	}
 
	public String getName() {
		return CircleName;
	}
 
	public void setName(String name) {
		this.CircleName = name;
	}

}
