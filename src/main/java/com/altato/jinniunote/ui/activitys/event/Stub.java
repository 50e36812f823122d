/*
 * Contains no members, so instances carry no information.
 */
package com.altato.jinniunote.ui.activitys.event;

public class Stub {
}
