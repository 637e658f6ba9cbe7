/*
 * Stand-in for zhy AutoLayout's AutoLayoutInfo (com.zhy:autolayout, not served by Maven Central):
 * the design sizes of a child to be scaled to the screen. Layouts here are written in plain sizes,
 * so a child has none.
 */
package com.zhy.autolayout;

public class AutoLayoutInfo {
}
