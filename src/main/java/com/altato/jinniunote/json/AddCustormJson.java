package com.altato.jinniunote.json;

/**
 * The reply of addCustomCategoryV3 (V3/addCustomCategory): the new category's id.
 */
public class AddCustormJson {
    private String category_id;

    public String getCategory_id() {
        return category_id;
    }
}
