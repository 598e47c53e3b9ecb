/*
 * Sorter configured only with the firebox-generated-policy and manual scorer names, passed to the
 * superclass.
 */
package com.oblato.vpm.config.sort;

public class FireboxGeneratedManualSorter extends WgrdSorter {
    private static String[] scorerNames = {
            "pandora.fireboxgeneratedpolicy",
            "pandora.manual"
    };
    
    public FireboxGeneratedManualSorter(){
        super(scorerNames);
    }
}
