/*
 * Wraps one dom4j Document for building, reading, editing and writing XML. Each constructor either
 * adopts a given Document or parses its input through a fresh SAXReader with external entities and
 * external DTD loading turned off. The parse helpers log any error and return null, so a failed
 * parse leaves doc null, and later calls that use doc throw NullPointerException. Element-level
 * methods act on whatever Element the caller passes. addRootElement, getRootElement,
 * getElementList(String), getFisrtElementText and the one-argument writers go through doc. The
 * file writers pretty-print in UTF-8, and every writer reports an IOException as false.
 */
package com.vallavik.util.tool.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * XML读写工具，相关依赖import org.dom4j
 *
 * xml java使用dom4j解析
 */
public class Dom4J {
	/**
	 * Shared by all instances; every caught parse or write error is logged here with its stack
	 * trace.
	 */
	private static Logger _log = Logger.getLogger(Dom4J.class);
	/**
	 * The document used by every doc-based method; null when the constructor's parse failed.
	 */
	private Document doc = null;

	/**
	 * 根据xml格式的string串生成等效的Document对象，默认编码为utf-8
	 * 
	 * @param s
	 */
	public Dom4J(String s) {
		// The string is encoded to utf-8 bytes, and the reader is told the same encoding, so
		// characters such as Chinese text round-trip.
		this.doc = getDocumentFromString(s);
	}

	/**
	 * 根据xml格式的string串生成等效的Document对象，同时确定编码
	 * 
	 * @param s
	 * @param encoding
	 */
	public Dom4J(String s, String encoding) {
		this.doc = getDocumentFromString(s, encoding);
	}

	/**
	 * 通过xml格式的文件生成等效的Document对象，同时确定编码
	 * 
	 * @param f
	 * @param encoding
	 */
	public Dom4J(File f, String encoding) {
		this.doc = getDocumentFromFile(f, encoding);
	}

	/**
	 * 通过xml格式的流生成等效的Document对象，同时确定编码
	 * 
	 * @param is
	 * @param encoding
	 */
	public Dom4J(InputStream is, String encoding) {
		this.doc = getDocumentFromStream(is, encoding);
	}

	/**
	 * 根据xml格式的StringBuffer生成等效的Document对象，同时确定编码
	 * 
	 * @param sb
	 * @param encoding
	 */
	public Dom4J(StringBuffer sb, String encoding) {
		this.doc = getDocumentFromBuffer(sb, encoding);
	}

	/**
	 * 通过文档初始化
	 * 
	 * @param doc
	 */
	public Dom4J(Document doc) {
		// The given Document is used as is, not copied, so edits made through this wrapper also
		// change the caller's Document.
		this.doc = doc;
	}

	/**
	 * 增加根结点，不允许多个根结点
	 * 
	 * @param rootElementName
	 *            根结点名
	 * @return Element
	 */
	public Element addRootElement(String rootElementName) {
		// dom4j refuses a second root with an exception rather than replacing the first one.
		return doc.addElement(rootElementName);
	}

	/**
	 * 获取根结点
	 * 
	 * @return Element
	 */
	public Element getRootElement() {
		// null when the document has no root yet, for example before addRootElement.
		return doc.getRootElement();
	}

	/**
	 * 增加 节点curElement的子节点
	 * 
	 * @param curElement
	 *            当前结点
	 * @param subElementName
	 *            子节点名
	 * @return
	 */
	public Element addElement(Element curElement, String subElementName) {
		// Creates, appends and returns the new child, so callers can keep adding beneath the
		// result.
		return curElement.addElement(subElementName);
	}

	/**
	 * 增加curElement的子节点subElement
	 *
	 * @param curElement
	 * @param subElement
	 */
	public void addElement(Element curElement, Element subElement) {
		// dom4j rejects an element that already has a parent, so it must be detached from its old
		// place first.
		curElement.add(subElement);
	}

	/**
	 * 根据节点名称找到该子节点
	 * 
	 * @param curElement
	 *            当前节点
	 * @param subElementName
	 *            待查找的子节点名
	 * @return 找到的节点，否则null
	 */
	public Element getElement(Element curElement, String subElementName) {
		// Only the first direct child with that name is returned; deeper descendants are not
		// searched.
		return curElement.element(subElementName);
	}

	/**
	 * 查找当前节点的子节点列表
	 * 
	 * @return
	 */
	public List<Element> getElementList(Element parentsElement,
			String subElementName) {
		// Direct children only, in document order; the list is empty when none match.
		return parentsElement.elements(subElementName);
	}

	/**
	 * 通过节点路径名获取节点链表<br>
	 * Document自身携带的XPath方式解析xml路径
	 * 
	 * @param nodePathName
	 * @return
	 */
	public List<Element> getElementList(String nodePathName) {
		// The argument is an XPath evaluated against the whole document. Items are typed as
		// Element without a check, so they are Elements only when the expression selects elements.
		return doc.selectNodes(nodePathName);
	}

	/**
	 * 根据节点路径名获取第一个节点的文本内容，其他节点忽略
	 * 
	 * @param nodePathName
	 * @return
	 */
	public String getFisrtElementText(String nodePathName) {
		// "" when nothing matches, which is the same result as an empty element. With several
		// matches, only the first in document order counts: on the sample file,
		// /library/book2/desc matches two nodes and the first one's text is returned.
		String returnValue = "";
		List<Element> nodeList = this.getElementList(nodePathName);

		if (nodeList.size() > 0) {
			returnValue = nodeList.get(0).getText();
		}

		return returnValue;
	}

	/**
	 * 设置节点的文本内容
	 * 
	 * @param curElement
	 *            当前节点
	 * @param strText
	 *            需要设置的文本内容
	 */
	public void setElementText(Element curElement, String strText) {
		// Replaces the element's existing text content.
		curElement.setText(strText);
	}

	/**
	 * 获取节点的文本
	 * 
	 * @param curElement
	 * @return
	 */
	public String getElementText(Element curElement) {
		return curElement.getText();
	}

	/**
	 * 删除节点curElement的子节点
	 * 
	 * @param curElement
	 *            当前节点
	 * @param subElementName
	 *            待删除的字节点名
	 * @return boolean true - 删除成功，否则false
	 */
	public boolean removeElement(Element curElement, String subElementName) {
		// Only the first direct child with that name is removed; later siblings with the same name
		// remain.
		Element subElement = curElement.element(subElementName);

		return curElement.remove(subElement);
	}

	/**
	 * 删除节点curElement的子节点subElement，即curElement拥有子节点subElement
	 * 
	 * @param curElement
	 *            当前节点
	 * @param subElement
	 *            待删除的字节点
	 * @return boolean true - 删除成功，否则false
	 */
	public boolean removeElement(Element curElement, Element subElement) {
		// false when subElement is not a child of curElement.
		return curElement.remove(subElement);
	}

	/**
	 * 添加注释
	 * 
	 * @param curElement
	 *            当前节点
	 * @param strComment
	 *            注释内容
	 */
	public void addComment(Element curElement, String strComment) {
		curElement.addComment(strComment);
	}

	/**
	 * 给curElement添加一个属性，名称为attributeName
	 * 
	 * @param curElement
	 *            当前节点
	 * @param attributeName
	 *            属性名
	 * @param attributeValue
	 *            属性值
	 */
	public void addAttribute(Element curElement, String attributeName,
			String attributeValue) {
		curElement.addAttribute(attributeName, attributeValue);
	}

	/**
	 * 根据属性名称获取当前节点的属性，并返回该属性
	 * 
	 * @param curElement
	 *            当前节点
	 * @param attributeName
	 *            属性名
	 * @return
	 */
	public Attribute getAttribute(Element curElement, String attributeName) {
		return curElement.attribute(attributeName);
	}

	/**
	 * 获取当前节点所有属性值，并返回Map
	 * 
	 * @param curElement
	 *            当前节点
	 * @return attributeMap - 无属性时为空Map
	 */
	public Map<String, String> getAttribute(Element curElement) {
		// Collects each attribute as name to text. getName gives the local name, so a:id and b:id
		// both map to id, and the loop below stores the second as id2, a third as id22.
		HashMap<String, String> returnValue = new HashMap<String, String>();
		String key = "";
		String value = "";
		Iterator<?> itr = curElement.attributeIterator();

		while (itr.hasNext()) {
			Attribute attribute = (Attribute) itr.next();

			key = attribute.getName();
			value = attribute.getText();

			while (returnValue.containsKey(key)) {
				key += "2";
			}

			returnValue.put(key, value);
		}

		return returnValue;
	}

	/**
	 * 返回节点上指定属性的值
	 * 
	 * @param curElement
	 *            当前节点
	 * @param attributeName
	 *            属性名
	 * @return 属性值 - 属性不存在时null
	 */
	public String getAttributeText(Element curElement, String attributeName) {
		return curElement.attributeValue(attributeName);
	}

	/**
	 * 生成对象Document对应的xml串
	 *
	 * @param doc
	 * @return
	 */
	public String toXmlString(Document doc) {
		// Serializes the Document passed in, not doc.
		return doc.asXML();
	}

	/**
	 * 生成节点e对应的xml串
	 *
	 * @param e
	 * @return
	 */
	public String toXmlString(Element e) {
		return e.asXML();
	}

	/**
	 * 输出到指定文件
	 * 
	 * @param xmlFilePathName
	 * @return
	 */
	public boolean writeToFile(String xmlFilePathName) {
		// Pretty-prints doc in UTF-8 to the named file, creating or overwriting it. It returns
		// true only after write and close succeed; a bad path throws FileNotFoundException, an
		// IOException, so it yields false.
		boolean bResult = false;

		try {
			XMLWriter writer = null;

			OutputFormat format = OutputFormat.createPrettyPrint();

			format.setEncoding("UTF-8");

			// 按format的UTF-8编码与缩进写出
			writer = new XMLWriter(new FileOutputStream(xmlFilePathName), format);

			writer.write(doc);
			writer.close();

			bResult = true;
		} catch (IOException e) {
			_log.error("", e);
		}

		return bResult;
	}

	/**
	 * 输出到指定文件
	 * 
	 * @param xmlFilePathName
	 * @return
	 */
	public boolean writeToFile(Document doc, String xmlFilePathName) {
		// Same as the method above, but writes the Document passed in, whose parameter shadows the
		// doc field.
		boolean bResult = false;

		try {
			XMLWriter writer = null;

			OutputFormat format = OutputFormat.createPrettyPrint();

			format.setEncoding("UTF-8");

			// 按format的UTF-8编码与缩进写出
			writer = new XMLWriter(new FileOutputStream(xmlFilePathName), format);

			writer.write(doc);
			writer.close();

			bResult = true;
		} catch (IOException e) {
			_log.error("", e);
		}

		return bResult;
	}

	/**
	 * 输出到指定流
	 * 
	 * @param os
	 * @return
	 */
	public boolean writeToStream(OutputStream os) {
		// Closing the writer also closes os, so the caller's stream can't be written to
		// afterwards.
		boolean bResult = false;

		try {
			XMLWriter writer = null;

			OutputFormat format = OutputFormat.createPrettyPrint();

			format.setEncoding("UTF-8");

			// XMLWriter指定输出流
			writer = new XMLWriter(os);

			// 开始写入Document对象
			writer.write(doc);
			writer.close();

			bResult = true;
		} catch (IOException e) {
			_log.error("", e);
		}

		return bResult;
	}

	/**
	 * 输出到指定流
	 * 
	 * @param os
	 * @return
	 */
	public boolean writeToStream(Document doc, OutputStream os) {
		// Writes the given Document instead of doc; as above, os ends up closed.
		boolean bResult = false;

		try {
			XMLWriter writer = null;

			OutputFormat format = OutputFormat.createPrettyPrint();

			format.setEncoding("UTF-8");

			// XMLWriter指定输出流
			writer = new XMLWriter(os);

			// 开始写入Document对象
			writer.write(doc);
			writer.close();

			bResult = true;
		} catch (IOException e) {
			_log.error("", e);
		}

		return bResult;
	}

	/**
	 * Builds a fixed sample document independent of doc: a library root with a comment, book1 with
	 * two attributes and one desc, and book2 with two attributes and two identical desc children.
	 * It writes the sample pretty-printed in UTF-8, and the doc field is left untouched.
	 */
	public boolean createSampleXmlFile(String xmlFilePathName) {
		boolean bResult = false;

		// 创建文档
		Document doc = DocumentHelper.createDocument();

		// 添加根节点
		Element rootElement = doc.addElement("library");

		rootElement.addComment("这是一个示例文档");

		Element bookElement = rootElement.addElement("book1");

		bookElement.addAttribute("name", "EnglishBook");
		bookElement.addAttribute("author", "EnglishName");
		Element descElement = bookElement.addElement("desc");
		descElement.setText("This is a English book");

		bookElement = rootElement.addElement("book2");
		bookElement.addAttribute("name", "中文书籍");
		bookElement.addAttribute("author", "中文名称");

		descElement = bookElement.addElement("desc");
		descElement.setText("这是一本中文书");

		descElement = bookElement.addElement("desc");
		descElement.setText("这是一本中文书");

		try {
			XMLWriter writer = null;

			OutputFormat format = OutputFormat.createPrettyPrint();

			format.setEncoding("UTF-8");

			// XMLWriter指定输出文件以及格式
			writer = new XMLWriter(new FileOutputStream(new File(xmlFilePathName)), format);

			// 开始写入，write方法中包含上面创建的Document对象
			writer.write(doc);
			writer.close();

			bResult = true;
		} catch (IOException e) {
			_log.error("", e);
		}

		return bResult;
	}

	/**
	 * 根据输入文件生成等效的Document对象
	 * 
	 * @param f
	 * @return Document
	 */
	private Document getDocumentFromFile(File f, String encoding) {
		Document resultValue = null;

		try {
			// A new reader for each parse. If the parser does not recognize one of the feature
			// names below, setFeature throws, and the catch turns that into a null document.
			SAXReader reader = new SAXReader();

			// 禁止外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The given encoding is set on the reader before the file is read.
			reader.setEncoding(encoding);
			resultValue = reader.read(f);
		}
		catch (Exception e) {
			_log.error("", e);
		}

		return resultValue;
	}

	/**
	 * 根据输入流生成等效的Document对象
	 * 
	 * @param is
	 * @return Document
	 */
	private Document getDocumentFromStream(InputStream is, String encoding) {
		Document resultValue = null;

		try {
			// Same reader setup as for files; only the input source differs.
			SAXReader reader = new SAXReader();

			// 禁止外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			reader.setEncoding(encoding);
			resultValue = reader.read(is);
		} catch (Exception e) {
			_log.error("", e);
		}

		return resultValue;
	}

	/**
	 * 根据输入的StringBuffer生成等效的Document对象
	 * 
	 * @param sb
	 * @param encoding
	 * @return Document
	 */
	private Document getDocumentFromBuffer(StringBuffer sb, String encoding) {
		// The buffer's current contents are copied to a String and parsed like any other string.
		return getDocumentFromString(sb.toString(), encoding);
	}

	/**
	 * 根据输入的xml格式的串生成等效的Document对象，默认编码为utf-8
	 * 
	 * @param s
	 * @return Document
	 */
	private Document getDocumentFromString(String s) {
		return getDocumentFromString(s, "utf-8");
	}

	/**
	 * 根据输入的xml格式的串生成等效的Document对象
	 * 
	 * @param s
	 * @param encoding
	 * @return Document
	 */
	private Document getDocumentFromString(String s, String encoding) {
		Document resultValue = null;

		try {
			SAXReader reader = new SAXReader();

			// 禁止外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			reader.setEncoding(encoding);
			// getBytes and setEncoding use the same name, so the bytes match what the parser
			// decodes. An unknown encoding name throws UnsupportedEncodingException and a null s
			// throws NullPointerException; both are caught, leaving a null document.
			resultValue = reader.read(new ByteArrayInputStream(s.getBytes(encoding)));
		} catch (Exception e) {
			_log.error("", e);
		}

		return resultValue;
	}

}
