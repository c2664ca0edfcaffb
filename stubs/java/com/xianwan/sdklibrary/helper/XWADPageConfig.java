// Stand-in for the xianwan ad-wall SDK (not served by any registry): which ad page to open, for whom.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    final String uid;
    final int pageType;
    final String msaOAID;
    final String advertID;

    private XWADPageConfig(Builder builder) {
        uid = builder.uid;
        pageType = builder.pageType;
        msaOAID = builder.msaOAID;
        advertID = builder.advertID;
    }

    public static class Builder {
        private final String uid;
        private int pageType;
        private String msaOAID;
        private String advertID;

        public Builder(String uid) {
            this.uid = uid;
        }

        public Builder pageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder msaOAID(String oaid) {
            this.msaOAID = oaid;
            return this;
        }

        public Builder advertID(String advertID) {
            this.advertID = advertID;
            return this;
        }

        public XWADPageConfig build() {
            return new XWADPageConfig(this);
        }
    }
}
