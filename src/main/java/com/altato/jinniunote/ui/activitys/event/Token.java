/*
 * Declares nothing inside its body; instances have no state.
 */
package com.altato.jinniunote.ui.activitys.event;

public class Token {

}
