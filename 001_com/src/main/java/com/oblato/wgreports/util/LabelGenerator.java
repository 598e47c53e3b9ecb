/*
 * Builds JFreeChart category item labels that show a value together with its share of a total, or
 * the share alone. The total is either fixed at construction or, when null, summed from the item's
 * series on each call. The share is formatted as a percentage with up to two decimals.
 */
package com.oblato.wgreports.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.jfree.chart.labels.AbstractCategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

@SuppressWarnings("serial")
public class LabelGenerator extends AbstractCategoryItemLabelGenerator implements CategoryItemLabelGenerator {
	
    /**
     * Null means each label is measured against the sum of its own series.
     */
    private Long total = null;
    private boolean showPercentOnly = false;
    private DecimalFormat formatter = new DecimalFormat("###.##%");

    public LabelGenerator(long total,boolean showPercentOnly) {
        this(new Long(total),showPercentOnly);
    }
    
    public LabelGenerator(Long total,boolean showPercentOnly) {
    	super("",NumberFormat.getInstance());
        this.total = total;
        this.showPercentOnly = showPercentOnly;
    }

    /**
     * A series of 30 and 70 with no fixed total gives 0.3 for the first item, labelled "30 (30%)",
     * or "30%" when showPercentOnly is set; 1 of 3 shows as "33.33%". A zero or negative share,
     * including one from a non-positive total, yields the bare number, or null (no label) in
     * percent-only mode; a null data value also yields null.
     */
    public String generateLabel(CategoryDataset dataset, int series, int category) {
        String res = null;
        double totalAmount=0;
        if(total != null) {        
            totalAmount = total.doubleValue();
        } else 
        	totalAmount = calculateSeriesTotal(dataset,series);
    		
        Number number = (dataset.getValue(series,category));
        if(number == null) return null;
        double tmp = number.doubleValue();
        double tmpPercentage = totalAmount > 0 ? (double)tmp/totalAmount : 0;
        if(showPercentOnly)
            res = tmpPercentage > 0 ? formatter.format(tmpPercentage) : null;
        else
            res = tmpPercentage > 0 ? number.toString() + " (" + formatter.format(tmpPercentage) + ")" : number.toString();
        return res;
    }

    /**
     * Series are rows of the dataset, so this adds up every column of that row and skips null
     * cells.
     */
    private double calculateSeriesTotal(CategoryDataset dataset, int series) {
        double total  = 0;
        for(int i=0; i<dataset.getColumnCount(); i++) {
            Number number = dataset.getValue(series,i);
            if(number != null)
                total+= number.doubleValue();
        }
        return total;
    }
}
