package com.altato.jinniunote.base.mvpbase;

/**
 * Marks a screen's model: where its data comes from.
 */
public interface BaseModel {
}
