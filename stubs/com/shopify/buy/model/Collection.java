// Stand-in for the shop client library's collection model (stubs/, see README).
package com.shopify.buy.model;

public class Collection {
    private final Long collectionId;
    private final String title;
    private final String htmlDescription;
    private final String imageUrl;

    public Collection(Long collectionId, String title, String htmlDescription, String imageUrl) {
        this.collectionId = collectionId;
        this.title = title;
        this.htmlDescription = htmlDescription;
        this.imageUrl = imageUrl;
    }

    public Long getCollectionId() {
        return collectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getHtmlDescription() {
        return htmlDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return title;
    }
}
