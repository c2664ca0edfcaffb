package com.vellator.qmxssdklbr.interf;

/**
 * Receives the customer-service page address (QmxsSdkManage.getServerUrl).
 */
public interface OnServerContact {
    void onServerMessage(String url);
}
