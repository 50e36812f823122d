/*
 * Empty class; its instances hold no fields and offer no methods.
 */
package com.altato.jinniunote.ui.activitys.event;

public class Spacer {
}
