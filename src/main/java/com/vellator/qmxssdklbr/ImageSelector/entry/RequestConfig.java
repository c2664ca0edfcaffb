package com.vellator.qmxssdklbr.ImageSelector.entry;

import java.io.Serializable;

/**
 * Options of one image pick, passed to the selector activities in their start intent.
 */
public class RequestConfig implements Serializable {

    /**
     * Show a "take photo" cell as the first grid item.
     */
    public boolean useCamera = false;
    /**
     * Pick one image: a tap returns it at once.
     */
    public boolean single = false;
    /**
     * In multi-pick, a tap on a picture shows it large; the corner mark selects it.
     */
    public boolean canPreview = true;
    /**
     * Skip the grid and open the camera directly.
     */
    public boolean onlyTakePhoto = false;
    /**
     * Crop the picked image to a square before returning it.
     */
    public boolean crop = false;
    public int requestCode;
}
