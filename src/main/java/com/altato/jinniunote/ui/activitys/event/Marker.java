/*
 * A class with no fields or methods; its instances carry no data.
 */
package com.altato.jinniunote.ui.activitys.event;

public class Marker {
}
