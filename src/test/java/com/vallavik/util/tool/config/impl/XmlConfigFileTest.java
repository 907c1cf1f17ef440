/*
 * Checks XmlConfigFile: instances are cached by file name, values are read by element name through
 * typed getters with defaults, a file in the working directory wins over the classpath copy, and
 * reload re-reads the file. It also covers a blank name, a missing file and a null name.
 */
package com.vallavik.util.tool.config.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Values from an XML file with defaults, disk before classpath, reload.
 */
public class XmlConfigFileTest {

	@Test
	void valuesComeWithDefaults() throws Exception {
		File file = new File("values_test.xml");
		Files.writeString(file.toPath(), "<config><name> util </name><port>8081</port><big>12345678901</big>"
				+ "<flag>TRUE</flag><off>false</off><item>a</item><group><item>b</item></group></config>");
		XmlConfigFile config = XmlConfigFile.getInstance("values_test.xml");
		assertSame(config, XmlConfigFile.getInstance("values_test.xml"));
		// Values are trimmed, so " util " comes back as util.
		assertEquals("util", config.getString("name"));
		assertEquals("util", config.getString("name", "x"));
		assertEquals("x", config.getString("missing", "x"));
		// Without a default, a missing name gives an empty string, 0 for int and false for
		// boolean.
		assertEquals("", config.getString("missing"));
		// Repeated elements, nested ones included, are joined with semicolons in document order.
		assertEquals("a;b", config.getString("item"));
		assertEquals(8081, config.getInt("port"));
		// A value that does not parse as an int falls back to the default, 7 here.
		assertEquals(7, config.getInt("name", 7));
		assertEquals(0, config.getInt("missing"));
		assertEquals(12345678901L, config.getLong("big"));
		assertEquals(5L, config.getLong("missing", 5L));
		// Booleans ignore case, so TRUE is true. Text that is not a boolean, such as util, returns
		// the given default.
		assertTrue(config.getBoolean("flag"));
		assertFalse(config.getBoolean("off", true));
		assertTrue(config.getBoolean("name", true));
		assertFalse(config.getBoolean("missing"));
	}

	@Test
	void diskComesBeforeClasspathAndReloadReadsChanges() throws Exception {
		File file = new File("config_test.xml");
		file.delete();
		XmlConfigFile config = XmlConfigFile.getInstance("config_test.xml");
		// With no file on disk the value comes from a classpath copy of config_test.xml.
		assertEquals("classpath", config.getString("source"));
		Files.writeString(file.toPath(), "<config><source>disk</source></config>");
		config.reload();
		assertEquals("disk", config.getString("source"));
		Files.writeString(file.toPath(), "<config><source>changed</source></config>");
		// Changes on disk are not seen until reload, because values are cached in between.
		assertEquals("disk", config.getString("source"));
		config.reload();
		assertEquals("changed", config.getString("source"));
	}

	@Test
	void blankMissingOrNullNameGivesDefaultsOrNothing() {
		assertEquals("d", XmlConfigFile.getInstance("").getString("host", "d"));
		// A name found neither on disk nor on the classpath gives null, as does a null name. An
		// empty name still gives an instance that returns defaults.
		assertNull(XmlConfigFile.getInstance("no_such_config.xml"));
		assertNull(XmlConfigFile.getInstance(null));
	}
}
