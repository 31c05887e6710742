// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
	/** The side this process runs as; set by the loader. */
	public static Dist dist = Dist.DEDICATED_SERVER;

	private FMLEnvironment() {
	}
}
