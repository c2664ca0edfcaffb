/*
 * Pull-to-refresh frame that installs a default classic header in every constructor. initViews
 * creates the header, sets it as the header view and registers it as a UI handler so it receives
 * the refresh callbacks. The two setters pass their values through to that header.
 */
package com.vellator.qmxssdklbr.cubeptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    
    public PtrClassicDefaultHeader mPtrClassicHeader;
    
    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }
    
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    /**
     * Runs after super(...) returns, when getContext() is available for building the header.
     */
    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }
    
    public PtrClassicDefaultHeader getHeader() {
        return mPtrClassicHeader;
    }
    
    /**
     * Passes the key to the header. Does nothing if mPtrClassicHeader, a public field, has been
     * set to null.
     */
    public void setLastUpdateTimeKey(String key) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeKey(key);
        }
    }
    
    public void setLastUpdateTimeRelateObject(Object object) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
        }
    }
}
