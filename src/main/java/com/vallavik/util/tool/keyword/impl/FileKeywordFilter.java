/*
 * Filters text against keywords read from a file, with one shared instance for each trimmed file
 * name under WEB-INF/classes. load reads the file as UTF-8 and keeps each non-blank line trimmed.
 * It compiles each line as a literal pattern for check, and joins the lines in groups of up to 100
 * into quoted alternations for filter. load must run first, since construction leaves every list
 * empty; after that, list, check and filter call reload, which reruns load depending on the file's
 * modification time. add and delete edit the list, rewrite the file and call reload.
 */
package com.vallavik.util.tool.keyword.impl;

import com.vallavik.util.constant.CommonConstant;
import com.vallavik.util.tool.keyword.IKeywordFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 文件式关键字过滤器。<br>
 * 此过滤器能实现添加删除关键字功能，并能实时取出关键字。
 */
public class FileKeywordFilter implements IKeywordFilter
{
	/**
	 * Holds one filter per trimmed file name; the static synchronized getInstance methods guard
	 * this map.
	 */
	private static Map<String, FileKeywordFilter> _instanceMap = new HashMap<String, FileKeywordFilter>();
	
	/**
	 * 默认的关键字文件名。
	 */
	private static final String DEFAULT_KEYWORD_FILE_NAME = "keyword.txt";
	
	private static final String DEFAULT_REPLACEMENT = "***";
	
	/**
	 * 这里已经设定好每个pattern对应的行数。
	 */
	private static int LINE_COUNT_OF_A_PATTERN = 100;
	
	/**
	 * 关键字文件名。
	 */
	private String _keywordFileName = null;
	
	/**
	 * 关键字文件路径名。
	 */
	private String _keywordFilePathName = null;
	
	/**
	 * 关键字文件对应的File对象。
	 */
	private File _keywordFile = null;
	
	/**
	 * 关键字文件最后修改时间。
	 */
	private long _lastModified = 0;
	
	private List<String> _keywordList = null;
	private List<Pattern> _pattern_list = null;
	private List<Pattern> _pattern_s_list = null;
	
	/**
	 * 唯一性。
	 */
	public synchronized static FileKeywordFilter getInstance()
	{
		return getInstance(DEFAULT_KEYWORD_FILE_NAME);
	}
	
	/**
	 * 唯一性。
	 * @param keywordFileName - 自定的关键字文件名。
	 */
	public synchronized static FileKeywordFilter getInstance(String keywordFileName)
	{
		FileKeywordFilter resultObj = null;
		// A null name falls back to the default, and trimming makes " a.txt" and "a.txt" share one
		// instance.
		keywordFileName = (keywordFileName==null ? DEFAULT_KEYWORD_FILE_NAME : keywordFileName.trim());
		
		if(_instanceMap.containsKey(keywordFileName))
		{
			resultObj = _instanceMap.get(keywordFileName);
		}
		else
		{
			resultObj = new FileKeywordFilter(keywordFileName);
			_instanceMap.put(keywordFileName, resultObj);
		}
		
		return resultObj;
	}

	private FileKeywordFilter(String keywordFileName)
	{
		_keywordFileName = keywordFileName;
		// This is a relative path, which File resolves against the process working directory.
		_keywordFilePathName = new StringBuffer()
				.append("WEB-INF").append(CommonConstant.LOCAL_FILE_SEPARATOR)
				.append("classes").append(CommonConstant.LOCAL_FILE_SEPARATOR)
				.append(_keywordFileName).toString();
		_keywordFile = new File(_keywordFilePathName);
		// File.lastModified gives 0 for a missing file, so a file absent at construction leaves
		// this stamp at 0.
		_lastModified = _keywordFile.lastModified();
		
		init();
	}
	
	private void init()
	{
		_keywordList = new ArrayList<String>();
		_pattern_list = new ArrayList<Pattern>();
		_pattern_s_list = new ArrayList<Pattern>();
	}
	
	/**
	 * 加载。<br>
	 * 这个方法一定要在list，check或filter等方法之前执行，否则结果将是空的。
	 * @throws IOException
	 */
	public synchronized void load() throws IOException
	{
		//Init first.
		init();
		
		//Base variable
		// readLines reads the whole file and closes it
		Iterator<String> itr = FileUtils.readLines(_keywordFile, "utf-8").iterator();
		int iCount = 0;
		StringBuffer patternBuffer = new StringBuffer("(");
		
		//Draw
		while(itr.hasNext())
		{
			//Fill
			String line = itr.next();
			if(StringUtils.isNotBlank(line))
			{
				//Should to trim.
				_keywordList.add(StringUtils.trim(line));
				//Collect keyword into the combined pattern, separated by "|"; quoted, so it matches as written.
				patternBuffer.append(Pattern.quote(StringUtils.trim(line))).append("|");
				iCount++;
				//Build pattern.
				Pattern p1 = Pattern.compile(StringUtils.trim(line), Pattern.LITERAL);
				// The keyword is compiled literally, so pattern() returns the keyword text, which
				// check hands back as its result.
				_pattern_list.add(p1);
				//如果达到最大量，就应存进
				if (iCount == LINE_COUNT_OF_A_PATTERN)
				{
					//Delete last char.
					patternBuffer.deleteCharAt(patternBuffer.length() - 1);
					//Append close bracket.
					patternBuffer.append(")");
					//Build pattern.
					Pattern p2 = Pattern.compile(patternBuffer.toString());
					// Example: 250 keywords give groups of 100, 100 and 50; the first two groups
					// are compiled here and the last after the loop.
					_pattern_s_list.add(p2);
					//变量重置
					patternBuffer = new StringBuffer("(");
					iCount = 0;
				}
			}
		}
		//如果还有余下的话
		if (iCount > 0)
		{
			//Delete last char.
			patternBuffer.deleteCharAt(patternBuffer.length() - 1);
			//Append close bracket.
			patternBuffer.append(")");
			//Build pattern.
			Pattern p3 = Pattern.compile(patternBuffer.toString());
			_pattern_s_list.add(p3);
			//变量重置
			patternBuffer = null;
			iCount = 0;
		}
	}
	
	//Reloads only when the keyword file was modified after this filter was created.
	public void reload() throws IOException
	{
		if(_keywordFile.lastModified() > _lastModified)
		{
			load();
		}
	}
	
	public synchronized List<String> list() throws IOException
	{
		reload();
		return _keywordList;
	}
	
	public synchronized void add(String keyword) throws IOException
	{
		if(StringUtils.isNotBlank(keyword) && !_keywordList.contains(keyword))
		{
			// The keyword is compared and stored untrimmed, while load trims each line it reads.
			_keywordList.add(keyword);
			// The whole list is rewritten, one keyword per line; the patterns are rebuilt only if
			// reload finds the new file time later than the constructor's stamp.
			FileUtils.writeLines(_keywordFile, "UTF-8", _keywordList); 
			reload();
		}
	}
	
	public synchronized void delete(String keyword) throws IOException
	{
		if(StringUtils.isNotBlank(keyword) && _keywordList.contains(keyword))
		{
			_keywordList.remove(keyword);
			FileUtils.writeLines(_keywordFile, "UTF-8", _keywordList); 
			reload();
		}
	}
	
	public synchronized String check(String content) throws IOException
	{
		String returnValue = null;
		
		// Without the file, no reload happens and null is returned.
		if(_keywordFile.exists())
		{
			reload();
			// Keywords are tried in file order, so the first listed match wins: with keywords "b"
			// then "a", the content "ab" returns "b".
			for(Pattern p : _pattern_list)
			{
				Matcher m = p.matcher(content);
				// A keyword anywhere in the content is reported.
				if(m.find())
				{
					returnValue = p.pattern();
					break;
				}
			}
		}
		
		return returnValue;
	}
	
	public synchronized String filter(String content) throws IOException
	{
		if(_keywordFile.exists())
		{
			reload();
			// Groups apply in order, each replacing all its matches; within a group the earlier
			// alternative wins at a position, so with "ab" listed before "abc", the content "abc"
			// becomes "***c".
			for(Pattern p : _pattern_s_list)
			{
				Matcher m = p.matcher(content);
				//直接从原内容上进行替换。
				content = m.replaceAll(DEFAULT_REPLACEMENT);
			}
		}
		
		return content;
	}
	
	public synchronized String filter(String content, String replacement) throws IOException
	{
		if(_keywordFile.exists())
		{
			reload();
			for(Pattern p : _pattern_s_list)
			{
				// The replacement is quoted below, so any $ or \ in it is copied literally.
				Matcher m = p.matcher(content);
				//直接从原内容上进行替换。
				content = m.replaceAll(Matcher.quoteReplacement(replacement));
			}
		}
		
		return content;
	}
}
