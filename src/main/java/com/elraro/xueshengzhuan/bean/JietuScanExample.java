/*
 * Holds a title, a picture string and a type. The two-argument constructor sets type to 1, the
 * same as the field default, while the three-argument one stores whatever type it is given.
 */
package com.elraro.xueshengzhuan.bean;

public class JietuScanExample {
    public  String title;
    public String pic;
    public int type = 1;

    public JietuScanExample(String title, String pic) {
        this.title = title;
        this.pic = pic;
        type = 1;
    }

    public JietuScanExample(String title, String pic, int type) {
        this.title = title;
        this.pic = pic;
        this.type = type;
    }


}
