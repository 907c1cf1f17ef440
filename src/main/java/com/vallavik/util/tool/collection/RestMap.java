/*
 * JAXB root element that wraps a string-to-string HashMap, exposed as a bean property through its
 * getter and setter.
 */
package com.vallavik.util.tool.collection;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 以XML提交的键值对集合
 */
@XmlRootElement
public class RestMap {
	private HashMap<String, String> map = new HashMap<String, String>();

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}
}
