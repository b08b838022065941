/*
 * Starts one JDK HttpServer on a free loopback port for the whole class and tests CommonUtil's
 * HTTP helpers against it. /text serves fixed UTF-8 bytes, /echo returns the request body, and
 * /message returns a SysMessage as XML in GBK. The tests expect a page read with the named
 * charset, and null for an unknown path or a closed port. They also expect the posted content to
 * be trimmed, an empty string for a blank URL, and the message fields back with their types.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CommonUtilHttpTest {
	private static HttpServer ihttpserver_Server;
	private static String is_Base;

	/**
	 * Sends status 200 with the exact body length, then closes the body stream, which ends the
	 * exchange.
	 */
	static void reply(HttpExchange ahttpex_E, byte[] aarrb_Body) throws java.io.IOException {
		ahttpex_E.sendResponseHeaders(200, aarrb_Body.length);
		OutputStream los_Out = ahttpex_E.getResponseBody();
		los_Out.write(aarrb_Body);
		los_Out.close();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		ihttpserver_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ihttpserver_Server.createContext("/text", ahttpex_E -> reply(ahttpex_E, "你好".getBytes(StandardCharsets.UTF_8)));
		ihttpserver_Server.createContext("/echo", ahttpex_E -> reply(ahttpex_E,
				CommonUtil.getInputStreamAsByteArray(ahttpex_E.getRequestBody())));
		ihttpserver_Server.createContext("/message", ahttpex_E -> {
			SysMessage lsysmsg_M = new SysMessage(SysMessage.MSG_TYPE_RESPONSE);
			lsysmsg_M.setAction("QUERY");
			lsysmsg_M.setItem("emp_id", 10000001L);
			lsysmsg_M.setItem("name", "Li Ming", "String");
			reply(ahttpex_E, lsysmsg_M.toXMLString().getBytes("GBK"));
		});
		ihttpserver_Server.start();
		// Port 0 asks the system for a free port, so the real port is read back after start to
		// build the base URL.
		is_Base = "http://127.0.0.1:" + ihttpserver_Server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		ihttpserver_Server.stop(0);
	}

	@Test
	public void accessURLReadsThePage() {
		assertEquals("你好", CommonUtil.accessURL(is_Base + "/text", "UTF-8"));
		assertNull(CommonUtil.accessURL(is_Base + "/none"));
	}

	@Test
	public void postToURLSendsTheContent() throws Exception {
		assertEquals("a=1&b=x", CommonUtil.postToURL(is_Base + "/echo", " a=1&b=x "));
		assertEquals("", CommonUtil.postToURL(" ", "a=1"));
	}

	@Test
	public void sysMessageFromURL() {
		SysMessage lsysmsg_M = CommonUtil.getSysMessageFromURL(is_Base + "/message");

		assertEquals(SysMessage.MSG_TYPE_RESPONSE, lsysmsg_M.getMessageType());
		assertEquals("QUERY", lsysmsg_M.getAction());
		assertEquals(10000001L, lsysmsg_M.getItemLong("emp_id"));
		assertEquals("Li Ming", lsysmsg_M.getItem("name"));
		assertNull(CommonUtil.getSysMessageFromURL("http://127.0.0.1:1/message"));
	}
}
