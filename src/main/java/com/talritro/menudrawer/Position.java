/*
 * Which screen edge the drawer's menu is anchored to and opens from.
 */
package com.talritro.menudrawer;

public enum Position {
    LEFT, RIGHT
}
