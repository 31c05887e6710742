/*
 * Carries out the pvcdb command from its grade, receiver and entity-id arguments. It creates a
 * temporary living mob of the named type and writes that mob's data, health, maximum health and an
 * animation name into a new cube's tag. The cube goes to the receiver's inventory when the
 * receiver is a player and m_36054_ accepts it. Otherwise it is dropped as an item entity at the
 * receiver's position. An unresolvable receiver, an out-of-range grade, an unregistered id or a
 * non-living type each end the call without giving anything.
 */
package net.torroria.vesselboxes.procedures;

import java.util.List;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.torroria.vesselboxes.init.VesselBoxesModItems;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class InputProcedure {
	/**
	 * The list index is the grade, so the valid range 0 to 6 comes from this list having seven
	 * entries.
	 */
	private static final List<RegistryObject<Item>> GRADES = List.of(VesselBoxesModItems.VESSEL_BOX_TIER_0, VesselBoxesModItems.VESSEL_BOX_TIER_1, VesselBoxesModItems.VESSEL_BOX_TIER_2,
			VesselBoxesModItems.VESSEL_BOX_TIER_3, VesselBoxesModItems.VESSEL_BOX_TIER_4, VesselBoxesModItems.VESSEL_BOX_TIER_5, VesselBoxesModItems.VESSEL_BOX_TIER_6);

	/**
	 * /pvcdb que act bco: gives act a cube of grade que (its whole part, 0 to 6) holding a new mob of the entity type bco,
	 * filled as a capture fills it. A wrong grade, an unknown type or no receiver gives nothing.
	 */
	public static void execute(Level world, double x, double y, double z, CommandContext<CommandSourceStack> arguments) {
		// The cast truncates toward zero: 2.7 gives grade 2, and -0.5 gives grade 0. CommandTest
		// relies on 2.7 becoming 2.
		int grade = (int) DoubleArgumentType.getDouble(arguments, "que");
		Entity receiver;
		try {
			receiver = EntityArgument.m_91452_(arguments, "act");
		} catch (CommandSyntaxException e) {
			// When the act argument cannot be resolved, the command gives nothing and reports no
			// failure.
			return;
		}
		ResourceLocation id = new ResourceLocation(StringArgumentType.getString(arguments, "bco"));
		EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
		// The grade is checked before any mob is created. The type is used only after containsKey
		// confirms the id is registered. The mob made here only supplies data and is not added to
		// the world, so CommandTest finds no pig after the command.
		if (grade < 0 || grade >= GRADES.size() || !ForgeRegistries.ENTITY_TYPES.containsKey(id) || !(type.m_20615_(world) instanceof LivingEntity living))
			return;
		ItemStack filled = new ItemStack(GRADES.get(grade).get());
		CompoundTag tag = filled.m_41784_();
		CompoundTag mobData = new CompoundTag();
		living.m_20223_(mobData);
		tag.m_128365_("CapturedEntity", mobData);
		tag.m_128350_("CapturedHealth", living.m_21223_());
		tag.m_128350_("CapturedMaxHealth", living.m_21233_());
		tag.m_128359_("VesselBoxAnimation", "animation.vessel_box.capture");
		// For a pig at grade 2 the name reads 'Pig - Vessel Cube [Grade 2]'. The grade shown is
		// the truncated number.
		filled.m_41714_(Component.m_237113_(living.m_5446_().getString() + " - Vessel Cube [Grade " + grade + "]"));
		// Only a Player receiver is offered the stack. For any other receiver, or when m_36054_
		// returns false, the cube is spawned as an item entity at the receiver's coordinates in
		// the receiver's own level.
		if (!(receiver instanceof Player player && player.m_150109_().m_36054_(filled)))
			receiver.m_9236_().m_7967_(new ItemEntity(receiver.m_9236_(), receiver.m_20185_(), receiver.m_20186_(), receiver.m_20189_(), filled));
	}
}
