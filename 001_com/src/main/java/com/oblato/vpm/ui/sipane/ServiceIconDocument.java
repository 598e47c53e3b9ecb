package com.oblato.vpm.ui.sipane;

import javax.swing.text.PlainDocument;

/**
 * The document used for the ServiceIcon label contents
 */
public class ServiceIconDocument extends PlainDocument {
    /**
     * Defaults to 42 with the no-argument constructor. SelectableTextArea passes 64.
     */
    private int maxLength = 42;

    public ServiceIconDocument(){
    }

    public ServiceIconDocument(int length){
        maxLength = length;
    }
}
