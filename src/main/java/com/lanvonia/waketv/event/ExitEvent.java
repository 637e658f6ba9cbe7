/*
 * Empty marker event with no fields, kept through code shrinking by @Keep.
 */
package com.lanvonia.waketv.event;

import android.support.annotation.Keep;

@Keep
public class ExitEvent {
}
