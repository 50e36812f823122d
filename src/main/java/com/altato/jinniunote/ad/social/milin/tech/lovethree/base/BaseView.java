/*
 * Marker interface with no methods; view types extend it so Basepresenter can bind them.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.base;

public interface BaseView {
}
