/*
 * Stand-in for the Android-VimeoPlayer library (com.ct7ct7ct7.androidvimeoplayer, not served here):
 * a subtitle track of a video. The stand-in video has none, so onReady hands over an empty array;
 * the callers only name the type.
 */
package com.ct7ct7ct7.androidvimeoplayer.model;

public class TextTrack {
}
