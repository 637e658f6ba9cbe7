/*
 * Holds one compile-time constant flag; readers inline it, so changing it needs them recompiled.
 */
package sylanix.sdk;

public final class Config {
	public static final boolean enabled =true;
}
