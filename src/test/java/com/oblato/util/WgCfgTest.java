/*
 * Checks WgCfg's text form, which has "key: value" lines, comment lines and block values written
 * as "key TAG", their lines, then TAG alone. Values set with putBool and putInt must survive a
 * reparse.
 */
package com.oblato.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** A management server record goes through WgCfg text and back unchanged, edits included. */
class WgCfgTest {

	@Test
	void textRoundTrip() {
		// The block value keeps its line breaks and its tab, and ends at the next line holding
		// only CERT.
		WgCfg cfg = new WgCfg("# device record\ndvcp.props.name: fb1\ndvcp.props.cert CERT\nline one\n\tline two\nCERT\nport: 4117\n");
		assertEquals("line one\n\tline two\n", cfg.get("dvcp.props.cert"));
		assertFalse(cfg.isDirty());
		cfg.putBool("dvcp.props.managed", true);
		cfg.putInt("port", 4118);

		WgCfg back = new WgCfg(cfg.toString());
		assertEquals(cfg.toString(), back.toString());
		// After the edits, the block entry is written ahead of the comment and the plain keys.
		assertTrue(back.toString().startsWith("dvcp.props.cert CERT\nline one\n\tline two\nCERT\n"));
		assertTrue(back.toString().contains("# device record\ndvcp.props.name: fb1\n"));
		assertEquals(4118, back.getInt("port"));
		assertTrue(back.getBool("dvcp.props.managed"));
		// A key that is not there reads as an empty string, not null.
		assertEquals("", back.get("missing"));
		// The pattern matches name, cert and managed, but not port.
		assertEquals(3, Collections.list(back.enumProps("dvcp.props.*")).size());
	}
}
