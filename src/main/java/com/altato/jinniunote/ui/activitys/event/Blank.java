/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.altato.jinniunote.ui.activitys.event;

public class Blank {
}
