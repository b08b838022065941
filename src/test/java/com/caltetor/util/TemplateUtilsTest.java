/*
 * Tests TemplateUtils, which renders a template file with a model map either to a string or to a
 * file. The template helper writes a fresh "Hello ${name}!" file into the per-test temporary
 * folder and returns its absolute path, and each test pairs it with a one-key model. Failures are
 * expected as a null string or a false result, not as an exception.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TemplateUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Map<String, Object> model(String as_Name) {
		Map<String, Object> lmap_M = new HashMap<String, Object>();
		lmap_M.put("name", as_Name);
		return lmap_M;
	}

	private String template() throws Exception {
		File lfile_T = folder.newFile("hello.ftl");
		// ASCII is enough because the template text has no other characters; non-ASCII text enters
		// only through the model.
		Files.write(lfile_T.toPath(), "Hello ${name}!".getBytes(StandardCharsets.US_ASCII));
		return lfile_T.getAbsolutePath();
	}

	@Test
	public void generateFillsTheTemplate() throws Exception {
		assertEquals("Hello Li!", TemplateUtils.generate(template(), model("Li")));
	}

	@Test
	public void generateFileWritesUtf8IntoNewFolders() throws Exception {
		// The folders a/b do not exist yet; generateFile is expected to create them and write the
		// output as UTF-8.
		File lfile_Out = new File(folder.getRoot(), "a/b/out.txt");

		assertTrue(TemplateUtils.generateFile(template(), lfile_Out.getPath(), model("张三")));
		assertEquals("Hello 张三!", new String(Files.readAllBytes(lfile_Out.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void generateFileTakesAPlainFileName() throws Exception {
		// A relative name with no parent folder is written to the working directory, so the
		// finally block deletes it.
		File lfile_Out = new File("template-utils-test.txt");
		try {
			assertTrue(TemplateUtils.generateFile(template(), lfile_Out.getPath(), model("Li")));
			assertEquals("Hello Li!", new String(Files.readAllBytes(lfile_Out.toPath()), StandardCharsets.UTF_8));
		} finally {
			lfile_Out.delete();
		}
	}

	@Test
	public void missingTemplateGivesNullOrFalse() {
		String ls_Missing = new File(folder.getRoot(), "none.ftl").getPath();

		assertNull(TemplateUtils.generate(ls_Missing, model("Li")));
		assertFalse(TemplateUtils.generateFile(ls_Missing, new File(folder.getRoot(), "out.txt").getPath(), model("Li")));
	}

	@Test
	public void templateErrorGivesNull() throws Exception {
		// An empty model leaves ${name} undefined, which is expected to give null rather than
		// throw.
		assertNull(TemplateUtils.generate(template(), new HashMap<String, Object>()));
	}
}
