package com.elraro.xueshengzhuan.entity;

import java.io.Serializable;

/**
 * 分享内容：标题、描述、落地页、缩略图和QQ专用链接
 */
public class ShareParams implements Serializable {

    private String sharetitle;
    private String shareContent;
    private String sharePageUrl;
    private String shareImgUrl;
    private String qq_shareUrl;

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getQq_shareUrl() {
        return qq_shareUrl;
    }

    public void setQq_shareUrl(String qq_shareUrl) {
        this.qq_shareUrl = qq_shareUrl;
    }
}
