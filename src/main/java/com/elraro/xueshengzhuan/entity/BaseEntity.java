/*
 * Base for JSON-mapped entities: both fromJson variants return false and toJson returns an empty
 * object unless a subclass overrides them.
 */
package com.elraro.xueshengzhuan.entity;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseEntity implements Serializable {
    public boolean fromJson(Context context, JSONObject info) {
        return false;
    }

    public boolean fromJson(JSONObject info) {
        return false;
    }


    public String toJson() {
        return "{}";
    }
}
