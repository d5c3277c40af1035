/*
 * Interface with no members, used as the type of a GollView field.
 */
package com.velrerio.vitae.ui.overrideview;

public interface PageChangeListener {
}
