/*
 * Loads an XML configuration document from a disk file or classpath resource and reads typed
 * values by element name. getInstance caches one loaded instance per name in a static map under
 * the class lock, and the constructor parses at once. Every getter goes through getNodeValue,
 * which joins the text of all elements with that tag. getString swaps in the default for an empty
 * result, and the int, long and boolean getters convert that string. Load failures are logged, not
 * thrown.
 */
package com.vallavik.util.tool.config.impl;

import com.vallavik.util.base.type.NumberUtil;
import com.vallavik.util.base.type.StringUtil;
import com.vallavik.util.tool.config.IConfigFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfigFile implements IConfigFile
{
	private static Logger _log = Logger.getLogger(XmlConfigFile.class);
	
	/**
	 * Keyed by the name exactly as passed; only instances whose document parsed are stored, and
	 * the map is touched only inside the synchronized getInstance.
	 */
	private static Map<String, XmlConfigFile> _instanceMap = new HashMap<String, XmlConfigFile>();
	
	private String _configFileName = null;
	
	/**
	 * Stays null until a parse succeeds; while null every getter falls back to its default.
	 */
	private Document _doc = null;
	
	/**
	 * A null name returns null. An empty name returns a fresh, uncached instance with no document,
	 * so every getter returns its default. A file that cannot be loaded gives null and is not
	 * cached, so a later call tries again. Names are cached as given, so "a.xml" and "./a.xml"
	 * load separately.
	 */
	public static synchronized XmlConfigFile getInstance(String configFileName)
	{
		XmlConfigFile resultObj = null;
		if (configFileName == null)
		{
			_log.error("The configFileName is null, please check it.");
		}
		else if (configFileName.equals(""))
		{
			_log.error("The configFileName is empty, please check it.");
			resultObj = new XmlConfigFile();
		}
		else
		{
			if (_instanceMap.containsKey(configFileName))
			{
				resultObj = _instanceMap.get(configFileName);
			}
			else
			{
				resultObj = new XmlConfigFile(configFileName);
				// load swallows its errors, so a null document is the only sign that parsing
				// failed.
				if (resultObj._doc == null)
				{
					resultObj = null;
				}
				else
				{
					_instanceMap.put(configFileName, resultObj);
				}
			}
		}
		return resultObj;
	}
	
	private XmlConfigFile()
	{
		_doc = null;
	}
	
	private XmlConfigFile(String configFileName)
	{
		_configFileName = configFileName;
		
		load();
	}
	
	/**
	 * _doc is assigned only after a successful parse, so a failed reload keeps serving the
	 * previously loaded document.
	 */
	public void load()
	{
		try
		{
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
			
			// a file on disk takes precedence over a classpath resource
			if (new File(_configFileName).exists())
			{
				// The try-with-resources closes the file stream once parsing ends, whether or not
				// parse threw.
				try (FileInputStream in = new FileInputStream(_configFileName))
				{
					_doc = domBuilder.parse(in);
				}
			}
			else
			{
				InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(_configFileName);
				if (in == null)
				{
					// Raised here so a missing resource is logged by the same handler as a missing
					// file.
					throw new FileNotFoundException(_configFileName);
				}
				_doc = domBuilder.parse(in);
			}
		}
		catch (FileNotFoundException e)
		{
			_log.error("configFileName = " + _configFileName);
			_log.error("", e);
		}
		catch (ParserConfigurationException e)
		{
			_log.error("configFileName = " + _configFileName);
			_log.error("", e);
		}
		catch (SAXException e)
		{
			_log.error("configFileName = " + _configFileName);
			_log.error("", e);
		}
		catch (IOException e)
		{
			_log.error("configFileName = " + _configFileName);
			_log.error("", e);
		}
	}
	
	public void reload()
	{
		load();
	}

	public String getString(String name)
	{
		return getString(name, "");
	}
	
	public String getString(String name, String defaultValue)
	{
		String returnValue = getNodeValue(name);
		// Any result equal to "", including the no-document case, yields defaultValue; an element
		// with empty text therefore reads as absent.
		return ("".equals(returnValue) ? defaultValue : returnValue);
	}
	
	public int getInt(String name)
	{
		return getInt(name, 0);
	}
	
	public int getInt(String name, int defaultValue)
	{
		// Parsing and its fallback to defaultValue are left to NumberUtil.toInt, which receives
		// the string with an empty default.
		return NumberUtil.toInt(getString(name), defaultValue);
	}
	
	public long getLong(String name)
	{
		// Same result as getLong(name, 0L).
		return NumberUtil.toLong(getString(name), 0L);
	}
	
	public long getLong(String name, long defaultValue)
	{
		return NumberUtil.toLong(getString(name), defaultValue);
	}
	
	public boolean getBoolean(String name)
	{
		return StringUtil.toBoolean(getString(name), false);
	}
	
	public boolean getBoolean(String name, boolean defaultValue)
	{
		return StringUtil.toBoolean(getString(name), defaultValue);
	}
	
	// joins the text of all elements with the given name, separated by ';'
	private String getNodeValue(String nodeName)
	{
		String returnValue = "";
		try
		{
			if (_doc != null)
			{
				// The search covers the whole document in document order, ignoring nesting; two
				// port elements holding 80 and 81 give "80;81" before dealString.
				NodeList list = _doc.getElementsByTagName(nodeName);
				if (list != null)
				{
					StringBuilder sb = new StringBuilder();
					
					int iLength = list.getLength();
					for (int i = 0; i < iLength; ++i)
					{
						Node n = list.item(i);
						String s = n.getTextContent();
						sb.append(s).append(";");
					}
					// Drops the trailing ';'; with no matching elements the builder is empty and
					// nothing is trimmed.
					if (sb.length() > 0)
					{
						sb.setLength(sb.length() - 1);
					}
					returnValue = StringUtil.dealString(sb.toString());
				}
			}
		}
		catch (DOMException e)
		{
			_log.error("", e);
		}
		return returnValue;
	}
}
