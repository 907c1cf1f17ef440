package com.vallavik.util.tool.keyword.impl;

import com.vallavik.util.base.collection.MapUtil;
import com.vallavik.util.base.type.StringUtil;
import com.vallavik.util.dao.ITableDao;
import com.vallavik.util.tool.keyword.IKeywordFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 数据库式关键字过滤器。<br>
 * 此过滤器能实现添加删除关键字功能，并能实时取出关键字。
 */
public class DbKeywordFilter implements IKeywordFilter
{
	private static Logger _log = Logger.getLogger(DbKeywordFilter.class);
	
	private static DbKeywordFilter _instance = null;
	
	private static final String DEFAULT_REPLACEMENT = "***";
	
	/**
	 * 这里已经设定好每个pattern对应的行数。
	 */
	private static int LINE_COUNT_OF_A_PATTERN = 100;

	private ITableDao _keywordDao = null;
	private String _keywordFieldName = null;
	
	private List<String> _keywordList = null;
	/**
	 * _pattern_list holds one pattern per keyword for check. _pattern_s_list holds alternations of
	 * up to 100 keywords each for filter; for example, 250 keywords give groups of 100, 100 and
	 * 50.
	 */
	private List<Pattern> _pattern_list = null;
	private List<Pattern> _pattern_s_list = null;
	
	/**
	 * 唯一性。
	 */
	public synchronized static DbKeywordFilter getInstance(ITableDao keywordDao, String keywordFieldName)
	{
		// Single instance: the dao and field name from the first call are kept, and arguments to
		// later calls are ignored.
		return (_instance==null ? (_instance=new DbKeywordFilter(keywordDao, keywordFieldName)) : _instance);
	}
	
	private DbKeywordFilter(ITableDao keywordDao, String keywordFieldName)
	{
		_keywordDao = keywordDao;
		_keywordFieldName = keywordFieldName;
		
		init();
	}
	
	private void init()
	{
		_keywordList = new ArrayList<String>();
		_pattern_list = new ArrayList<Pattern>();
		_pattern_s_list = new ArrayList<Pattern>();
	}
	
	/**
	 * Before load data from database ,
	 * <table:keywordDao> and <field:keywordFieldName> should be set well.
	 */
	private boolean checkBeforeLoad()
	{
		boolean returnValue = false;
		
		if(_keywordDao != null && _keywordFieldName != null)
		{
			returnValue = true;
		}
		
		return returnValue;
	}
	
	/**
	 * 加载。<br>
	 * 这个方法一定要在list，check或filter等方法之前执行，否则结果将是空的。
	 * @throws Exception
	 */
	public synchronized void load() throws Exception
	{
		// Without dao and field name, load returns and the previously loaded lists stay in place.
		if(checkBeforeLoad() == false)
		{
			_log.error("Please set keywordDao and keywordFieldName before load keyword list.");
			return;
		}
		
		//Init first.
		_keywordList = new ArrayList<String>();
		// New lists replace the old ones, so a list obtained earlier from list() keeps the old
		// contents.
		_pattern_list = new ArrayList<Pattern>();
		_pattern_s_list = new ArrayList<Pattern>();
		
		//Base variable
		List<Map<String, Object>> list = _keywordDao.list();
		int iCount = 0;
		StringBuffer patternBuffer = new StringBuffer("(");
		
		//Draw
		for(Map<String, Object> map : list)
		{
			//Fill
			String keyword = MapUtil.getString(map, _keywordFieldName);
			// Empty keywords are skipped so the alternation never gets an empty branch, which
			// would match at every position.
			if(!"".equals(keyword))
			{
				_keywordList.add(keyword);
				//Collect keyword into the combined pattern, separated by "|"; quoted, so it matches as written.
				patternBuffer.append(Pattern.quote(keyword)).append("|");
				iCount++;
				//Build pattern.
				Pattern p1 = Pattern.compile(keyword, Pattern.LITERAL);
				// Keywords compile as literal text, so metacharacters match themselves.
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
					// Removing the trailing '|' and closing gives "(k1|k2|...|k100)".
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
			// The remaining fewer than 100 keywords form the last group; with no keywords at all,
			// no group is built.
			_pattern_s_list.add(p3);
			//变量重置
			patternBuffer = null;
			iCount = 0;
		}
	}
	
	/**
	 * 在关键字数据表有变化时（添加、删除时）要执行的，不然取出来的将会是旧的数据。
	 * @throws Exception
	 */
	public void reload() throws Exception
	{
		// Always a full load from the table.
		load();
	}
	
	/**
	 * 获取所有的关键字，可用于查看，在界面中有时会用到。
	 * @return 取回的是关键字集合。
	 * @throws Exception 
	 */
	public synchronized List<String> list() throws Exception
	{
		return _keywordList;
	}
	
	/**
	 * 添加一个关键字。
	 * @param keyword - 待添加的关键字。
	 */
	public synchronized void add(String keyword) throws Exception
	{
		//1.先验证参数。
		keyword = StringUtil.dealString(keyword);
		if("".equals(keyword))
		{
			return;
		}
		// Duplicates are checked against the list from the last load, not the table.
		if(_keywordList.contains(keyword))
		{
			return;
		}
		
		//2.添加。
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(_keywordFieldName, keyword);
		_keywordDao.create(map);
		
		//3.重新加载。
		reload();
	}
	
	/**
	 * 删除一个关键字。
	 * @param keyword - 待删除的关键字。
	 */
	public synchronized void delete(String keyword) throws Exception
	{
		//1.先验证参数。
		keyword = StringUtil.dealString(keyword);
		if("".equals(keyword))
		{
			return;
		}
		if(!_keywordList.contains(keyword))
		{
			return;
		}
		
		//2.删除。
		String condition = new StringBuffer().append("where ").append(_keywordFieldName).append(" = ?").toString();
		List<Object> conditionValueList = new ArrayList<Object>();
		conditionValueList.add(keyword);
		// The keyword is bound as a parameter, and only the field name goes into the condition
		// text.
		_keywordDao.deleteByCondition(condition, conditionValueList);
		
		//3.重新加载。
		reload();
	}
	
	/**
	 * 检测要检测的内容中是否有敏感字，如果有，将返回第一个查出的敏感字。
	 * @param checkedContent - 待检测的内容。
	 * @return 第一个查出的敏感字。
	 */
	public synchronized String check(String checkedContent) throws Exception
	{
		String returnValue = null;
		Matcher m = null;

		for(Pattern p : _pattern_list)
		{
			m = p.matcher(checkedContent);
			// find() reports a keyword anywhere in the content.
			if(m.find())
			{
				returnValue = p.pattern();
				break;
			}
		}
		
		return returnValue;
	}
	
	/**
	 * 屏蔽敏感字。<br>
	 * 将内容中的敏感字屏蔽（即将用"***"替换敏感字）。
	 * @param maskedContent - 待屏蔽的内容。
	 * @return 已将敏感字屏蔽后的内容。
	 */
	public synchronized String filter(String maskedContent) throws Exception
	{
		Matcher m = null;
		// Groups apply in order, each to the output of the previous one, so replacement text can
		// itself be matched by a later group.
		for(Pattern p : _pattern_s_list)
		{
			m = p.matcher(maskedContent);
			//直接从原内容上进行替换。
			maskedContent = m.replaceAll(DEFAULT_REPLACEMENT);
		}
		
		return maskedContent;
	}
	
	public synchronized String filter(String maskedContent, String replacement) throws Exception
	{
		Matcher m = null;
		
		for(Pattern p : _pattern_s_list)
		{
			m = p.matcher(maskedContent);
			//直接从原内容上进行替换。
			maskedContent = m.replaceAll(Matcher.quoteReplacement(replacement));
		}
		
		return maskedContent;
	}
}
