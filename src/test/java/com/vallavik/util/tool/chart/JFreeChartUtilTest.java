/*
 * Draws pie and bar charts through JFreeChartUtil inside a servlet on embedded Jetty, passing the
 * request's session and the response writer. The utility writes an image map to the writer and
 * returns the PNG file name, which the servlet appends after FILE=. mapOf opens that file in the
 * system temp directory, checks its pixel size and checks that the map is named after it. The
 * query picks the chart type, 2D or 3D, and an optional link URL for the map areas.
 */
package com.vallavik.util.tool.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.http.TestJetty;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Pie and bar charts drawn in a servlet with its session: a PNG in the chart store and an image map.
 */
public class JFreeChartUtilTest {
	private static String root;

	@BeforeAll
	static void start() throws Exception {
		root = TestJetty.start(Map.of("/chart", new HttpServlet() {
			protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
				// Any dim value other than 3d, or none at all, draws a flat chart.
				boolean b3D = "3d".equals(request.getParameter("dim"));
				// Null when the query has no url. The areas then get nohref instead of links.
				String url = request.getParameter("url");
				String fileName;
				if ("pie".equals(request.getParameter("type"))) {
					DefaultPieDataset dataset = new DefaultPieDataset();
					dataset.setValue("apples", 3);
					dataset.setValue("pears", 5);
					// The map test expects tooltips such as pears: (5, 62%). That number is 5 of a
					// total of 8, which is 62.5% shown as 62%.
					fileName = JFreeChartUtil.generatePieChart("Fruit", dataset, 400, 300, b3D, true, true, url,
							request.getSession(), response.getWriter());
				} else {
					DefaultCategoryDataset dataset = new DefaultCategoryDataset();
					dataset.addValue(4, "2024", "north");
					dataset.addValue(7, "2024", "south");
					fileName = JFreeChartUtil.generateBarChart("Sales", "region", "count", dataset, PlotOrientation.VERTICAL,
							500, 250, b3D, true, true, url, request.getSession(), response.getWriter());
				}
				// Written after the map so the caller can cut the file name off the end of the
				// reply.
				response.getWriter().write("\nFILE=" + fileName);
			}
		}));
	}

	private static String draw(String query) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + "/chart?" + query)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	/** The PNG named in the reply, checked for its size; the reply's map is named after it. */
	private static String mapOf(String reply, int width, int height) throws Exception {
		// Nothing follows the name in the reply, so everything after FILE= is the name; 5 is the
		// length of FILE=.
		String fileName = reply.substring(reply.indexOf("FILE=") + 5);
		assertTrue(fileName.startsWith("jfreechart-") && fileName.endsWith(".png"), reply);
		// The PNG is read from java.io.tmpdir, so that is where the chart file is expected.
		BufferedImage image = ImageIO.read(new File(System.getProperty("java.io.tmpdir"), fileName));
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
		// The map's id and name both equal the PNG file name.
		assertTrue(reply.contains("<map id=\"" + fileName + "\" name=\"" + fileName + "\">"), reply);
		return reply;
	}

	@Test
	void pieChartsAreDrawnWithTheirMap() throws Exception {
		String map = mapOf(draw("type=pie&url=detail.jsp"), 400, 300);
		// With url=detail.jsp each slice links to that page with its category appended.
		assertTrue(map.contains("href=\"detail.jsp?category=apples"), map);
		String map3d = mapOf(draw("type=pie&dim=3d"), 400, 300);
		assertTrue(map3d.contains("title=\"pears: (5, 62%)\" alt=\"\" nohref"), map3d);
	}

	@Test
	void barChartsAreDrawnWithTheirMap() throws Exception {
		String map = mapOf(draw("type=bar&dim=3d&url=bar.jsp"), 500, 250);
		// A bar link carries both series and category, with & escaped as &amp; in the HTML.
		assertTrue(map.contains("href=\"bar.jsp?series=2024&amp;category=south"), map);
		assertTrue(mapOf(draw("type=bar"), 500, 250).contains("<area"));
	}
}
