// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

public abstract class Screen {
	/** hasShiftDown */
	public static boolean m_96638_() {
		return InputConstants.isKeyDown(InputConstants.KEY_LSHIFT) || InputConstants.isKeyDown(InputConstants.KEY_RSHIFT);
	}
}
