/* Stand-in for the Hyphenate call SDK, whose servers and native libraries can't be had here. */
package com.hyphenate.chat;

/** Video tuning of the running call; media is not rebuilt, so it holds nothing. */
public class EMVideoCallHelper {
}
