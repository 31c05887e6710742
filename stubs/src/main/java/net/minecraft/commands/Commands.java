// Stand-in for Minecraft (net.minecraft), written for this project's tests; not the real game code.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/** Creates the dispatcher and lets mods register their commands, as at server start. */
	public Commands() {
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	/** literal */
	public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	/** argument */
	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	/** Runs a typed command line; errors are sent to the source as failures, never thrown. */
	public int performPrefixedCommand(CommandSourceStack source, String command) {
		if (command.startsWith("/")) {
			command = command.substring(1);
		}
		try {
			return dispatcher.execute(command, source);
		} catch (Exception e) {
			source.sendFailure(Component.m_237113_(e.getMessage() != null ? e.getMessage() : e.toString()));
			return 0;
		}
	}
}
