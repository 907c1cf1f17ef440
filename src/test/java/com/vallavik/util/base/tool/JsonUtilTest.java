/*
 * Checks JsonUtil in both directions. JSON text is parsed into a list of maps and into nested maps
 * holding numbers, objects and arrays, with empty input giving empty results. An HttpResponseBean
 * is written in compact form and in pretty-printed form.
 */
package com.vallavik.util.base.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.http.util.bean.HttpResponseBean;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * JSON to lists and maps, beans to JSON.
 */
public class JsonUtilTest {

	@Test
	void jsonBecomesListsAndMaps() {
		List<Map<String, Object>> list = JsonUtil.toList("[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"中\"}]");
		assertEquals(2, list.size());
		// assertEquals compares boxed values, so whole numbers must come back as Integer and 1.5
		// as Double.
		assertEquals(1, list.get(0).get("id"));
		assertEquals("中", list.get(1).get("name"));

		Map<String, Object> map = JsonUtil.toMap("{\"n\":1.5,\"inner\":{\"k\":\"v\"},\"arr\":[1,2]}");
		assertEquals(1.5, map.get("n"));
		assertEquals("v", ((Map<?, ?>) map.get("inner")).get("k"));
		assertEquals(2, ((List<?>) map.get("arr")).size());
		// An empty string gives an empty map and does not throw.
		assertTrue(JsonUtil.toMap("").isEmpty());
		assertTrue(JsonUtil.toMap("{}").isEmpty());
		assertTrue(JsonUtil.toList("[]").isEmpty());
	}

	@Test
	void beansBecomeJson() {
		HttpResponseBean bean = new HttpResponseBean();
		bean.setCode(404);
		bean.setText("Not Found");
		assertEquals("{\"code\":404,\"text\":\"Not Found\"}", JsonUtil.toJson(bean));
		String pretty = JsonUtil.toJson(bean, true);
		assertTrue(pretty.contains("\n") && pretty.contains("\"code\":404"));
		// Both outputs parse to equal maps, so the pretty form differs only in whitespace.
		assertEquals(JsonUtil.toMap(JsonUtil.toJson(bean)), JsonUtil.toMap(pretty));
	}
}
