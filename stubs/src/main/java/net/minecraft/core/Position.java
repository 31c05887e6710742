// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.core;

public interface Position {
	/** x */
	double m_7096_();

	/** y */
	double m_7098_();

	/** z */
	double m_7094_();
}
