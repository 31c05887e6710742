// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.util;

import java.util.Random;

/** The game's random numbers. Only nextFloat must be given; a seeded source repeats its numbers. */
public interface RandomSource {
	/** nextFloat, in [0, 1) */
	float m_188501_();

	default double nextGaussian() {
		double u = Math.max(m_188501_(), 1.0E-7);
		return Math.sqrt(-2 * Math.log(u)) * Math.cos(2 * Math.PI * m_188501_());
	}

	static RandomSource create(long seed) {
		Random random = new Random(seed);
		return random::nextFloat;
	}
}
