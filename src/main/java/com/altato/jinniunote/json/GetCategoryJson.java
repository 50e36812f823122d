/*
 * Holds two lists of CategoryList, one as currentCategory and one as otherCategory, each behind a
 * getter and setter that pass the same list instance in and out.
 */
package com.altato.jinniunote.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization walks both lists, so every CategoryList element must itself be serializable
 * or writing the object throws NotSerializableException; a null list is simply written as null.
 */
public class GetCategoryJson implements Serializable{

    public ArrayList<CategoryList> getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(ArrayList<CategoryList> currentCategory) {
        this.currentCategory = currentCategory;
    }

    public ArrayList<CategoryList> getOtherCategory() {
        return otherCategory;
    }

    public void setOtherCategory(ArrayList<CategoryList> otherCategory) {
        this.otherCategory = otherCategory;
    }

    private ArrayList<CategoryList> currentCategory;
    private ArrayList<CategoryList> otherCategory;
}
