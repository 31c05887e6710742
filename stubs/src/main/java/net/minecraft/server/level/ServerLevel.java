// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	public ServerLevel(RandomSource random) {
		super(false, random);
	}

	/** sendParticles: sent to every player in the world; gives how many received them. */
	public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		return players().size();
	}
}
