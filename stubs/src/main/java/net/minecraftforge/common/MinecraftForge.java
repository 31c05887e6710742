// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
	/** The game's event bus (the FORGE bus): hurt, targeting, commands. */
	public static final IEventBus EVENT_BUS = BusBuilder.build();

	private MinecraftForge() {
	}
}
