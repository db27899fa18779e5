package com.android.lockscreensetting;

/**
 * Handed to each PagedViewIcon by the app picker; the icons draw no outline, so it holds nothing.
 */
public class HolographicOutlineHelper {
}
