package com.altato.jinniunote.json;

/**
 * The reply of shareUrl (V1/shareUrl): the link that invites to the book.
 */
public class ShareBookJson {
    private String share_url;

    public String getShare_url() {
        return share_url;
    }
}
