/*
 * Memberless class; an instance carries no state at all.
 */
package com.altato.jinniunote.ui.activitys.event;

public class Sentinel {
}
