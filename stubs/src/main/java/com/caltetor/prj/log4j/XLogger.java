package com.caltetor.prj.log4j;

import org.apache.log4j.Logger;

/**
 * Stand-in for the EIP platform's logger holder: hands out the log4j logger that the library
 * writes its errors to. log4j.properties beside the stubs prints them to the console.
 */
public class XLogger {
	private static final Logger ilogger_Logger = Logger.getLogger("com.caltetor");

	private XLogger() {
	}

	public static Logger getLogger() {
		return ilogger_Logger;
	}
}
