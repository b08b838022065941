/*
 * Appender fed by XLogger's logger. attach creates a capture, adds it and returns it, and detach
 * removes it. Each event's rendered message is appended to messages, which tests read after
 * detaching.
 */
package com.caltetor.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

import com.caltetor.prj.log4j.XLogger;

/**
 * Collects the messages logged through XLogger while attached.
 */
class LogCapture extends AppenderSkeleton {
	final List<String> messages = new ArrayList<String>();

	static LogCapture attach() {
		LogCapture lcapture_C = new LogCapture();
		XLogger.getLogger().addAppender(lcapture_C);
		return lcapture_C;
	}

	void detach() {
		XLogger.getLogger().removeAppender(this);
	}

	protected void append(LoggingEvent aevent_E) {
		messages.add(aevent_E.getRenderedMessage());
	}

	public void close() {
	}

	public boolean requiresLayout() {
		return false;
	}
}
