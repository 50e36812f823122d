package com.altato.jinniunote.json;

/**
 * A scene (the style of a book): id, name and image.
 */
public class SceneJson {
    private int id;
    private String name;
    private String image;

    public SceneJson(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
