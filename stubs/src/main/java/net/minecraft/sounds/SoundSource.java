// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.sounds;

public enum SoundSource {
	MASTER, NEUTRAL, HOSTILE, PLAYERS
}
