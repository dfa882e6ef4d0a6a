/*
 * Checks two helpers of the Test class. One pulls the WHERE expression out of a SQL statement,
 * dropping redundant outer parentheses and giving null when there is no WHERE. The other is its
 * main, which prints an MD5 hex digest and a line that Druid's ConfigTools can decrypt.
 */
package com.selsalio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.druid.filter.config.ConfigTools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class TestTest {

	@org.junit.Test
	public void whereComesBackWithoutOuterParentheses() throws Exception {
		assertEquals("a = 1 AND (b = 2 OR c = 3)",
				Test.getExpressionForSQL("SELECT * FROM t WHERE ((a = 1 AND (b = 2 OR c = 3)))").toString());
		assertNull(Test.getExpressionForSQL("SELECT * FROM t"));
	}

	@org.junit.Test
	public void mainPrintsAnMd5AndADruidEncryptedText() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main prints to System.out, so output is captured in UTF-8 and restored in finally even
		// when main throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString("UTF-8").split("\n");
		// The first printed line must match this digest exactly.
		assertEquals("7a5602cc2e6d3d42371f18bf0d8980db", lines[0]);
		// The second line is checked by decrypting it with ConfigTools, not by comparing
		// ciphertext.
		assertEquals("", ConfigTools.decrypt(lines[1]));
	}
}
