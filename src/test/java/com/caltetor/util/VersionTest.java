/*
 * Checks that the version recorded in the runtime annotation on Version reads 6.0.10.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.caltetor.prj.eip_service.component.annotation.VersionDescription;
import com.caltetor.util.version.Version;

public class VersionTest {
	@Test
	public void versionIsReadFromTheAnnotation() {
		assertEquals("6.0.10", Version.class.getAnnotation(VersionDescription.class).version());
	}
}
