/*
 * Exercises the Dom4J wrapper over one small library document. It builds the document from a
 * string, a file, a stream or a StringBuffer, reads elements and attributes by child name or
 * XPath, edits the tree, and writes it out. The write tests reparse their own output to confirm
 * that content and UTF-8 text survive. The last test shows that a malformed string leaves no
 * document rather than failing at construction.
 */
package com.vallavik.util.tool.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.dom4j.Element;
import org.junit.jupiter.api.Test;

/**
 * Parse, read, change and write XML through Dom4J.
 */
public class Dom4JTest {
	/**
	 * Two books, the second with a Chinese name and text, plus an empty shelf that serves as the
	 * target for edits.
	 */
	private static final String XML = "<library><book name=\"a\" lang=\"en\"><desc>first</desc></book>"
			+ "<book name=\"中\"><desc>第二</desc></book><shelf/></library>";

	@Test
	void parsesFromEverySource() throws Exception {
		File file = File.createTempFile("dom", ".xml");
		Files.writeString(file.toPath(), XML);
		Dom4J[] sources = { new Dom4J(XML), new Dom4J(XML, "UTF-8"), new Dom4J(file, "UTF-8"),
				new Dom4J(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)), "UTF-8"), new Dom4J(new StringBuffer(XML), "GBK") };
		// Every source, including the StringBuffer given "GBK", must yield the same root and the
		// same Chinese text through XPath.
		for (Dom4J dom : sources) {
			assertEquals("library", dom.getRootElement().getName());
			assertEquals("第二", dom.getFisrtElementText("//book[@name='中']/desc"));
		}
	}

	@Test
	void readsAndChangesElementsAndAttributes() {
		Dom4J dom = new Dom4J(XML);
		Element root = dom.getRootElement();
		Element book = dom.getElement(root, "book");
		assertEquals("a", dom.getAttributeText(book, "name"));
		assertEquals("en", dom.getAttribute(book, "lang").getValue());
		// With no attribute name given, the call returns every attribute of the element as a
		// name-to-value map.
		assertEquals(Map.of("name", "a", "lang", "en"), dom.getAttribute(book));
		assertEquals(2, dom.getElementList(root, "book").size());
		assertEquals(2, dom.getElementList("/library/book/desc").size());
		assertEquals("first", dom.getFisrtElementText("//desc"));
		// A path with no match gives an empty string, not null.
		assertEquals("", dom.getFisrtElementText("//none"));
		// getElement looks only at direct children, so the desc nested inside a book is not found
		// from the root.
		assertNull(dom.getElement(root, "desc"));

		Element shelf = dom.getElement(root, "shelf");
		Element added = dom.addElement(shelf, "note");
		dom.setElementText(added, "new");
		dom.addAttribute(added, "id", "7");
		dom.addComment(shelf, "kept");
		// Children and comments keep their insertion order, and the text and attribute belong to
		// the added note element.
		assertEquals("<shelf><note id=\"7\">new</note><!--kept--></shelf>", dom.toXmlString(shelf));
		assertEquals("new", dom.getElementText(added));
		// Removing by name takes only the first matching child, so the second book becomes the
		// first.
		assertTrue(dom.removeElement(root, "book"));
		assertEquals("中", dom.getAttributeText(dom.getElement(root, "book"), "name"));
		// Removing by element works only from its actual parent; added sits under shelf, so the
		// call on root returns false.
		assertFalse(dom.removeElement(root, added));
		assertTrue(dom.removeElement(shelf, added));
		assertTrue(dom.toXmlString(dom.getRootElement().getDocument()).contains("<shelf><!--kept--></shelf>"));
	}

	@Test
	void writesToFileAndStream() throws Exception {
		Dom4J dom = new Dom4J(XML);
		File file = File.createTempFile("written", ".xml");
		assertTrue(dom.writeToFile(file.getPath()));
		assertEquals("第二", new Dom4J(file, "UTF-8").getFisrtElementText("//book[2]/desc"));
		// The written file is UTF-8, with each nesting level indented by two spaces.
		assertTrue(Files.readString(file.toPath(), StandardCharsets.UTF_8).contains("\n  <book name=\"中\">")); // UTF-8 and indented
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(dom.writeToStream(out));
		assertEquals("first", new Dom4J(out.toString(StandardCharsets.UTF_8)).getFisrtElementText("//desc"));

		Dom4J other = new Dom4J("<other><名/></other>");
		assertTrue(dom.writeToFile(other.getRootElement().getDocument(), file.getPath()));
		assertEquals("other", new Dom4J(file, "UTF-8").getRootElement().getName());
		assertTrue(Files.readString(file.toPath(), StandardCharsets.UTF_8).contains("\n  <名/>"));
		out = new ByteArrayOutputStream();
		assertTrue(dom.writeToStream(other.getRootElement().getDocument(), out));
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("<名/>"));
		// A path beneath a regular file cannot be created, so the write reports false instead of
		// throwing.
		assertFalse(dom.writeToFile(new File(file, "not-a-dir.xml").getPath()));
	}

	@Test
	void sampleFileKeepsItsChineseText() throws Exception {
		File file = File.createTempFile("sample", ".xml");
		assertTrue(new Dom4J("<x/>").createSampleXmlFile(file.getPath()));
		Dom4J sample = new Dom4J(file, "UTF-8");
		assertEquals("中文书籍", sample.getAttributeText(sample.getElement(sample.getRootElement(), "book2"), "name"));
		assertEquals("这是一本中文书", sample.getFisrtElementText("/library/book2/desc"));
		// The sample file holds two desc elements under book2, and its Chinese text survives the
		// write and the reparse.
		assertEquals(2, sample.getElementList("/library/book2/desc").size());
	}

	@Test
	void malformedTextGivesNoDocument() {
		Dom4J broken = new Dom4J("<open>");
		// A parse failure leaves the document null, so it only shows when the root is requested.
		assertThrows(NullPointerException.class, broken::getRootElement);
		Dom4J newDoc = new Dom4J(org.dom4j.DocumentHelper.createDocument());
		// Wrapping a fresh empty Document lets a root element be added afterwards.
		assertEquals("root", newDoc.addRootElement("root").getName());
	}
}
