/*
 * Declares the deferred item register for the seven vessel box tiers, 0 through 6, each with its
 * own item class and registry name. Other init code reads these entries, for example the creative
 * tab, which uses tier 0 as its icon and lists all seven in order.
 */
package net.torroria.vesselboxes.init;

import net.torroria.vesselboxes.item.VesselBoxTier0Item;
import net.torroria.vesselboxes.item.VesselBoxTier1Item;
import net.torroria.vesselboxes.item.VesselBoxTier2Item;
import net.torroria.vesselboxes.item.VesselBoxTier3Item;
import net.torroria.vesselboxes.item.VesselBoxTier4Item;
import net.torroria.vesselboxes.item.VesselBoxTier5Item;
import net.torroria.vesselboxes.item.VesselBoxTier6Item;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VesselBoxesModItems {
	/**
	 * Shares the "vessel_boxes" namespace with the enchantment and tab registers, so names like
	 * vessel_box_tier_3 become vessel_boxes:vessel_box_tier_3.
	 */
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "vessel_boxes");
	/**
	 * Tier 0 is the entry the creative tab builds its icon stack from, so renaming or removing it
	 * affects the tab too.
	 */
	public static final RegistryObject<Item> VESSEL_BOX_TIER_0 = REGISTRY.register("vessel_box_tier_0", VesselBoxTier0Item::new);
	public static final RegistryObject<Item> VESSEL_BOX_TIER_1 = REGISTRY.register("vessel_box_tier_1", VesselBoxTier1Item::new);
	public static final RegistryObject<Item> VESSEL_BOX_TIER_2 = REGISTRY.register("vessel_box_tier_2", VesselBoxTier2Item::new);
	public static final RegistryObject<Item> VESSEL_BOX_TIER_3 = REGISTRY.register("vessel_box_tier_3", VesselBoxTier3Item::new);
	public static final RegistryObject<Item> VESSEL_BOX_TIER_4 = REGISTRY.register("vessel_box_tier_4", VesselBoxTier4Item::new);
	public static final RegistryObject<Item> VESSEL_BOX_TIER_5 = REGISTRY.register("vessel_box_tier_5", VesselBoxTier5Item::new);
	public static final RegistryObject<Item> VESSEL_BOX_TIER_6 = REGISTRY.register("vessel_box_tier_6", VesselBoxTier6Item::new);
}
