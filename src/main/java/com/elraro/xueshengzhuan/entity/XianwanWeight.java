/*
 * Gson-mapped pair of an ad id and a weight; the SerializedName annotations pin the JSON keys, so
 * renaming the fields does not change the mapping.
 */
package com.elraro.xueshengzhuan.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class XianwanWeight implements Serializable {
    @SerializedName("adid")
    private String adid;
    @SerializedName("weight")
    private Integer weight;

    public XianwanWeight(String adid, Integer weight) {
        this.adid = adid;
        this.weight = weight;
    }

    public String getAdid() {
        return adid;
    }

    /**
     * Unboxes the Integer field, so a null weight throws NullPointerException here.
     */
    public int getWeight() {
        return weight;
    }
}
