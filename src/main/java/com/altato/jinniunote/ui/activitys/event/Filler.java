/*
 * Declares no members at all, so an instance holds nothing.
 */
package com.altato.jinniunote.ui.activitys.event;

public class Filler {
}
