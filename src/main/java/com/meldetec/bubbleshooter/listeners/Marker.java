/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.meldetec.bubbleshooter.listeners;

public interface Marker {
}
