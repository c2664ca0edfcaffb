package com.vellator.qmxssdklbr.util;

import android.content.SharedPreferences;

/**
 * Holds the SDK's preferences file ("sdk_sp_qmxs"), opened by QmxsSdkManage.init, and one shared
 * editor.
 */
public class SPConfigManager {
    public static SPConfigManager instance;
    public SharedPreferences sharedPreferences;
    /**
     * The same object as sharedPreferences, under the name most readers use.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static SPConfigManager getInstance() {
        if (instance == null) {
            instance = new SPConfigManager();
        }
        // init assigns sharedPreferences; every access comes through here, so preferences always
        // names the same object.
        instance.preferences = instance.sharedPreferences;
        return instance;
    }
}
