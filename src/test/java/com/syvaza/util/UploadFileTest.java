/*
 * Uploads import files through the UploadFile servlet and checks where they are stored: in the
 * temp folder under the path held by the UPLOAD_REPOSITORY system constant. upload first posts
 * GetMenuID to put the module and user into the session, then posts the file. The stored name is
 * the user name plus the extension of the given file name, or .tmp when that name has none. Import
 * details stay in the session under a module-prefixed key or under the plain IMPORT_FILE key,
 * depending on the module.
 */
package com.syvaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import erp.test.WebApp;
import erp.test.WebSession;

/** Uploading an import file: it is kept in the upload folder's temp, named after the user. */
public class UploadFileTest {

	private static File temp() {
		// Reads the constant on each call, so it must already be loaded into
		// ConstantSystem.constantList.
		return new File(((ConstantSystemM) ConstantSystem.constantList.get("UPLOAD_REPOSITORY")).getConStantValue(), "temp");
	}

	private static String upload(String module, String user, String fileName, String text) throws Exception {
		WebApp.post("/eaf", "className", "com.syvaza.dol.servlet.GetMenuID", "session.module", module, "session.userName", user,
				"session.permChkStr1", "MENU");
		return WebApp.postFile("/UploadFile", "fileName", fileName, text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void eachUserKeepsTheUploadedFileUnderTheirName() throws Exception {
		File temp = temp();
		// Old copies are deleted first, so the reads below can only see files written by this run.
		new File(temp, "p11a.txt").delete();
		new File(temp, "p11b.tmp").delete();

		String reply = upload("MD113209898", "p11a", "payments.txt", "line 1\nline 2\n");
		assertTrue(reply.contains("window.opener.MD113209898OnCloseUpload();"));
		// The name has no extension, so the file is stored as p11b.tmp.
		upload("MD1141621550", "p11b", "C:\\data\\receipts", "R1\n");

		assertEquals("line 1\nline 2\n", new String(Files.readAllBytes(new File(temp, "p11a.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("R1\n", new String(Files.readAllBytes(new File(temp, "p11b.tmp").toPath()), StandardCharsets.UTF_8));
		// The uploaded file's own name is never used for the stored copy.
		assertTrue(!new File(temp, "payments.txt").exists());
		assertEquals(9020, ((HashMap) WebSession.get("MD1141621550IMPORT_FILE")).get("PATTERN_ID"));
		assertEquals("p11b", ((String[]) ((HashMap) WebSession.get("MD1141621550IMPORT_FILE")).get("FILE_NAME"))[0]);
		assertEquals("p11a", ((String[]) ((HashMap) WebSession.get("IMPORT_FILE")).get("FILE_NAME"))[0]);
	}

	@Test
	public void anUploadWithoutFileFails() throws Exception {
		temp();
		try {
			// An empty file name with an empty body must make the upload fail, which the helpers
			// report as an AssertionError.
			upload("MD113209898", "p11c", "", "");
			fail("an upload without file must fail");
		} catch (AssertionError expected) {
		}
	}

	@Test
	public void thePatternOfAPaymentImportFollowsItsChannel() {
		assertEquals("9017", UploadFile.getPatternIdImportPayment("12"));
		assertEquals("9007", UploadFile.getPatternIdImportPayment("11"));
		// A null channel falls through to the default pattern.
		assertEquals("9004", UploadFile.getPatternIdImportPayment(null));
	}
}
