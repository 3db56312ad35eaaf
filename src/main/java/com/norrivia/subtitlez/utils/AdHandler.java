/*
 * Declares an empty class with no fields or methods.
 */
package com.norrivia.subtitlez.utils;

public class AdHandler {
}
