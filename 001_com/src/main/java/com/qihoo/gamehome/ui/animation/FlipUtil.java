/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qihoo.gamehome.ui.animation;

class FlipUtil {
}
