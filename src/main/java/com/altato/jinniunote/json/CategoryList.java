/*
 * Holds one bill category with its ids, type codes and three icon URLs, plus a click flag for
 * selection in a grid. The class is Serializable, so it can be passed whole where Java
 * serialization is used. Because click is transient, it comes back false after such a round trip.
 */
package com.altato.jinniunote.json;

import java.io.Serializable;

/**
 * A bill category as the backend lists it: id, name, type (1 income, 2 expense), category_type,
 * system_id and its icons (URLs).
 */
public class CategoryList implements Serializable {
    private String id;
    private String name;
    private int type;
    private int category_type;
    private int system_id;
    private String icon;
    private String detail_icon;
    private String small_icon;
    private transient boolean click;

    public CategoryList() {
    }

    /**
     * This constructor leaves system_id at 0 and detail_icon and small_icon at null. Only id,
     * name, type and the icons can change later through setters, since category_type and system_id
     * have none.
     */
    public CategoryList(String id, String name, int type, String icon, int category_type) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.category_type = category_type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getCategory_type() {
        return category_type;
    }

    public int getSystem_id() {
        return system_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getDetail_icon() {
        return detail_icon;
    }

    public String getSmall_icon() {
        return small_icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDetail_icon(String detail_icon) {
        this.detail_icon = detail_icon;
    }

    public void setSmall_icon(String small_icon) {
        this.small_icon = small_icon;
    }

    /** Whether the category is the chosen one of a grid. */
    public boolean isClick() {
        return click;
    }
}
