package com.vellator.qmxssdklbr.interf;

import java.io.File;
import java.util.List;

/**
 * Outcome of ActivityUploadPicUtil: the picked file when it is not uploaded, or the URLs the
 * server returned for an upload.
 */
public interface OnFileUploadCallback {
    void onFileUploaded(File file);

    void onFilesUploaded(List<String> urls);
}
