/*
 * Registers a server command "pvcdb" that takes a number, an entity selector and a string, in that
 * order, and on execution hands the source's level and position, together with the whole argument
 * context, to InputProcedure.execute. Before that call it resolves an entity and a facing
 * direction from the source.
 */
package net.torroria.vesselboxes.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.torroria.vesselboxes.procedures.InputProcedure;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class VesselCubesCommand
{
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event)
	{
		// The three arguments are nested, so executes only runs when all three are given; "bco"
		// uses a Brigadier string argument, which accepts one word or a quoted phrase.
		event.getDispatcher().register(Commands.m_82127_("pvcdb").then(Commands.m_82129_("que", DoubleArgumentType.doubleArg()).then(Commands.m_82129_("act", EntityArgument.m_91466_()).then(Commands.m_82129_("bco", StringArgumentType.string()).executes(arguments ->
		{
			Level world = arguments.getSource().getUnsidedLevel();
			double x = arguments.getSource().m_81371_().m_7096_();
			double y = arguments.getSource().m_81371_().m_7098_();
			double z = arguments.getSource().m_81371_().m_7094_();
			Entity entity = arguments.getSource().m_81373_();
			
			// A source with no entity, such as the server console, gets a Forge fake player for
			// the server level; on any other level the entity stays null and the direction stays
			// DOWN.
			if(entity == null && world instanceof ServerLevel _servLevel)
				entity = FakePlayerFactory.getMinecraft(_servLevel);
			
			Direction direction = Direction.DOWN;
			if(entity != null)
			{
				direction = entity.m_6350_();
			}
			
			InputProcedure.execute(world, x, y, z, arguments);
			
			// The command reports 0 as its result whatever the procedure did.
			return 0;
		})))));
	}
}
