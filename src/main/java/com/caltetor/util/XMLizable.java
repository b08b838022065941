package com.caltetor.util;

/**
 * Objects of this type can be represented in/loaded from XML format.
 */
public interface XMLizable {
	public String toXMLString();
	/**
	 * Throws XMLizeException when the string cannot be loaded.
	 */
	public void initFromXMLString(String xmlString) throws XMLizeException;
}
