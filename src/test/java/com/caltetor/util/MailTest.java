/*
 * Runs a GreenMail SMTP server on a free loopback port for each test, with one user account, and
 * sends through Mail against it. The tests expect send to return 1 on success. They expect -1 for
 * a failed login or for a recipient list that cannot be parsed, and in that case nothing arrives.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailTest {
	private GreenMail igreenmail_Server;
	private int ii_Port;

	@Before
	public void startServer() {
		// dynamicPort lets the server pick a free port, which is read back after start.
		igreenmail_Server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		igreenmail_Server.start();
		igreenmail_Server.setUser("sender@mail.example", "sender", "secret");
		ii_Port = igreenmail_Server.getSmtp().getPort();
	}

	@After
	public void stopServer() {
		igreenmail_Server.stop();
	}

	@Test
	public void sendsToAndCc() throws Exception {
		Mail lmail_M = new Mail("to@mail.example", "cc@mail.example", "Report", "<b>done</b>",
				"sender@mail.example", "127.0.0.1", ii_Port);

		assertEquals(1, lmail_M.send());
		MimeMessage[] larr_Messages = igreenmail_Server.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so To plus Cc gives two messages.
		assertEquals(2, larr_Messages.length);
		assertEquals("Report", larr_Messages[0].getSubject());
		assertEquals("cc@mail.example", larr_Messages[0].getRecipients(Message.RecipientType.CC)[0].toString());
		assertTrue(larr_Messages[0].getContentType().startsWith("text/html"));
		assertTrue(((String) larr_Messages[1].getContent()).contains("<b>done</b>"));
	}

	@Test
	public void authenticatesWithLoginAndPassword() {
		Mail lmail_M = new Mail("to@mail.example", "Report", "done", "sender@mail.example", "127.0.0.1", ii_Port);
		lmail_M.setLogin("sender");
		lmail_M.setPassword("wrong");
		assertEquals(-1, lmail_M.send());

		// The password is trimmed, so the surrounding spaces do not break the second login on the
		// same Mail object.
		lmail_M.setPassword(" secret ");
		assertEquals(1, lmail_M.send());
		assertEquals(1, igreenmail_Server.getReceivedMessages().length);
	}

	@Test
	public void badRecipientListFails() {
		Mail lmail_M = new Mail("to@mail.example, <broken", "Report", "done", "sender@mail.example", "127.0.0.1", ii_Port);

		assertEquals(-1, lmail_M.send());
		assertEquals(0, igreenmail_Server.getReceivedMessages().length);
	}
}
