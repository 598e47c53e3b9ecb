/*
 * Builds styled JFreeChart charts (pie, bar, stacked bar, line, area, XY, time series and bar/line
 * or bar/bar combinations) from Object[][] row arrays or from ready-made XY datasets. Each public
 * factory method copies its rows into a JFreeChart dataset, calls a ChartFactory method, and then
 * adjusts axes, renderers and labels. When boolShow3D is false, it passes the chart to one of the
 * setDarkBgChart overloads, which apply grey gradient backgrounds, white text and a rebuilt
 * legend. Series colors come from shared static palettes that getBarColors rotates and
 * getPieColors thins or repeats, so the two datasets of a combined chart can take different
 * colors. The public static fontName and noDataInfo fields are read on every build, so changing
 * them affects all charts built afterwards.
 */
package com.oblato.wgreports.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.PeriodAxis;
import org.jfree.chart.axis.PeriodAxisLabelInfo;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.BorderArrangement;
import org.jfree.chart.block.EmptyBlock;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategorySeriesLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.CompositeTitle;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.Year;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.GradientPaintTransformType;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.StandardGradientPaintTransformer;
import org.jfree.ui.TextAnchor;
import org.jfree.util.Rotation;

/**
 * Holds no instance state; every method is static and shares the palette arrays and the mutable
 * fontName and noDataInfo fields declared below.
 */
public class ChartUtils
{
    
    
    /**
     * Colors / Paint System
     */
    public static final Color LABEL_COLOR = Color.WHITE;
    /**
     * The chart and plot gradients run straight down from y=0 to y=200. A GradientPaint built this
     * way is acyclic, so everything below y=200 keeps the end color. The chart fades from grey to
     * black while the plot fades from black to grey, so the plot edge stands out against the chart
     * background.
     */
    public static final GradientPaint CHART_BG_PAINTER = new GradientPaint(0f, 0f, new Color(102, 102, 102), 0f, 200f, Color.BLACK);
    public static final GradientPaint PLOT_PAINTER = new GradientPaint(0f, 0f, Color.BLACK, 0f, 200f, new Color(102, 102, 102));
    /**
     * These series gradients span only about half a unit, so on their own they give little more
     * than a pair of colors and a direction. BarRenderer stretches a GradientPaint over each bar
     * through its gradient paint transformer, which customizeBarRenderer sets per orientation.
     */
    public static final GradientPaint RED_PAINTER = new GradientPaint(0f, 0f, new Color(253, 116, 1), 0.5f, 0.9f, new Color(241, 29, 15));
    public static final GradientPaint PINK_PAINTER = new GradientPaint(0f, 0f, new Color(248, 148, 179), 0.5f, 0.5f, new Color(246, 226, 153));
    public static final GradientPaint ORANGE_PAINTER = new GradientPaint(0f, 0f, new Color(255, 171, 0), 0.5f, 0.5f, new Color(255, 131, 0));
    public static final GradientPaint YELLOW_PAINTER = new GradientPaint(0f, 0f, new Color(253, 229, 159), 0.5f, 0.5f, new Color(255, 225, 0));
    /**
     * Private, but the same instance sits in the public PAINTERS and BAR_PAINTERS arrays, so it is
     * still reachable through them.
     */
    private static final GradientPaint GREEN_PAINTER = new GradientPaint(0f, 0f, new Color(160, 231, 146), 0.5f, 0.5f, new Color(52, 142, 54));
    public static final GradientPaint LIME_GREEN_PAINTER = new GradientPaint(0f, 0f, new Color(240, 255, 240), 0.5f, 0.5f, new Color(124, 252, 0));
    public static final GradientPaint BLUE_PAINTER = new GradientPaint(0f, 0f, new Color(205, 233, 247), 0.5f, 0.5f, new Color(32, 160, 224));
    public static final GradientPaint TEAL_PAINTER = new GradientPaint(0f, 0f, new Color(175, 238, 238), 0.5f, 0.5f, new Color(0, 128, 128));
    public static final GradientPaint LIGHT_GREY_PAINTER = new GradientPaint(0f, 0f, new Color(250, 250, 250), 0.5f, 0.5f, new Color(125, 125, 125));
    public static final GradientPaint DARK_GREY_PAINTER = new GradientPaint(0f, 0f, new Color(20, 20, 20), 0.5f, 0.5f, new Color(206, 206, 206));
    public static final GradientPaint BROWN_PAINTER = new GradientPaint(0f, 0f, new Color(237, 235, 186), 0.5f, 0.5f, new Color(164, 133, 87));
    public static final GradientPaint PURPLE_PAINTER = new GradientPaint(0f, 0f, new Color(248, 226, 238), 0.5f, 0.5f, new Color(215, 86, 159));
    
    
    /**
     * Eleven gradients in a warm-to-cool order. The array is public and mutable, so replacing an
     * element changes the paint for every chart built afterwards that reads it.
     */
    public static final GradientPaint[] PAINTERS = {RED_PAINTER,
        ORANGE_PAINTER, YELLOW_PAINTER, GREEN_PAINTER, LIME_GREEN_PAINTER,
        BLUE_PAINTER, TEAL_PAINTER, PURPLE_PAINTER, BROWN_PAINTER, LIGHT_GREY_PAINTER, DARK_GREY_PAINTER};
    
    /**
     * Ten gradients in which warm and cool tones alternate, so neighboring series differ strongly.
     * createDoubleBarChart paints series i of its first bar renderer with element i, so series at
     * index 10 or above keep the renderer's default paint.
     */
    public static final GradientPaint[] BAR_PAINTERS = {RED_PAINTER,
        GREEN_PAINTER, ORANGE_PAINTER, BLUE_PAINTER, YELLOW_PAINTER, TEAL_PAINTER, LIME_GREEN_PAINTER, PURPLE_PAINTER, BROWN_PAINTER, LIGHT_GREY_PAINTER};
    
    
    /**
     * Ten flat colors used for pie sections (through getPieColors) and for area-chart series.
     * getPieColors halves this length to 5 when it picks colors for small pies.
     */
    public static final Color[] SOLID_COLORS = {new Color(240, 23, 16), new Color(246, 128, 12),
        new Color(255, 191, 0), new Color(39, 204, 5), new Color(0, 128, 128), new Color(40, 212, 255),
        new Color(32, 160, 224), new Color(215, 86, 159), new Color(178, 165, 255), new Color(178, 178, 178)};
    
    /**
     * Eleven flat colors, also alternating warm and cool. getBarColors rotates them so that a
     * second dataset's series can continue after the first dataset's colors.
     * createStackedBarChart3D uses them unrotated.
     */
    public static final Color[] BAR_SOLID_COLORS = {new Color(244, 55, 11), new Color(39, 204, 5),
        new Color(255, 127, 0), new Color(32, 160, 224), new Color(255, 191, 0), new Color(40, 212, 255), new Color(215, 86, 159),
        new Color(255, 243, 89), new Color(161, 170, 209), new Color(128, 128, 128), new Color(244, 165, 255)};
    
    /**
     * Font family used for chart texts.
     */
    public static String fontName = "SansSerif";
    
    /**
     * Default no-data text for pie charts and for XY plots styled by setDarkBgChart. Category
     * plots use it only when the caller passes a null message.
     */
    public static String noDataInfo = "No data available.";
    
    //styles
    private static void setChartTitleStyle(TextTitle title)
    {
        Font font = title.getFont();
        // The title always gets a fixed bold 12-point font. The legend, axis and no-data styling
        // below instead keep the existing font size and change only the family.
        title.setFont(new Font(fontName, Font.BOLD, 12));
        title.setPaint(LABEL_COLOR);
    }
    
    /**
     * Keeps the legend's current item font size, switches the family to fontName with a plain
     * weight, and paints the items white so they show on the dark background.
     */
    private static void setLegendStyle(LegendTitle title)
    {
        Font font = title.getItemFont();
        title.setItemFont(new Font(fontName, Font.PLAIN, font.getSize()));
        title.setItemPaint(LABEL_COLOR);
    }
    
    /**
     * Chooses pie section colors from SOLID_COLORS (10 entries, so halfLen is 5) based on the
     * section count. For 5 or fewer sections it returns five colors taken from every other entry.
     * For 6 to 9 sections it returns the full palette. For 10 or more it returns exactly
     * legendSize colors that cycle through the palette. Every branch returns at least legendSize
     * entries, which createPieChartExplode relies on when it indexes colors[i] for each row.
     */
    private static Paint[] getPieColors(int legendSize)
    {
        
        Color[] solidColors = SOLID_COLORS;
        int halfLen = solidColors.length / 2;
        if ( legendSize > halfLen )
        {
            if ( legendSize < solidColors.length )
            {
                // The shared SOLID_COLORS array itself is returned, not a copy, so callers must
                // not write into it.
                return solidColors;
            }
            //make it once more :)
            int len = SOLID_COLORS.length;
            // Ten or more sections: for example, 12 sections use indices 0 to 9 and then 0 and 1
            // again, so sections 0 and 10 get the same color.
            Paint[] paints = new Paint[legendSize];
            for ( int i = 0; i < legendSize; i++ )
            {
                int colorIdx = i % len;
                paints[i] = SOLID_COLORS[colorIdx];
            }
            return paints;
        }
        else
        {
            // With five or fewer sections, taking indices 0, 2, 4, 6 and 8 skips neighboring
            // palette entries and gives more contrast between adjacent slices.
            Paint[] paints = new Paint[halfLen];
            for ( int i = 0; i < halfLen; i++ )
            {
                paints[i] = solidColors[i * 2];
            }
            return paints;
        }
    }
    
    /**
     * Returns BAR_SOLID_COLORS rotated left by legendSize positions, so series 0 of the caller's
     * renderer gets the color at index legendSize. For example, legendSize 3 gives indices 3 to 10
     * followed by 0, 1 and 2, still 11 entries. Callers pass the number of series already colored
     * elsewhere, so a second renderer continues the color sequence instead of repeating it.
     */
    private static Paint[] getBarColors(int legendSize)
    {
        Paint[] colors = BAR_SOLID_COLORS;
        // A zero or negative legendSize skips the rotation and returns the shared BAR_SOLID_COLORS
        // array itself, which callers must not modify.
        if ( legendSize > 0 )
        {
            colors = new Paint[BAR_SOLID_COLORS.length];
            int tmpOffset = legendSize;
            int p = 0;
            for ( int i = tmpOffset; i < BAR_SOLID_COLORS.length; i++ )
            {
                colors[p] = BAR_SOLID_COLORS[i];
                p++;
            }
            // The min cap matters when legendSize is 11 or more. The first loop then copies
            // nothing and this loop copies all 11 colors, so the result is a full copy in the
            // original order with no rotation.
            for ( int i = 0; i < Math.min(legendSize, BAR_SOLID_COLORS.length); i++ )
            {
                colors[p] = BAR_SOLID_COLORS[i];
                p++;
            }
        }
        return colors;
    }
    
    /**
     * Styles the plot's bar renderer for createBarChart and createHorizontalBarChart. The coloring
     * strategy depends on the dataset's row count, and legendSize rotates the palette through
     * getBarColors.
     */
    private static void customizeBarRenderer(CategoryPlot plot, int legendSize, PlotOrientation orientation)
    {
        CategoryItemRenderer ciRend = plot.getRenderer();
        // If the plot has no renderer, or its renderer is not a BarRenderer, the method leaves the
        // plot unchanged.
        if ( (ciRend == null) || !(ciRend instanceof BarRenderer) )
        {
            return;
        }
        BarRenderer barRenderer = (BarRenderer) ciRend;
        
        Paint[] colors = getBarColors(legendSize);
        // With two or more series, each category shows several bars, so colors are assigned per
        // series. With a single series, CustomBarRenderer colors each category's bar by its column
        // index instead.
        if ( plot.getDataset().getRowCount() > 1 )
        {
            //more than one bar in same category
            for ( int i = 0; i < colors.length; i++ )
            {
                barRenderer.setSeriesPaint(i, colors[i]);
            }
        }
        else
        {
            //custom renderer so each bar is as different color
            barRenderer = new CustomBarRenderer(colors);
            plot.setRenderer(barRenderer);
        }
        
        barRenderer.setDrawBarOutline(false);
        barRenderer.setItemMargin(0.05);
        barRenderer.setLegendItemToolTipGenerator(
                new StandardCategorySeriesLabelGenerator("{0} : {1} = {2}"));
        // Turns on value labels for every bar. They are placed just above vertical bars and just
        // to the right of horizontal ones.
        barRenderer.setBaseItemLabelsVisible(true);
        barRenderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        
        if ( orientation.equals(PlotOrientation.VERTICAL) )
        {
            // The gradient runs along the bar's length: top to bottom for vertical bars and across
            // for horizontal ones.
            barRenderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
            barRenderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(
                    ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER));
        }
        else
        {
            barRenderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
            barRenderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(
                    ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT));
        }
        
        // Limits each bar to 10% of the available axis length, so charts with few categories still
        // show narrow bars.
        barRenderer.setMaximumBarWidth(0.1); 
    }
    
    /**
     * Set proper colors to jfreechart configured as dashboard design.
     */
    private static void setDarkBgChart(JFreeChart chart, XYPlot plot, boolean showLegend)
    {
        
        // Applies the dark style to an XY plot. It sets the plot and chart backgrounds, the
        // no-data text, the title, range-axis tick labels and, if requested, a rebuilt legend
        // docked at the bottom.
        plot.setBackgroundPaint(PLOT_PAINTER);
        // This overwrites any no-data message the caller set before, so XY charts that go through
        // this method show noDataInfo.
        plot.setNoDataMessage(noDataInfo);
        Font oldFont = plot.getNoDataMessageFont();
        plot.setNoDataMessageFont(new Font(fontName, Font.PLAIN, oldFont.getSize()));
        plot.setNoDataMessagePaint(LABEL_COLOR);
        
        chart.setBackgroundPaint(CHART_BG_PAINTER);
        
        TextTitle title = chart.getTitle();
        setChartTitleStyle(title);
        
        // Only the range axis is styled here, so time-series callers restyle their DateAxis
        // afterwards. Tick labels switch to fontName at the axis label font's size, while the axis
        // label font itself stays unchanged.
        ValueAxis axis = plot.getRangeAxis();
        axis.setLabelPaint(LABEL_COLOR);
        axis.setTickLabelPaint(LABEL_COLOR);
        Font oldFont2 = axis.getLabelFont();
        Font labelFont = new Font(fontName, Font.PLAIN, oldFont2.getSize());
        axis.setTickLabelFont(labelFont);
        
        // add legend
	    LegendItemCollection legends = plot.getLegendItems();
        // The default legend is replaced only when a legend is wanted and the plot returns an item
        // collection. The new LegendTitle draws its items from the plot and sits below it, and the
        // plot gets 10 units of right inset.
        if ( showLegend && legends != null )
        {
            // Removing the factory-created legend first keeps the chart from showing two legends.
            chart.removeLegend();
            plot.setInsets(new RectangleInsets(5.0D, 5D, 5D, 10D));
            LegendTitle legend = new LegendTitle(plot);
            setLegendStyle(legend);
            legend.setPosition(RectangleEdge.BOTTOM);
            chart.addSubtitle(legend);
        }
    }
    
    /**
     * Set proper colors to jfreechart configured as dashboard design.
     */
    private static void setDarkBgChart(JFreeChart chart, PiePlot plot, boolean showLegend)
    {
        // Pie charts that use this overload get their legend on the right edge.
        setDarkBgChart(chart, plot, showLegend, RectangleEdge.RIGHT);
    }
    
    /**
     * Set proper colors to jfreechart configured as dashboard design.
     */
    private static void setDarkBgChart(JFreeChart chart, PiePlot plot, boolean showLegend, RectangleEdge edge)
    {
        // Pie labels get white text and white link lines with no background box, outline or
        // shadow, so they read directly on the dark gradient.
        plot.setLabelLinkPaint(LABEL_COLOR);
        plot.setLabelPaint(LABEL_COLOR);
        plot.setLabelBackgroundPaint(null);
        plot.setLabelOutlinePaint(null);
        plot.setLabelShadowPaint(null);
        plot.setBackgroundPaint(PLOT_PAINTER);
        plot.setNoDataMessage(noDataInfo);
        Font oldFont = plot.getNoDataMessageFont();
        plot.setNoDataMessageFont(new Font(fontName, Font.PLAIN, oldFont.getSize()));
        plot.setNoDataMessagePaint(LABEL_COLOR);
        
        chart.setBackgroundPaint(CHART_BG_PAINTER);
        
        TextTitle title = chart.getTitle();
        setChartTitleStyle(title);
        
        // add legend
		LegendItemCollection legends = plot.getLegendItems();
        // Same legend replacement as for XY plots, but the legend docks at the given edge instead
        // of always at the bottom.
        if ( showLegend && legends != null )
        {
            chart.removeLegend();
            plot.setInsets(new RectangleInsets(5.0D, 5D, 5D, 10D));
            LegendTitle legend = new LegendTitle(plot);
            setLegendStyle(legend);
            legend.setPosition(edge);
            chart.addSubtitle(legend);
        }
    }
    
    /**
     * Set proper colors to jfreechart configured as dashboard design.
     */
    private static void setDarkBgChart(JFreeChart chart, CategoryPlot plot, String noDataMessage, boolean showLegend, boolean twoRangeAxis, boolean twoLegends)
    {
        
        // add legend
        LegendItemCollection legends = plot.getLegendItems();
        // Applies the dark style to a category plot. The legend items are read before anything
        // else changes. setFixedLegendItems then freezes that collection, so datasets or renderers
        // added to the plot later would not appear in the single legend. For this reason callers
        // attach every dataset and renderer before calling this method.
        if ( showLegend && legends != null )
        {
            chart.removeLegend();
            plot.setFixedLegendItems( legends );
            // With twoLegends false, one bottom legend lists the fixed items. With twoLegends
            // true, each renderer gets its own legend: renderer 0 on the left and renderer 1 on
            // the right. That branch therefore requires renderer 1 to be set on the plot.
            if ( !twoLegends )
            {
                plot.setInsets(new RectangleInsets(5.0D, 5D, 5D, 20D));
                LegendTitle legend = new LegendTitle(plot);
                setLegendStyle(legend);
                legend.setPosition(RectangleEdge.BOTTOM);
                chart.addSubtitle(legend);
            }
            else
            {
                LegendTitle legend1 = new LegendTitle(plot.getRenderer(0));
                legend1.setMargin(new RectangleInsets(2, 2, 2, 2));
                setLegendStyle(legend1);
                
                LegendTitle legend2 = new LegendTitle(plot.getRenderer(1));
                legend2.setMargin(new RectangleInsets(2, 2, 2, 2));
                setLegendStyle(legend2);
                BlockContainer container = new BlockContainer(new BorderArrangement());
                container.add(legend1, RectangleEdge.LEFT);
                container.add(legend2, RectangleEdge.RIGHT);
                // Added without an edge key, this 2000-unit-wide empty block takes the centre of
                // the BorderArrangement and pushes the two legends to the outer ends of the bottom
                // strip.
                container.add(new EmptyBlock(2000.0D, 0.0));
                CompositeTitle legends2 = new CompositeTitle(container);
                legends2.setPosition(RectangleEdge.BOTTOM);
                chart.addSubtitle(legends2);
            }
        }
        
        // Domain tick labels switch to fontName, plain, at the axis label font's size and are
        // painted white. The axis label text is painted white too, but its font is not changed.
        CategoryAxis domainAxis = plot.getDomainAxis();
        domainAxis.setLabelPaint(LABEL_COLOR);
        domainAxis.setTickLabelPaint(LABEL_COLOR);
        Font oldFont2 = domainAxis.getLabelFont();
        Font labelFont = new Font(fontName, Font.PLAIN, oldFont2.getSize());
        domainAxis.setTickLabelFont(labelFont);
        
        // With twoRangeAxis true, range axes 0 and 1 are both styled, so axis 1 must already
        // exist. Combined-chart callers set it up before calling.
        int rangeAxis = 1;
        if ( twoRangeAxis )
        {
            rangeAxis = 2;
        }
        for ( int i = 0; i < rangeAxis; i++ )
        {
            ValueAxis rangeAxis2 = plot.getRangeAxis(i);
            rangeAxis2.setLabelPaint(LABEL_COLOR);
            rangeAxis2.setTickLabelPaint(LABEL_COLOR);
            Font oldFont3 = rangeAxis2.getLabelFont();
            Font labelFont2 = new Font(fontName, Font.PLAIN, oldFont3.getSize());
            rangeAxis2.setTickLabelFont(labelFont2);
        }
        
        // A null message falls back to noDataInfo, so callers without their own text can pass
        // null.
        if ( noDataMessage == null )
        {
            noDataMessage = noDataInfo;
        }
        plot.setNoDataMessage(noDataMessage);
        Font oldFont = plot.getNoDataMessageFont();
        Font noDataMessageFont = new Font(fontName, Font.PLAIN, oldFont.getSize());
        plot.setNoDataMessageFont(noDataMessageFont);
        plot.setNoDataMessagePaint(LABEL_COLOR);

        plot.setBackgroundPaint( PLOT_PAINTER );
        
        // Only renderer 0's item labels take the no-data font and white paint. A second renderer
        // keeps its own label style.
        CategoryItemRenderer ciRend = plot.getRenderer();
        ciRend.setBaseItemLabelFont(noDataMessageFont);
        ciRend.setBaseItemLabelPaint(LABEL_COLOR);
        
        chart.setBackgroundPaint( CHART_BG_PAINTER );
        
        TextTitle title = chart.getTitle();
        setChartTitleStyle(title);
    }
    
    
    /**
     * Create 3D pie chart.
     */
    public static JFreeChart createPieChart3D(String title, Object[][] dataset, boolean showLegend, boolean boolShow3D)
    {
        // Rows are {sectionKey, value}. A repeated key overwrites the earlier value, and a row
        // whose cells are not a Comparable and a Number fails with a ClassCastException.
        DefaultPieDataset jfdataset = new DefaultPieDataset();
        for ( int i = 0; i < dataset.length; i++ )
        {
            jfdataset.setValue((Comparable) dataset[i][0], (Number) dataset[i][1]);
        }
        JFreeChart chart = ChartFactory.createPieChart3D(title,
                jfdataset, true, true, false);
        PiePlot3D plot = (PiePlot3D) chart.getPlot();
        plot.setNoDataMessage(noDataInfo);
        // {0} is the section key and {1} its raw value with a literal percent sign appended, so a
        // value of 40 shows as "key 40%". The share the library computes would be {2}.
        PieSectionLabelGenerator labelGenerator = new StandardPieSectionLabelGenerator("{0} {1}%");
        plot.setLabelGenerator(labelGenerator);
        // Sections start at 190 degrees and run clockwise at 70% opacity. Null and zero values get
        // no section and no label.
        plot.setStartAngle(190D);
        plot.setDirection(Rotation.CLOCKWISE);
        plot.setForegroundAlpha(.70F);
        plot.setIgnoreNullValues(true);
        plot.setIgnoreZeroValues(true);
        if ( !showLegend )
        {
            chart.removeLegend();
        }
        
        // Legend entries read "key = value", with the value rounded to a whole number by the "0"
        // format (12.6 becomes 13). The percent format applies only to {2}, which this pattern
        // does not contain.
        PieSectionLabelGenerator labelGenerator3 = new StandardPieSectionLabelGenerator(
                "{0} = {1}", new DecimalFormat("0"), new DecimalFormat("0.00%"));
        plot.setLegendLabelGenerator(labelGenerator3);
        // With boolShow3D false the dark style is applied. Otherwise the default legend is rebuilt
        // on the right edge with no color changes.
        if ( !boolShow3D )
        {
            setDarkBgChart(chart, plot, showLegend);
        }
        else
        {
		
		    LegendItemCollection legends = plot.getLegendItems();
            if ( showLegend && legends != null )
            {
                chart.removeLegend();
                plot.setInsets(new RectangleInsets(5.0D, 5D, 5D, 10D));
                LegendTitle legend = new LegendTitle(plot);
                legend.setPosition(RectangleEdge.RIGHT);
                chart.addSubtitle(legend);
            }
        }
        
        return chart;
    }
    
    /**
     * Create pie chart.
     */
    public static JFreeChart createPieChart(String title,
                                            Object[][] dataset,
                                            boolean showLegend, 
                                            boolean boolShow3D)
    {
        // Delegates with no exploded section and the legend on the right.
        return createPieChartExplode(title,dataset,null,showLegend,boolShow3D,RectangleEdge.RIGHT);
    }

    /**
     * Same as above, but the caller chooses the legend edge.
     */
    public static JFreeChart createPieChart(String title,
                                            Object[][] dataset,
                                            boolean showLegend, 
                                            boolean boolShow3D,
                                            RectangleEdge edge)
    {
        return createPieChartExplode(title,dataset,null,showLegend,boolShow3D,edge);
    }
    
    /**
     * Create pie chart, optionally exploding one section.
     */
    public static JFreeChart createPieChartExplode(String title,
                                                   Object[][] dataset,
                                                   String sectionOffset,
                                                   boolean showLegend, 
                                                   boolean boolShow3D,
                                                   RectangleEdge edge)
    {
        // Rows are {sectionKey, value}. In the dark-style branch the key must also be a String,
        // because it is cast to String when the section paint is set.
        DefaultPieDataset jfdataset = new DefaultPieDataset();
        for ( int i = 0; i < dataset.length; i++ )
        {
            jfdataset.setValue((Comparable) dataset[i][0], (Number) dataset[i][1]);
        }
        JFreeChart chart = ChartFactory.createPieChart(title,
                jfdataset, true, true, false);
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setNoDataMessage(noDataInfo);
        // Section labels show the raw value to two decimals followed by a literal percent sign;
        // for example, 7.5 becomes "7.50%" in an English locale. The percent DecimalFormat applies
        // only to {2}.
        PieSectionLabelGenerator labelGenerator = new StandardPieSectionLabelGenerator(
                "{1}%", new DecimalFormat("0.00"),
                new DecimalFormat("0.00%"));
        plot.setLabelGenerator(labelGenerator);

        plot.setDirection(Rotation.CLOCKWISE);
        plot.setLabelGap(0.05D);
        plot.setNoDataMessage(noDataInfo);
        // Section outlines are hidden, and zero shadow offsets remove the drop shadow under the
        // pie.
        plot.setSectionOutlinesVisible(false);
        plot.setShadowXOffset(0);
        plot.setShadowYOffset(0);
        plot.setIgnoreNullValues(true);
        plot.setIgnoreZeroValues(true);
        // If sectionOffset matches a section key, that section is pulled outward by half the pie
        // radius. An unmatched key has no visible section to move.
        if ( sectionOffset != null )
        {
            plot.setExplodePercent(sectionOffset, .5D);
        }
        if ( !showLegend )
        {
            chart.removeLegend();
        }
        // Legend entries use the same raw-value-plus-percent-sign form as the labels, preceded by
        // the key.
        PieSectionLabelGenerator labelGenerator3 = new StandardPieSectionLabelGenerator(
                "{0} = {1}% ", new DecimalFormat("0.00"),
                new DecimalFormat("0.00%"));
        plot.setLegendLabelGenerator(labelGenerator3);
        if ( !boolShow3D )
        {
            // The dark style is applied first, and then each row's section gets the color at its
            // row index. getPieColors returns at least dataset.length entries (5 for up to five
            // rows, 10 for six to nine, and exactly n for ten or more), so colors[i] stays within
            // bounds.
            setDarkBgChart(chart, plot, showLegend,edge);
            
            Paint[] colors = getPieColors(dataset.length);
            for ( int i = 0; i < dataset.length; i ++ )
            {
                Comparable data = (Comparable) dataset[i][0];
                plot.setSectionPaint((String) data, colors[i]);
            }
        }
        else
        {
		    // For the non-dark path the legend is rebuilt at the requested edge and the library's
		    // default section colors are kept.
		    LegendItemCollection legends = plot.getLegendItems();
            if ( showLegend && legends != null )
            {
                chart.removeLegend();
                plot.setInsets(new RectangleInsets(5.0D, 5D, 5D, 10D));
                LegendTitle legend = new LegendTitle(plot);
                legend.setPosition(edge);
                chart.addSubtitle(legend);
            }
        }
        
        return chart;
    }
    
    /**
     * Trims all strings of 24 chars or more to 21 chars. An ellipsis (...) will be added onto the
     * end, resulting in a max return length of 24.
     */
    private static String shortenString( String str )
    {
        // Example: a 30-character name becomes its first 21 characters plus "...", 24 characters
        // in total. A 23-character name is returned unchanged, and so is null.
        if (str == null || str.length() < 24)
            return str;
        String shortstr = str.substring(0, 21);

        return shortstr + "...";
    }
    
    /**
     * Create a JFreeChart horizontal bar chart.
     */
    public static JFreeChart createHorizontalBarChart(String title,
                                            String yLegend, String xLegend,
                                            Object[][] bdsdataset,
                                            String noDataMessage,
                                            boolean showLegend, 
                                            boolean boolShow3D, int legendSize)
    {
        // Rows are {value, seriesKey, categoryKey}. Only the category key is shortened, so two
        // long names that share their first 21 characters become the same column key, and addValue
        // keeps only the later value.
        DefaultCategoryDataset jfdataset = new DefaultCategoryDataset();
        for ( int i = 0; i < bdsdataset.length; i++ )
        {
            // shorten String values of the last column that are 24 chars or longer.
            Comparable temp = (Comparable) bdsdataset[i][2];
            if ( temp instanceof String)
                temp = shortenString( (String) temp );
            
            jfdataset.addValue((Number) bdsdataset[i][0], ( Comparable ) bdsdataset[i][1],
            		temp );
        }
        
        // ChartFactory takes the category-axis label before the value-axis label, so yLegend
        // labels the category axis, which the horizontal orientation draws vertically.
        JFreeChart chart = ChartFactory.createBarChart(title, yLegend, xLegend,
                jfdataset, PlotOrientation.HORIZONTAL, showLegend, true, false);
        
		CategoryPlot plot = chart.getCategoryPlot();

        plot.setNoDataMessage(noDataMessage);
        // The value axis is placed along the bottom. The cast below assumes the factory's range
        // axis is a NumberAxis.
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        NumberAxis axis = ( NumberAxis ) plot.getRangeAxis();
        // Leave a bit of room at the top, so it can't touch the top of the graph.
        axis.setUpperMargin(0.15);

        // Integer data gets integer tick units.
        if ((bdsdataset.length > 0) && ((bdsdataset[0][0] instanceof java.lang.Integer) || 
                (bdsdataset[0][0] instanceof java.lang.Long)))
            axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        // The renderer must be customized before the dark styling, because setDarkBgChart reads
        // plot.getRenderer() and would otherwise style a renderer that CustomBarRenderer later
        // replaces.
        customizeBarRenderer( plot, legendSize, PlotOrientation.HORIZONTAL );
        
        if ( !boolShow3D )
        {
            setDarkBgChart(chart, plot, noDataMessage, showLegend, false, false);
        }
        
        return chart;
    }

    /**
     * Create a JFreeChart bar chart.
     */
    public static JFreeChart createBarChart(String title,
                                            String yLegend, String xLegend,
                                            Object[][] bdsdataset,
                                            String noDataMessage,
                                            boolean showLegend, 
                                            boolean boolShow3D, int legendSize)
    {
        // Rows are {value, seriesKey, categoryKey}. Setting the same series and category pair
        // twice keeps the last value.
        DefaultCategoryDataset jfdataset = new DefaultCategoryDataset();
        for ( int i = 0; i < bdsdataset.length; i++ )
        {
            jfdataset.addValue((Number) bdsdataset[i][0], ( Comparable ) bdsdataset[i][1],
                    ( Comparable ) bdsdataset[i][2] );
        }
        JFreeChart chart = ChartFactory.createBarChart(title, yLegend,xLegend,
                jfdataset, PlotOrientation.VERTICAL, showLegend, true, true);
        
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setNoDataMessage(noDataMessage);
        
        CategoryAxis categoryAxis = plot.getDomainAxis();
        categoryAxis.setLowerMargin( .02D );
        categoryAxis.setUpperMargin( .02D );
        // Category labels are rotated upward by 0.5236 radians (30 degrees), so long names fit
        // under narrow bars.
        categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(
                0.5235987755982988));
        
        ValueAxis axis = plot.getRangeAxis();
        
        // Leave a bit of room at the top, so it can't touch the top of the graph.
        axis.setUpperMargin(0.10);

        // Integer data gets integer tick units.
        if ((bdsdataset.length > 0) && ((bdsdataset[0][0] instanceof java.lang.Integer) || 
                (bdsdataset[0][0] instanceof java.lang.Long)))
            axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        
        // Vertical bars get top-anchored value labels and a vertical gradient. With one series, a
        // new renderer colors each bar individually.
        customizeBarRenderer( plot, legendSize, PlotOrientation.VERTICAL );

        if ( !boolShow3D )
        {
            setDarkBgChart(chart, plot, noDataMessage, showLegend, false, false);
        }
        // Handling weird gridlines.
        plot.setRangeGridlinesVisible(bdsdataset.length > 0);
        
        return chart;
    }
    
    /**
     * Create a vertical JFreeChart Stacked bar chart.
     */
    public static JFreeChart createStackedBarChart(String title,
                                    String yLegend, String xLegend,
                                    Object[][] bdsdataset,
                                    String noDataMessage,
                                    boolean showLegend,
                                    boolean boolShow3D, int legend)
    {
        // Defaults to vertical stacks. legend is passed through unchanged to the general overload.
        return createStackedBarChart(title, yLegend, xLegend, bdsdataset, noDataMessage, showLegend, boolShow3D,
                                     legend, PlotOrientation.VERTICAL);
    }

    /**
     * Create a JFreeChart Stacked bar chart.
     */
    public static JFreeChart createStackedBarChart(String title,
                                            String yLegend, String xLegend,
                                            Object[][] bdsdataset,
                                            String noDataMessage,
                                            boolean showLegend, 
                                            boolean boolShow3D, int legend,
                                            PlotOrientation orientation)
    {
        // Rows are {value, seriesKey, categoryKey}. Each series becomes one layer of the stack in
        // every category.
        DefaultCategoryDataset jfdataset = new DefaultCategoryDataset();
        for ( int i = 0; i < bdsdataset.length; i++ )
        {
            jfdataset.addValue((Number) bdsdataset[i][0], ( Comparable ) bdsdataset[i][1],
                    ( Comparable ) bdsdataset[i][2] );
        }
        JFreeChart chart = ChartFactory.createStackedBarChart(title, yLegend,xLegend,
                jfdataset, orientation, showLegend, true, true);
        final CategoryPlot plot = chart.getCategoryPlot();
        plot.setNoDataMessage(noDataMessage);
        final CategoryAxis axis = plot.getDomainAxis();
        axis.setLowerMargin( .02D );
        axis.setUpperMargin( .02D );
        axis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(
                0.5235987755982988));
        // The cast assumes the factory's stacked renderer. Bars are capped at 30% of the axis
        // length and drawn without outlines. The legend argument does not affect colors here, so
        // the library's default series colors are kept.
        final StackedBarRenderer ciRend = (StackedBarRenderer) plot.getRenderer();
        ciRend.setMaximumBarWidth( .30D );
        ciRend.setDrawBarOutline(false);
        
        if ( !boolShow3D )
        {
            setDarkBgChart(chart, plot, noDataMessage, showLegend, false, false);
        }
        
        return chart;
    }

    /**
     * Create a JFreeChart Stacked bar + line combination chart.
     */
    public static JFreeChart createStackedBarLineChart(String title,
                                            String yLegend, String xLegend,String y2Legend,
                                            Object[][] bdsdataset,Object[][] logDataset,
                                            boolean showLegend, 
                                            boolean boolShow3D, int legend)
    {
        // Bars come from bdsdataset, and lines from logDataset drawn on a second range axis
        // labeled y2Legend. Both use {value, seriesKey, categoryKey} rows.
        DefaultCategoryDataset jfdataset = new DefaultCategoryDataset();
        for ( int i = 0; i < bdsdataset.length; i++ )
        {
            jfdataset.addValue((Number) bdsdataset[i][0], ( Comparable ) bdsdataset[i][1],
                    ( Comparable ) bdsdataset[i][2] );
        }
        JFreeChart chart = ChartFactory.createStackedBarChart(title, yLegend,xLegend,jfdataset,
                PlotOrientation.VERTICAL, showLegend, true, false);
        final CategoryPlot plot = chart.getCategoryPlot();
        final CategoryAxis axis = plot.getDomainAxis();
        axis.setLowerMargin( .02D );
        axis.setUpperMargin( .02D );
        axis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(
                0.5235987755982988));
        final StackedBarRenderer ciRend = (StackedBarRenderer) plot.getRenderer();
        ciRend.setDrawBarOutline(false);
        ciRend.setMaximumBarWidth( .30D );
        
        DefaultCategoryDataset jfdataset2 = new DefaultCategoryDataset();
        for ( int i = 0; i < logDataset.length; i++ )
        {
            jfdataset2.addValue((Number) logDataset[i][0], ( Comparable ) logDataset[i][1],
                    ( Comparable ) logDataset[i][2] );
        }
        
        // The line data becomes dataset 1, mapped to the new range axis 1 and drawn by its own
        // LineAndShapeRenderer. FORWARD order draws dataset 0 first, so the lines appear over the
        // bars.
        plot.setDataset( 1, jfdataset2 );
        plot.mapDatasetToRangeAxis( 1 , 1 );
        plot.setRangeAxis(1, new NumberAxis( y2Legend ) );
        final LineAndShapeRenderer ciRend2 = new LineAndShapeRenderer();
        ciRend2.setBaseToolTipGenerator( new StandardCategoryToolTipGenerator() );
        plot.setRenderer( 1, ciRend2 );
        plot.setDatasetRenderingOrder( DatasetRenderingOrder.FORWARD );
        // Bar series start at color index legend. Line series start legend + 1 + barSeriesCount
        // positions later. For example, with legend 0 and two bar series, the bars take colors 0
        // and 1 and the first line takes color 3.
        Paint[] colors = getBarColors( legend );
        for ( int i = 0; i < colors.length; i++ )
        {
            ciRend.setSeriesPaint( i, colors[i] );
        }
        colors = getBarColors( legend + 1 + jfdataset.getRowCount() );
        for ( int i = 0; i < colors.length; i++ )
        {
            ciRend2.setSeriesPaint( i, colors[i] );
        }
        if ( !boolShow3D )
        {
            // A null message falls back to noDataInfo. Both range axes are styled, and each
            // renderer gets its own legend. Renderer 1 is already attached at this point, as the
            // two-legend branch requires.
            setDarkBgChart(chart, plot, null, showLegend, true, true);
        }
        
        return chart;
    }

    /**
     * Create a JFreeChart 3D Stacked bar chart.
     */
    public static JFreeChart createStackedBarChart3D(String title,
            String yLegend, String xLegend,
            Object[][] dataset,
            String noDataMessage,
            boolean showLegend, 
            boolean boolShow3D)
    {
        // Rows are {value, seriesKey, categoryKey}. The factory always creates a legend, which is
        // removed below when showLegend is false.
        DefaultCategoryDataset jfdataset = new DefaultCategoryDataset();
        for ( int i = 0; i < dataset.length; i++ )
        {
            jfdataset.addValue((Number) dataset[i][0], ( Comparable ) dataset[i][1],
                    ( Comparable ) dataset[i][2] );
        }
        JFreeChart chart = ChartFactory.createStackedBarChart3D(title, yLegend, xLegend,
                jfdataset, PlotOrientation.VERTICAL, true, true, false);
        
        final CategoryPlot plot = chart.getCategoryPlot();
        plot.setNoDataMessage(noDataMessage);
        
        final CategoryAxis axis = plot.getDomainAxis();
        axis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(
                0.5235987755982988));
        final BarRenderer ciRend = (BarRenderer) plot.getRenderer();
        ciRend.setDrawBarOutline(false);
        ciRend.setItemMargin( .05D );
        ciRend.setMaximumBarWidth( .30D );
        
        // Series i gets BAR_SOLID_COLORS[i] with no rotation, so series at index 11 or above keep
        // the library's default paint.
        for ( int i = 0; i < BAR_SOLID_COLORS.length; i++ )
        {
            ciRend.setSeriesPaint( i, BAR_SOLID_COLORS[i] );
        }
        if ( !showLegend )
        {
            chart.removeLegend();
        }
        
        if ( !boolShow3D )
        {
            setDarkBgChart(chart, plot, noDataMessage, showLegend, false, false);
        }
        return chart;
    }
    
    /**
     * Create a JFreeChart XY line chart.
     */
    public static JFreeChart createXYLineChart(String title,
                                               String yLegend,
                                               String xLegend,
                                               Object[][] bdsdataset,
                                               String noDataMessage,
                                               boolean showLegend,
                                               boolean boolShow3D)
    {
        // Rows are {x, seriesName, y}, and seriesName must be a String. Points are grouped into
        // one XYSeries per name through the table, so rows for the same name may appear in any
        // order.
        XYSeriesCollection jfdataset = new XYSeriesCollection();
        
        XYSeries serie = null;
        // name of the serie.
        String itemName; 
        // hashtable to return series by name.
        java.util.Hashtable series = new java.util.Hashtable();
        for ( int i = 0; i < bdsdataset.length; i++ )
        {
            itemName =( String ) bdsdataset[i][1];
            serie = ( XYSeries ) series.get( itemName );
            if ( serie == null )
            {
                serie = new XYSeries( itemName );
                series.put( itemName, serie );
            }
            serie.add( ( Number ) bdsdataset[i][0],
                    ( Number ) bdsdataset[i][2] );
        }
        
        if ( !series.isEmpty() )
        {
            // Hashtable iteration order is unspecified, so the order of series in the collection,
            // and therefore their default colors and legend order, is not tied to the input rows.
            for ( Iterator it = series.values().iterator(); it.hasNext(); )
            {
                jfdataset.addSeries( ( XYSeries ) it.next() );
            }
        }
        // ChartFactory takes the x-axis label first, so yLegend labels the horizontal axis and
        // xLegend the vertical one.
        JFreeChart chart = ChartFactory.createXYLineChart( title, yLegend, xLegend,
                jfdataset, PlotOrientation.VERTICAL, showLegend, true, false );
        if ( !showLegend )
        {
            chart.removeLegend();
        }
        
        final XYPlot plot = chart.getXYPlot();
        plot.setNoDataMessage(noDataMessage);
        
        if ( !boolShow3D )
        {
            setDarkBgChart(chart, plot, showLegend);
        }
        return chart;
    }
    
    /**
     * Create a JFreeChart category line chart.
     */
    public static JFreeChart createLineChart(String title,
            String yLegend,
            String xLegend,
            Object[][] bdsdataset,
            String noDataMessage,
            boolean showLegend, 
            boolean boolShow3D)
    {
        // Rows are {value, seriesKey, categoryKey}. Each series becomes one line across the
        // categories.
        DefaultCategoryDataset jfdataset = new DefaultCategoryDataset();
        for ( int i = 0; i < bdsdataset.length; i++ )
        {
        	jfdataset.addValue((Number) bdsdataset[i][0], ( Comparable ) bdsdataset[i][1],
                    ( Comparable ) bdsdataset[i][2] );
        }
        
        JFreeChart chart = ChartFactory.createLineChart( title, yLegend, xLegend,
                jfdataset, PlotOrientation.VERTICAL, showLegend, true, false );
        if ( !showLegend )
        {
            chart.removeLegend();
        }
        
        final CategoryPlot plot = chart.getCategoryPlot();
        plot.setNoDataMessage(noDataMessage);
        final CategoryAxis axis = plot.getDomainAxis();
        // Zero outer margins put the first and last categories at the plot edges. The 5% category
        // margin leaves small gaps between the points.
        axis.setLowerMargin(0.0D);
        axis.setUpperMargin(0.0D);
        axis.setCategoryMargin(.05D);
        axis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        final ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setUpperMargin(0.10D);
        // The factory's renderer is replaced by a new LineAndShapeRenderer that carries its own
        // tooltip generator, so any settings on the old renderer do not carry over.
        final LineAndShapeRenderer rend = new LineAndShapeRenderer();
        rend.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
        plot.setRenderer(rend);
        plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);

        if ( !boolShow3D )
        {
            setDarkBgChart(chart, plot, noDataMessage, showLegend, false, false);
        }
        
        return chart;
    }
    
    /**
     * Create a JFreeChart line chart with shapes and integer range ticks.
     */
    public static JFreeChart createLineChartByTime(String title,
            String yLegend,
            String xLegend,
            Object[][] bdsdataset,
            String noDataMessage,
            boolean showLegend, 
            boolean boolShow3D)
    {
        // Rows are {value, seriesKey, categoryKey}. The range axis uses integer tick units
        // regardless of the data type, and the cast assumes a NumberAxis.
        DefaultCategoryDataset jfdataset = new DefaultCategoryDataset();
        for ( int i = 0; i < bdsdataset.length; i++ )
        {
        	jfdataset.addValue((Number) bdsdataset[i][0], ( Comparable ) bdsdataset[i][1],
                    ( Comparable ) bdsdataset[i][2] );
        }
        
        // The factory is told to create no legend. A legend appears only through setDarkBgChart
        // when showLegend is true and boolShow3D is false.
        JFreeChart chart = ChartFactory.createLineChart(title, yLegend, xLegend, 
        		jfdataset,	PlotOrientation.VERTICAL, false, true, false);
        
        final CategoryPlot categoryplot = (CategoryPlot)chart.getCategoryPlot();
        categoryplot.setNoDataMessage(noDataMessage);
        
        ((NumberAxis)categoryplot.getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // The factory's own line renderer is cast and kept, so shapes, outlines and fill paint are
        // switched on without losing its other settings.
        final LineAndShapeRenderer lineandshaperenderer = (LineAndShapeRenderer)categoryplot.getRenderer();
        lineandshaperenderer.setBaseShapesVisible(true);
        lineandshaperenderer.setDrawOutlines(true);
        lineandshaperenderer.setUseFillPaint(true);
        chart.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(
        		CategoryLabelPositions.createUpRotationLabelPositions(0.5235987755982988));
        
        if ( !showLegend )
        {
            chart.removeLegend();
        }
        
        if ( !boolShow3D )
        {
            setDarkBgChart(chart, categoryplot, noDataMessage, showLegend, false, false);
        }
        return chart;
    }
    
    /**
     * Create a JFreeChart bar + line field combination chart.
     * 
     * @param y2Legend Right side vertical axis text.
     * @param bdsdataset1 Second data Set. 
     */
    public static JFreeChart createBarLineChart(String title,
            String yLegend,
            String xLegend,
            String y2Legend,
            Object[][] bdsdataset,
            Object[][] bdsdataset1,
            String noDataMessage,
            boolean showLegend, 
            boolean showDomainAxis, 
            boolean boolShow3D, 
            int legendSize)
    {
        // Bars come from bdsdataset and lines from bdsdataset1, both as {value, seriesKey,
        // categoryKey} rows. y2Legend decides whether the lines get a separate right-hand axis.
        DefaultCategoryDataset jfdataset = new DefaultCategoryDataset();
        for ( int i = 0; i < bdsdataset.length; i++ )
        {
            jfdataset.addValue((Number) bdsdataset[i][0], ( Comparable ) bdsdataset[i][1],
                    ( Comparable ) bdsdataset[i][2] );
        }
        
        DefaultCategoryDataset jfdataset1 = new DefaultCategoryDataset();
        for ( int i = 0; i < bdsdataset1.length; i++ )
        {
            jfdataset1.addValue( (Number) bdsdataset1[i][0], (Comparable) bdsdataset1[i][1],
                    (Comparable) bdsdataset1[i][2] );
        }
        
        JFreeChart chart = ChartFactory.createBarChart(title, yLegend,xLegend,jfdataset,
                PlotOrientation.VERTICAL, showLegend, true, true);
        if ( !showLegend )
        {
            chart.removeLegend();
        }
        
        final CategoryPlot plot = chart.getCategoryPlot();
        plot.setNoDataMessage(noDataMessage);
        final CategoryAxis axis = plot.getDomainAxis();
        axis.setLowerMargin(0.01D);
        axis.setUpperMargin( .01D );
        // showDomainAxis false hides the category axis entirely, including its tick labels.
        axis.setVisible(showDomainAxis);
        axis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        
        final BarRenderer ciRend = (BarRenderer) plot.getRenderer();
        
        //set base render.
        ciRend.setDrawBarOutline(false);
        ciRend.setItemMargin( .05D );
        ciRend.setMaximumBarWidth( .10D );
        
        ciRend.setBaseItemLabelsVisible(true);
        ciRend.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER));
        // Bar tooltips show series, category and value, with the value rounded to a whole number,
        // for example "Sales : Q1 = 42".
        ciRend.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator("{0} : {1} = {2}", new DecimalFormat("0")));
        final ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setUpperMargin(0.10D);
        plot.setDataset(1, jfdataset1);
        // A non-null y2Legend creates range axis 1 and maps the line dataset onto it. A null
        // y2Legend makes the lines share the bars' axis and scale.
        if ( y2Legend != null )
        {
            plot.mapDatasetToRangeAxis( 1, 1 );
            plot.setRangeAxis(1, new NumberAxis( y2Legend ) );
        }
        else
        {
            plot.mapDatasetToRangeAxis(1, 0);
        }
        final LineAndShapeRenderer ciRend2 = new LineAndShapeRenderer();
        ciRend2.setBaseToolTipGenerator( new StandardCategoryToolTipGenerator() );
        
        plot.setRenderer( 1, ciRend2 );
        plot.setDatasetRenderingOrder( DatasetRenderingOrder.FORWARD );
        
        // Bars start at color index legendSize. Lines start after the bars by the number of bar
        // series, so with legendSize 0 and two bar series, the first line takes color 2.
        final Paint[] colors = getBarColors( legendSize );
        for ( int i = 0; i < colors.length; i++ )
        {
            ciRend.setSeriesPaint( i, colors[i] );
        }
        final Paint[] colors1 = getBarColors( jfdataset.getRowCount() + legendSize );
        for ( int i = 0; i < colors1.length; i++ )
        {
            ciRend2.setSeriesPaint( i, colors1[i] );
        }
        
        if ( !boolShow3D )
        {
            // The second range axis and the second legend are styled only when y2Legend created
            // them. Otherwise the single-axis, single-legend path is used.
            setDarkBgChart(chart, plot, noDataMessage, showLegend, ( y2Legend != null ), ( y2Legend != null ));
        }
        
        return chart;
    }
    
    /**
     * Create a JFreeChart double field (Bar) combination chart.
     * 
     * @param y2Legend Right side vertical axis text.
     * @param bdsdataset1 Second data Set.
     */
    public static JFreeChart createDoubleBarChart(String title,
            String yLegend,
            String xLegend,
            String y2Legend,
            Object[][] bdsdataset,
            Object[][] bdsdataset1,
            boolean showLegend, 
            boolean showDomainAxis, 
            boolean boolShow3D)
    {
        // Two bar datasets share one category axis. The second dataset is drawn on range axis 1,
        // labeled y2Legend. Both use {value, seriesKey, categoryKey} rows.
        DefaultCategoryDataset jfdataset = new DefaultCategoryDataset();
        for ( int i = 0; i < bdsdataset.length; i++ )
        {
        	jfdataset.addValue((Number) bdsdataset[i][0], ( Comparable ) bdsdataset[i][1],
                    ( Comparable ) bdsdataset[i][2] );
        }
        
        DefaultCategoryDataset jfdataset1 = new DefaultCategoryDataset();
        for ( int i = 0; i < bdsdataset1.length; i++ )
        {
            jfdataset1.addValue((Number) bdsdataset1[i][0], (Comparable) bdsdataset1[i][1],
                    (Comparable) bdsdataset1[i][2] );
        }
        
        JFreeChart chart = ChartFactory.createBarChart(title, yLegend, xLegend,jfdataset,
                PlotOrientation.VERTICAL, showLegend, true, true);
        
        final CategoryPlot plot = chart.getCategoryPlot();
        
        final CategoryAxis axis = plot.getDomainAxis();
        axis.setLowerMargin( .02D );
        axis.setUpperMargin( .02D );
        axis.setVisible(showDomainAxis);
        axis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(
                0.5235987755982988));
        final BarRenderer ciRend = (BarRenderer) plot.getRenderer();
        //set base render.
        ciRend.setDrawBarOutline(false);
        ciRend.setItemMargin( .05D );
        ciRend.setMaximumBarWidth( .10D );
        ciRend.setBaseItemLabelsVisible(true);

        // The temporary LegendTitle is used only to reach renderer 0 as a legend source. Any
        // series whose legend label is empty is hidden from the legend.
        hideEmptyLegendLabel( new LegendTitle( plot.getRenderer( 0 ) ), ciRend );

        // Positive value labels sit above each bar, rotated by 90.0 (the library reads this angle
        // in radians), centered on their anchor.
        ciRend.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
                TextAnchor.CENTER, TextAnchor.CENTER, 90.0 ));
        
        ciRend.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator("{0} : {1} = {2}", new DecimalFormat("0")));
        final ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setUpperMargin(0.10D);
        plot.setDataset(1, jfdataset1);
        // The second range axis is always created here, even when y2Legend is null.
        plot.mapDatasetToRangeAxis( 1, 1 );
        plot.setRangeAxis(1, new NumberAxis( y2Legend ) );
        final BarRenderer ciRend2 = new BarRenderer();
        //set base render.
        ciRend2.setItemMargin( .05D );
        ciRend2.setMaximumBarWidth( .10D );
        ciRend2.setDrawBarOutline(false);
        ciRend2.setBaseToolTipGenerator( new StandardCategoryToolTipGenerator()  );

        plot.setRenderer( 1, ciRend2 );
        plot.setDatasetRenderingOrder( DatasetRenderingOrder.FORWARD );
        // This runs after setRenderer(1, ...), so the new renderer is attached to the plot when
        // its legend items are read.
        hideEmptyLegendLabel( new LegendTitle( plot.getRenderer( 1 ) ), ciRend2 );

        // The first bars use gradients by series index, while the second renderer's flat colors
        // start at the index equal to the first dataset's series count. With three first-dataset
        // series, the second dataset's series 0 takes BAR_SOLID_COLORS[3].
        for ( int i = 0; i < BAR_PAINTERS.length; i++ )
        {
            ciRend.setSeriesPaint( i, BAR_PAINTERS[i] );
        }
        
        Paint[] colors = getBarColors( jfdataset.getRowCount() );
        for ( int i = 0; i < colors.length; i++ )
        {
            ciRend2.setSeriesPaint( i, colors[i] );
        }
        
        if ( !boolShow3D )
        {
            // No message is passed, so noDataInfo applies. Both range axes are styled, and each
            // renderer gets its own legend.
            setDarkBgChart(chart, plot, null, showLegend, true, true);
        }
        return chart;
    }
    
    /**
     * Walks the legend sources of the given LegendTitle. Each item with an empty label hides the
     * series at that item's position in ciRend's legend. An item whose label is null would fail on
     * isEmpty.
     */
    private static void hideEmptyLegendLabel( LegendTitle legend, BarRenderer ciRend )
    {
        LegendItemSource[] sources = legend.getSources();

        for ( int i = 0; i < sources.length; i++ )
        {
            LegendItemCollection collec = sources[i].getLegendItems();
            for ( int j = 0; j < collec.getItemCount(); j++ )
            {
                LegendItem item = collec.get( j );
                if ( item.getLabel().isEmpty() )
                {
                    ciRend.setSeriesVisibleInLegend( j, Boolean.FALSE );
                }
            }
        }
    }
    
    /**
     * Create a JFreeChart category area chart.
     */
    public static JFreeChart createAreaChart(String title,
            String yLegend,
            String xLegend,
            Object[][] bdsdataset,
            String noDataMessage,
            boolean showLegend, 
            boolean boolShow3D)
    {
        // A null row array is accepted and produces an empty chart that shows the no-data message.
        // Rows are {value, seriesKey, categoryKey}.
        DefaultCategoryDataset jfdataset = new DefaultCategoryDataset();
        if(bdsdataset != null)
        {
	        for ( int i = 0; i < bdsdataset.length; i++ )
	        {
	        	jfdataset.addValue((Number) bdsdataset[i][0], ( Comparable ) bdsdataset[i][1],
	                    ( Comparable ) bdsdataset[i][2] );
	        }
        }
        
        JFreeChart chart = ChartFactory.createAreaChart( title, yLegend, xLegend,
                jfdataset, PlotOrientation.VERTICAL, showLegend, true, false );
        
        final CategoryPlot plot = chart.getCategoryPlot();
        // Areas are drawn at 50% opacity so overlapping series remain visible. Series i takes
        // SOLID_COLORS[i], and series at index 10 or above keep the default paint.
        plot.setForegroundAlpha( 0.5F );
        plot.setNoDataMessage(noDataMessage);
        CategoryItemRenderer ciRend = plot.getRenderer();
        Color[] colors = SOLID_COLORS;
        for ( int i = 0; i < colors.length; i++ )
        {
            ciRend.setSeriesPaint( i, colors[i] );
        }
        
        if ( !boolShow3D )
        {
            setDarkBgChart(chart, plot, noDataMessage, showLegend, false, false);
        }
        
        return chart;
    }

    /**
     * Create TimeSeriesChart as XY Plot
     */
    public static JFreeChart createTimeSeriesChartXY(
            String title,
            String yLegend,
            String xLegend,
            XYDataset collection, 
            Class timePeriodType, 
            String noDataMessage,
            boolean showLegend, 
            boolean boolShow3D)
    {
        // The caller supplies a ready XYDataset. timePeriodType selects only the tooltip date
        // format: Minute gives "HH:mm", and any other class gives the default-locale medium date.
        JFreeChart chart = ChartFactory.createTimeSeriesChart(
                title, yLegend, xLegend,
                collection, showLegend, true, false);
        
        XYPlot xyPlot = (XYPlot)chart.getPlot();
        xyPlot.setNoDataMessage(noDataMessage);
        DateFormat format = null;
        if(timePeriodType.equals(Minute.class))
        {
            format = new SimpleDateFormat("HH:mm");
        }
        else
        {
            format = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);
        }
        xyPlot.getRenderer().setBaseToolTipGenerator(
        		new StandardXYToolTipGenerator(
        				"{0}: ({1}, {2})", format,
        				new DecimalFormat("0.00")));
        
        if ( !boolShow3D )
        {
            setDarkBgChart(chart, xyPlot, showLegend);
            
            // style the date domain axis as well
            final DateAxis axis = (DateAxis)xyPlot.getDomainAxis();
            // The domain axis is cast to DateAxis and given the same white tick labels and
            // fontName styling that setDarkBgChart applies to the range axis.
            axis.setLabelPaint(LABEL_COLOR);
            axis.setTickLabelPaint(LABEL_COLOR);
            Font oldFont = axis.getLabelFont();
            Font labelFont = new Font( fontName, Font.PLAIN, oldFont.getSize() );
            axis.setTickLabelFont( labelFont );
        }
        return chart;
    }

    /**
     * Create TimeSeriesChart as XY Area Plot
     */
    public static JFreeChart createTimeSeriesChartXYArea(
            String title,
            String yLegend,
            String xLegend,
            XYDataset collection,
            Class timePeriodType, 
            String noDataMessage, 
            boolean showLegend,
            boolean boolShow3D)
    {
        // Draws the XYDataset as filled areas. x values are read as milliseconds and shown as
        // dates by the DateAxis installed below.
        JFreeChart chart = ChartFactory.createXYAreaChart(
                title, yLegend, xLegend,
                collection, PlotOrientation.VERTICAL, showLegend, true, false);
        
        XYPlot xyPlot = (XYPlot)chart.getPlot();
        xyPlot.setNoDataMessage(noDataMessage);
        // The factory's numeric domain axis is replaced by a DateAxis, so the cast in the
        // dark-style branch holds.
        xyPlot.setDomainAxis(new DateAxis());
        XYItemRenderer ciRend = xyPlot.getRenderer();
        DateFormat format = null;
        if(timePeriodType.equals(Minute.class))
        {
            format = new SimpleDateFormat("HH:mm");
        }
        else
        {
            format = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);
        }
        
        if ( !boolShow3D )
        {
            setDarkBgChart(chart, xyPlot, showLegend);
            
            // style the date domain axis as well
            final DateAxis axis = (DateAxis)xyPlot.getDomainAxis();
            axis.setLabelPaint(LABEL_COLOR);
            axis.setTickLabelPaint(LABEL_COLOR);
            Font oldFont = axis.getLabelFont();
            Font labelFont = new Font( fontName, Font.PLAIN, oldFont.getSize() );
            axis.setTickLabelFont( labelFont );
        }
        return chart;
    }

    /**
     * Create TimeSeries chart with a two-band period domain axis.
     */
    public static JFreeChart createTimeSeriesChart(
            String title,
            String yLegend,
            String xLegend,
            XYDataset collection, 
            Class timePeriodType,
            String noDataMessage,
            boolean showLegend, 
            boolean boolShow3D,
            boolean showShapes)
    {
        // Builds a time-series line chart whose domain is a PeriodAxis with two label bands: a
        // minor band of short periods and a major band of the enclosing periods. timePeriodType
        // selects the pair, and showShapes toggles point markers.
        JFreeChart chart = ChartFactory.createTimeSeriesChart(
                title, yLegend, xLegend,
                collection, showLegend, true, false);

        PeriodAxisLabelInfo[] info;
        PeriodAxis domainAxis;

        XYPlot xyPlot = (XYPlot)chart.getPlot();
        xyPlot.setNoDataMessage(noDataMessage);

        // period axis with a minor and a major label band
        Color tickLabelPaint = LABEL_COLOR;
        // Tick labels are black when boolShow3D is true, because that path keeps the light default
        // background, and white for the dark style.
        if ( boolShow3D )
            tickLabelPaint = Color.BLACK;
        // The period axis takes yLegend as its label and replaces the factory's date axis.
        domainAxis = new PeriodAxis(yLegend);
        info = new PeriodAxisLabelInfo[2];
        Font font = new Font(fontName, Font.PLAIN, 10);
        
        // Month data shows month abbreviations under a year band, Day shows day numbers under
        // months, Minute shows minutes under hours, and any other class shows hours under days.
        // The minor band draws divider lines in every case except Month.
        if ( timePeriodType.equals(Month.class) )
        {
            domainAxis.setAutoRangeTimePeriodClass(Month.class);
            domainAxis.setMajorTickTimePeriodClass(Year.class);
            info[0] = new PeriodAxisLabelInfo(
                    Month.class, new SimpleDateFormat("MMM"),
                    new RectangleInsets(2, 2, 2, 2), font,
                    tickLabelPaint, false, new BasicStroke(0.0f),
                    Color.lightGray);
            info[1] = new PeriodAxisLabelInfo(
                    Year.class, new SimpleDateFormat("yyyy"),
                    new RectangleInsets(2, 2, 2, 2), font,
                    tickLabelPaint, false, new BasicStroke(0.0f),
                    Color.lightGray);
        }
        else if ( timePeriodType.equals(Day.class) )
        {
            domainAxis.setAutoRangeTimePeriodClass(Day.class);
            domainAxis.setMajorTickTimePeriodClass(Month.class);
            info[0] = new PeriodAxisLabelInfo(
                    Day.class, new SimpleDateFormat("dd"),
                    new RectangleInsets(2, 2, 2, 2), font,
                    tickLabelPaint, true, new BasicStroke(0.0f),
                    Color.lightGray);
            info[1] = new PeriodAxisLabelInfo(
                    Month.class, new SimpleDateFormat("MMM"),
                    new RectangleInsets(2, 2, 2, 2), font,
                    tickLabelPaint, false, new BasicStroke(0.0f),
                    Color.lightGray);
        }
        else if ( timePeriodType.equals( Minute.class ) )
        {
            domainAxis.setAutoRangeTimePeriodClass(Minute.class);
            domainAxis.setMajorTickTimePeriodClass(Hour.class);
            info[0] = new PeriodAxisLabelInfo(
                    Minute.class, new SimpleDateFormat("mm"),
                    new RectangleInsets(2, 2, 2, 2), font,
                    tickLabelPaint, true, new BasicStroke(0.0f),
                    Color.lightGray);
            info[1] = new PeriodAxisLabelInfo(
                    Hour.class, new SimpleDateFormat("HH"),
                    new RectangleInsets(2, 2, 2, 2), font,
                    tickLabelPaint, false, new BasicStroke(0.0f),
                    Color.lightGray);
        }
        else
        {
            domainAxis.setAutoRangeTimePeriodClass(Hour.class);
            domainAxis.setMajorTickTimePeriodClass(Day.class);
            info[0] = new PeriodAxisLabelInfo(
                    Hour.class, new SimpleDateFormat("HH"),
                    new RectangleInsets(2, 2, 2, 2), font,
                    tickLabelPaint, true, new BasicStroke(0.0f),
                    Color.lightGray);
            info[1] = new PeriodAxisLabelInfo(
                    Day.class, new SimpleDateFormat("dd"),
                    new RectangleInsets(2, 2, 2, 2), font,
                    tickLabelPaint, false, new BasicStroke(0.0f),
                    Color.lightGray);
        }

        domainAxis.setLabelInfo(info);
        xyPlot.setDomainAxis(domainAxis);

        XYItemRenderer ciRend = xyPlot.getRenderer();
        // Shape and label settings apply only when the renderer is an XYLineAndShapeRenderer, and
        // item labels are then shown for every point.
        if (ciRend instanceof XYLineAndShapeRenderer)
        {
            XYLineAndShapeRenderer xyrend = (XYLineAndShapeRenderer)ciRend;
            xyrend.setBaseShapesVisible(showShapes);
            xyrend.setBaseShapesFilled( true );
            xyrend.setBaseItemLabelsVisible(true);
        }

        // The dark style is applied last, so it styles the period axis already in place. It does
        // not restyle the period axis tick labels, which were given their paint above.
        if ( !boolShow3D )
        {
            setDarkBgChart(chart, xyPlot, showLegend);
        }
        return chart;
    }

    /**
     * Bar renderer for single-series charts that colors each bar by its category (column) instead
     * of by series.
     */
    private static class CustomBarRenderer extends BarRenderer
    {
        /**
         * Holds the array passed in without copying it, which can be the shared BAR_SOLID_COLORS
         * when getBarColors returns it unrotated.
         */
        private Paint[] colors;
        
        public CustomBarRenderer(Paint[] colors)
        {
            super();
            this.colors = colors;
            
        }
        /**
         * The row is ignored and the column index wraps around the palette. With 11 colors, column
         * 12 uses colors[1].
         */
        @Override
        public Paint getItemPaint(final int row, final int column)
        {
            return this.colors[column % this.colors.length];
        }
    }

}
