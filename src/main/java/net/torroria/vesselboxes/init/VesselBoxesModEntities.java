/*
 * Declares seven thrown-box entity types, one without a tier and tiers 1 to 6, as deferred entries
 * in the vessel_boxes namespace. Each builder is made from its entity class's constructor in the
 * MISC category, with the same constructor passed as the custom client factory. register wraps
 * each builder in a supplier that the registry calls only when the mod event bus runs
 * registration. The RegistryObject fields therefore exist from class load, but get() on them only
 * works after that event.
 */
package net.torroria.vesselboxes.init;

import net.torroria.vesselboxes.entity.VesselBoxThrownEntity;
import net.torroria.vesselboxes.entity.VesselBoxThrownTier1Entity;
import net.torroria.vesselboxes.entity.VesselBoxThrownTier2Entity;
import net.torroria.vesselboxes.entity.VesselBoxThrownTier3Entity;
import net.torroria.vesselboxes.entity.VesselBoxThrownTier4Entity;
import net.torroria.vesselboxes.entity.VesselBoxThrownTier5Entity;
import net.torroria.vesselboxes.entity.VesselBoxThrownTier6Entity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VesselBoxesModEntities {
	/**
	 * Nothing here is registered until VesselBoxesMod attaches this register to the mod event bus.
	 * LoadingTest expects exactly seven entity types under this namespace.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "vessel_boxes");
	/**
	 * The entity class's constructor serves both as the server factory and as the client factory.
	 * Each tier entry below repeats this with its own class.
	 */
	public static final RegistryObject<EntityType<VesselBoxThrownEntity>> VESSEL_BOX_THROWN = register("vessel_box_thrown",
			EntityType.Builder.<VesselBoxThrownEntity>m_20704_(VesselBoxThrownEntity::new, MobCategory.MISC).setCustomClientFactory(VesselBoxThrownEntity::new));
	public static final RegistryObject<EntityType<VesselBoxThrownTier1Entity>> VESSEL_BOX_THROWN_TIER_1 = register("vessel_box_thrown_tier_1",
			EntityType.Builder.<VesselBoxThrownTier1Entity>m_20704_(VesselBoxThrownTier1Entity::new, MobCategory.MISC).setCustomClientFactory(VesselBoxThrownTier1Entity::new));
	public static final RegistryObject<EntityType<VesselBoxThrownTier2Entity>> VESSEL_BOX_THROWN_TIER_2 = register("vessel_box_thrown_tier_2",
			EntityType.Builder.<VesselBoxThrownTier2Entity>m_20704_(VesselBoxThrownTier2Entity::new, MobCategory.MISC).setCustomClientFactory(VesselBoxThrownTier2Entity::new));
	public static final RegistryObject<EntityType<VesselBoxThrownTier3Entity>> VESSEL_BOX_THROWN_TIER_3 = register("vessel_box_thrown_tier_3",
			EntityType.Builder.<VesselBoxThrownTier3Entity>m_20704_(VesselBoxThrownTier3Entity::new, MobCategory.MISC).setCustomClientFactory(VesselBoxThrownTier3Entity::new));
	public static final RegistryObject<EntityType<VesselBoxThrownTier4Entity>> VESSEL_BOX_THROWN_TIER_4 = register("vessel_box_thrown_tier_4",
			EntityType.Builder.<VesselBoxThrownTier4Entity>m_20704_(VesselBoxThrownTier4Entity::new, MobCategory.MISC).setCustomClientFactory(VesselBoxThrownTier4Entity::new));
	public static final RegistryObject<EntityType<VesselBoxThrownTier5Entity>> VESSEL_BOX_THROWN_TIER_5 = register("vessel_box_thrown_tier_5",
			EntityType.Builder.<VesselBoxThrownTier5Entity>m_20704_(VesselBoxThrownTier5Entity::new, MobCategory.MISC).setCustomClientFactory(VesselBoxThrownTier5Entity::new));
	public static final RegistryObject<EntityType<VesselBoxThrownTier6Entity>> VESSEL_BOX_THROWN_TIER_6 = register("vessel_box_thrown_tier_6",
			EntityType.Builder.<VesselBoxThrownTier6Entity>m_20704_(VesselBoxThrownTier6Entity::new, MobCategory.MISC).setCustomClientFactory(VesselBoxThrownTier6Entity::new));

	/**
	 * Thrown boxes are small projectiles that the client is told about as they fly.
	 */
	private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		// These settings are applied last, so the same velocity updates, tracking range of 64 and
		// update interval of 1 end up on every type. Any of them set on a builder before this call
		// would be overwritten. registryname serves both as the registry key and as the argument
		// to m_20712_.
		return REGISTRY.register(registryname, () -> entityTypeBuilder.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.5f, 0.5f).m_20712_(registryname));
	}
}
