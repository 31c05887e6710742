// Stand-in for Minecraft (net.minecraft), written for this project's tests; not the real game code.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
	private final ServerLevel overworld;
	private final Commands commands;

	/** Starting the server creates the command handler, which fires RegisterCommandsEvent. */
	public MinecraftServer(ServerLevel overworld) {
		this.overworld = overworld;
		this.commands = new Commands();
	}

	public Commands getCommands() {
		return commands;
	}

	/** The console: no entity, at 0,0,0 in the overworld. */
	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(overworld, new Vec3(0, 0, 0), null);
	}
}
