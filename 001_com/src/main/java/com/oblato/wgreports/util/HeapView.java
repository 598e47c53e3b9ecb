/*
 * Label that recomputes used and total heap in whole megabytes, once at creation and then every
 * second. A Swing timer drives the refresh, so each update runs on the event thread.
 */
package com.oblato.wgreports.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Status bar label showing the Java heap in use and the heap size, refreshed every second.
 */
public class HeapView extends JLabel {

    public HeapView() {
        update();
        Timer timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                update();
            }
        });
        timer.start();
    }

    private void update() {
        Runtime r = Runtime.getRuntime();
        long total = r.totalMemory() / (1024 * 1024);
        // Each figure is rounded down separately, so a total of 100.5 MB with 10.7 MB free shows
        // as 90 / 100 MB.
        setText((total - r.freeMemory() / (1024 * 1024)) + " / " + total + " MB");
    }
}
