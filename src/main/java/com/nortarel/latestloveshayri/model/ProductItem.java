/*
 * Pairs a product title with its link; MoreProductsFragment builds one per entry of its two
 * resource arrays.
 */
package com.nortarel.latestloveshayri.model;

/**
 * A titled link for the link list adapters.
 */
public class ProductItem {
    private String title;
    private String url;

    public ProductItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
