// Stand-in for Minecraft 1.20.1 (Blaze3D input), written for this project; not the game's code.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** The keyboard's state, which the host sets as keys go down and up. */
public final class InputConstants {
	public static final int KEY_LSHIFT = 340;
	public static final int KEY_RSHIFT = 344;
	private static final Set<Integer> DOWN = new HashSet<>();

	private InputConstants() {
	}

	public static boolean isKeyDown(int key) {
		return DOWN.contains(key);
	}

	public static void setKeyDown(int key, boolean down) {
		if (down)
			DOWN.add(key);
		else
			DOWN.remove(key);
	}
}
