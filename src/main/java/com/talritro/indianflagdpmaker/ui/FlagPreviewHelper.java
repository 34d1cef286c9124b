/*
 * Declares an empty final class in the ui package with no members.
 */
package com.talritro.indianflagdpmaker.ui;

public final class FlagPreviewHelper {
}
