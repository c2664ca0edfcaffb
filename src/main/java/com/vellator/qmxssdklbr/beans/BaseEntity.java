/*
 * Base for JSON beans: toJson gives an empty object "{}" by default, and both fromJson overloads
 * parse nothing and return false.
 */
package com.vellator.qmxssdklbr.beans;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseEntity implements Serializable {
    public String toJson() {
        return "{}";
    }

    public boolean fromJson(JSONObject json) {
        return false;
    }

    public boolean fromJson(Context context, JSONObject json) {
        return false;
    }
}
