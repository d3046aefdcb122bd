/*
 * Both fields start null, and the setters store any value without checks; getCode and getName read
 * OperatorCode and OperatorName.
 */
package com.CyveZa;

/**
 * Holds an operator code and name.
 */
public class Operator {

	
	private String OperatorCode;
	private String OperatorName;
 
	public String getCode() {
		return OperatorCode;
	}
 
	public void setCode(String code) {
		this.OperatorCode = code;
	}
 
	public String getName() {
		return OperatorName;
	}
 
	public void setName(String name) {
		this.OperatorName = name;
	}
	
	
	
}
