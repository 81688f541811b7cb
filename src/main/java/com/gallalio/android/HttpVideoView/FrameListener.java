/*
 * Declares an empty package-private interface with no methods.
 */
package com.gallalio.android.HttpVideoView;

interface FrameListener {
}
