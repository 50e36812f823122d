/*
 * Has no fields, constructors of its own or methods.
 */
package com.altato.jinniunote.ui.activitys.event;

public class Placeholder {
}
