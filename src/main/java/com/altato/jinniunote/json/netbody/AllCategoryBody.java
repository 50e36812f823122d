package com.altato.jinniunote.json.netbody;

/**
 * The body of the category lists (V3/allcategorys, V2/allcategorysnoLogin): type (1 income,
 * 2 expense), style (the scene) and book_id.
 */
public class AllCategoryBody {
    private String type;
    private String style;
    private String book_id;

    public AllCategoryBody(String type, String style) {
        this.type = type;
        this.style = style;
    }

    public AllCategoryBody(String type, String style, String book_id) {
        this.type = type;
        this.style = style;
        this.book_id = book_id;
    }
}
