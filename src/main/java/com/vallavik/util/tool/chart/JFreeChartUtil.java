/*
 * Renders pie and bar charts with JFreeChart into PNG files saved for the given HTTP session,
 * writes an HTML image map of the chart's item areas to the supplied writer, and returns the saved
 * file name. Both methods build a flat or 3D chart, style its plot, and attach a URL generator
 * when a non-blank url is given so the map areas link out. They then render while collecting
 * entities, save, write the map and flush. Any exception is logged and turned into the fixed name
 * "picture_error.png" rather than thrown.
 */
package com.vallavik.util.tool.chart;

import java.awt.Color;
import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public class JFreeChartUtil {
	private static Logger _log = Logger.getLogger(JFreeChartUtil.class);

	public static String generatePieChart(String title, DefaultPieDataset dataset, int width, int height,
			boolean b3D, boolean bShowLegend, boolean bShowToolTips, String url, HttpSession session, PrintWriter pw) {
		String fileName = null;
		try {
			JFreeChart chart = null;
			if (b3D) {
				// The final false turns off the factory's own URL generation; links come only from
				// the generator set below.
				chart = ChartFactory.createPieChart3D(title, dataset, bShowLegend, bShowToolTips, false);
			} else {
				chart = ChartFactory.createPieChart(title, dataset, bShowLegend, bShowToolTips, false);
			}
			PiePlot plot = (PiePlot) chart.getPlot();
			// A null, empty or whitespace-only url leaves the plot without a URL generator, so the
			// image map areas carry no links.
			if (url != null && !url.trim().equals("")) {
				plot.setURLGenerator(new StandardPieURLGenerator(url));
			}

			// The entity collection records each item's screen area during rendering;
			// writeImageMap needs these areas to emit the map.
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			fileName = ServletUtilities.saveChartAsPNG(chart, width, height, info, session);
			// The saved file name doubles as the map name, so the caller's img tag can reference
			// the map by the returned name.
			ChartUtilities.writeImageMap(pw, fileName, info, false);
			pw.flush();
		} catch (Exception e) {
			_log.error("", e);
			// This also covers a failed plot or renderer cast, so callers always get a non-null
			// name back.
			fileName = "picture_error.png";
		}
		return fileName;
	}

	public static String generateBarChart(String title, String categoryAxisLabel, String valueAxisLabel,
			CategoryDataset dataset, PlotOrientation orientation, int width, int height, boolean b3D,
			boolean bShowLegend, boolean bShowToolTips, String url, HttpSession session, PrintWriter pw) {
		String fileName = null;
		try {
			JFreeChart chart = null;
			if (b3D) {
				chart = ChartFactory.createBarChart3D(title, categoryAxisLabel, valueAxisLabel, dataset, orientation,
						bShowLegend, bShowToolTips, false);
			} else {
				chart = ChartFactory.createBarChart(title, categoryAxisLabel, valueAxisLabel, dataset, orientation,
						bShowLegend, bShowToolTips, false);
			}


			chart.setBackgroundPaint(Color.white);
			// The casts rely on both bar factories producing a CategoryPlot with a BarRenderer;
			// the 3D renderer is a BarRenderer subclass.
			CategoryPlot plot = (CategoryPlot) chart.getPlot();
			plot.setBackgroundPaint(Color.lightGray);
			plot.setRangeGridlinePaint(Color.white);
			plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
			BarRenderer renderer = (BarRenderer) plot.getRenderer();
			// Half of each category's width goes to gaps between its bars; a maximum width of 1.0
			// allows the full available width.
			renderer.setItemMargin(0.5D);
			renderer.setMaximumBarWidth(1.0D);
			renderer.setBaseItemLabelsVisible(true);
			renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
			if (url != null && !url.trim().equals("")) {
				renderer.setBaseItemURLGenerator(new StandardCategoryURLGenerator(url));
			}
			CategoryAxis categoryaxis = plot.getDomainAxis();
			// No gap between categories, and 2% of the axis length is left empty at each end.
			categoryaxis.setCategoryMargin(0.0D);
			categoryaxis.setUpperMargin(0.02D);
			categoryaxis.setLowerMargin(0.02D);
			// rotate the labels by 30 degrees when there are many categories
			if (dataset.getColumnCount() > 10) {
				// For example, 11 columns tilt the labels upward by PI/6, while 10 or fewer keep
				// them horizontal.
				categoryaxis.setCategoryLabelPositions(CategoryLabelPositions
						.createUpRotationLabelPositions(Math.PI / 6.0D));
			}
			NumberAxis numberaxis = (NumberAxis) plot.getRangeAxis();
			// Integer tick units keep range ticks on whole numbers, and the 10% upper margin
			// leaves room above the tallest bar for its item label.
			numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			numberaxis.setUpperMargin(0.1D);

			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			fileName = ServletUtilities.saveChartAsPNG(chart, width, height, info, session);
			ChartUtilities.writeImageMap(pw, fileName, info, false);
			pw.flush();
		} catch (Exception e) {
			_log.error("", e);
			fileName = "picture_error.png";
		}
		return fileName;
	}

}
