/*
 * Declares the mod's deferred enchantment register under the "vessel_boxes" namespace and four
 * entries in it. Each entry is built through its class's constructor reference, so no enchantment
 * object exists until the register fires and the returned RegistryObject resolves.
 */
package net.torroria.vesselboxes.init;

import net.torroria.vesselboxes.enchantment.CaptureEnchantment;
import net.torroria.vesselboxes.enchantment.ReachEnchantment;
import net.torroria.vesselboxes.enchantment.RetrieveEnchantment;
import net.torroria.vesselboxes.enchantment.SoulPactEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VesselBoxesModEnchantments {
	/**
	 * Registry names below combine with this namespace, e.g. "retrieve" becomes
	 * vessel_boxes:retrieve.
	 */
	public static final DeferredRegister<Enchantment> REGISTRY = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "vessel_boxes");

	public static final RegistryObject<Enchantment> RETRIEVE = REGISTRY.register("retrieve", RetrieveEnchantment::new);
	public static final RegistryObject<Enchantment> SOULPACT = REGISTRY.register("soulpact", SoulPactEnchantment::new);
	public static final RegistryObject<Enchantment> REACH = REGISTRY.register("reach", ReachEnchantment::new);
	public static final RegistryObject<Enchantment> CAPTURE = REGISTRY.register("capture", CaptureEnchantment::new);

}
