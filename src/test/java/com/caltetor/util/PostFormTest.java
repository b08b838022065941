/*
 * Exercises PostForm: reading host and port from the action URL, keeping a parameter table keyed
 * by trimmed names, filling that table from an XObject's properties, and posting the parameters as
 * a form body. The post test sends to a local HTTP server that echoes the body back. Each test
 * builds its own PostForm, so no state is shared between tests.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class PostFormTest {
	/**
	 * A two-property XObject used to check that setParameters copies each property, trimmed and
	 * with the grouping comma removed from the INT value.
	 */
	public static class Order extends XObject {
		public Order() {
			addProperty("code", "CHAR");
			addProperty("qty", "INT");
		}
	}

	@Test
	public void setActionTakesHostAndPort() {
		PostForm lpf_F = new PostForm();
		lpf_F.setAction(" http://127.0.0.1:8080/orders ");

		assertEquals("127.0.0.1", lpf_F.getHost());
		assertEquals(8080, lpf_F.getPort());

		// An unparsable action is expected to be ignored, so the previous action and port stay in
		// place; the spaces around the first action were trimmed.
		lpf_F.setAction("not a url");
		assertEquals("http://127.0.0.1:8080/orders", lpf_F.getAction());
		assertEquals(8080, lpf_F.getPort());

		lpf_F.setAction("http://localhost/orders");
		// A URL without an explicit port gives -1 rather than a default such as 80.
		assertEquals(-1, lpf_F.getPort());
	}

	@Test
	public void parameters() {
		PostForm lpf_F = new PostForm();
		lpf_F.addParameter("a", "1");
		// " a " trims to "a", so this replaces the first value instead of adding an entry; the
		// blank name below is dropped, which leaves a count of 2 (a and b).
		lpf_F.addParameter(" a ", "2");
		lpf_F.setParameter("b", "3");
		lpf_F.addParameter(" ", "4");

		assertEquals("2", lpf_F.getParaValue("a"));
		assertEquals(2, lpf_F.getParameterCount());
		// removeParameter returns 1 when the name was present and -1 when it was absent.
		assertEquals(1, lpf_F.removeParameter("b"));
		assertEquals(-1, lpf_F.removeParameter("b"));
		assertNull(lpf_F.getParaValue("b"));

		Order lorder_O = new Order();
		lorder_O.setProperty("code", " A1 ");
		lorder_O.setProperty("qty", "1,200");
		lpf_F.setParameters(lorder_O);
		assertEquals("A1", lpf_F.getParaValue("code"));
		assertEquals("1200", lpf_F.getParaValue("qty"));
		assertEquals(new HashSet<String>(Arrays.asList("a", "code", "qty")),
				new HashSet<String>(Arrays.asList(lpf_F.getParameters())));
	}

	@Test
	public void postSendsTheParameters() throws Exception {
		// Port 0 lets the system pick a free port, and the echo handler returns the request body
		// unchanged, so the response is exactly what post() sent.
		HttpServer lhttpserver_S = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		lhttpserver_S.createContext("/echo", ahttpex_E -> CommonUtilHttpTest.reply(ahttpex_E,
				CommonUtil.getInputStreamAsByteArray(ahttpex_E.getRequestBody())));
		lhttpserver_S.start();
		try {
			PostForm lpf_F = new PostForm();
			lpf_F.setAction("http://127.0.0.1:" + lhttpserver_S.getAddress().getPort() + "/echo");
			lpf_F.addParameter("name", "Li Ming");
			lpf_F.addParameter("qty", "2");
			lpf_F.post();

			// Compared as a set because the order of parameters in the body is not fixed; the
			// space in the value is form-encoded as "+".
			assertEquals(new HashSet<String>(Arrays.asList("name=Li+Ming", "qty=2")),
					new HashSet<String>(Arrays.asList(lpf_F.getPostReturnAsString().split("&"))));
		} finally {
			lhttpserver_S.stop(0);
		}
	}
}
