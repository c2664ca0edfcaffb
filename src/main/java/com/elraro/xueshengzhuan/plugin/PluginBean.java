package com.elraro.xueshengzhuan.plugin;

import java.io.Serializable;

/**
 * 已安装的分享助手插件：名称、包名和版本
 */
public class PluginBean implements Serializable {

    private String label;
    private String pakageName;
    private float version;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPakageName() {
        return pakageName;
    }

    public void setPakageName(String pakageName) {
        this.pakageName = pakageName;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }
}
