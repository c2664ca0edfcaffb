package com.vellator.qmxssdklbr.beans;

/**
 * One example picture with its caption, shown by ScanExamplesDialog.
 */
public class JietuScanExample {
    public String title;
    public String url;
    /**
     * 1 unless the three-argument constructor passes another value.
     */
    public int type = 1;

    public JietuScanExample(String title, String url) {
        this.title = title;
        this.url = url;
        type = 1;
    }

    public JietuScanExample(String title, String url, int type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }
}
