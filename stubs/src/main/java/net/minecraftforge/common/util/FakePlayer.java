// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A player that no one plays, for actions without one; it is not in the world's entity list. */
public class FakePlayer extends ServerPlayer {
	public FakePlayer(ServerLevel level, String name) {
		super(level, name);
	}
}
