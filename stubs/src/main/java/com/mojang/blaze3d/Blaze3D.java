// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d), written for this project's tests; a clock the host sets.
package com.mojang.blaze3d;

/** The render clock in seconds. The game reads the system timer; here the host moves it with setTime. */
public final class Blaze3D {
	private static double time;

	private Blaze3D() {
	}

	public static double getTime() {
		return time;
	}

	/** Host only: sets the render clock (seconds). */
	public static void setTime(double seconds) {
		time = seconds;
	}
}
