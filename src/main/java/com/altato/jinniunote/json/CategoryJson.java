package com.altato.jinniunote.json;

import java.util.List;

/**
 * The reply of getAllCategories (V3/allcategorys): a book's system and custom categories of one
 * type, and the system ones it removed.
 */
public class CategoryJson {
    private List<CategoryList> system;
    private List<CategoryList> custom;
    private List<CategoryList> removed_system;

    public List<CategoryList> getSystem() {
        return system;
    }

    public List<CategoryList> getCustom() {
        return custom;
    }

    public List<CategoryList> getRemoved_system() {
        return removed_system;
    }
}
