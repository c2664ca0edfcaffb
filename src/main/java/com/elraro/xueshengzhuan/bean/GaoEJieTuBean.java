/*
 * Holds two image strings, shiLiImg and localImg, which the constructor sets and the setters can
 * replace, with no checks on either.
 */
package com.elraro.xueshengzhuan.bean;

public class GaoEJieTuBean {


    private String shiLiImg;
    private String localImg;


    public GaoEJieTuBean(String shiLiImg, String localImg) {
        this.shiLiImg = shiLiImg;
        this.localImg = localImg;
    }


    public String getShiLiImg() {
        return shiLiImg;
    }

    public void setShiLiImg(String shiLiImg) {
        this.shiLiImg = shiLiImg;
    }

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }
}
