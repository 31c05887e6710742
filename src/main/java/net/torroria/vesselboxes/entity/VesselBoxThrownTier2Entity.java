/*
 * A thrown tier 2 vessel cube projectile. When it hits a living target it rolls a capture chance,
 * and on success it stores the target's saved data in a new tier 2 cube stack and removes the
 * target. When it hits a block while carrying a filled cube, it respawns the stored entity there.
 * The field boxStack is the shared state: setThrownStack fills it, it is saved and loaded under
 * the "Item" key, and both hit handlers read its tag to choose between refusing, capturing and
 * releasing. Enchantments and BoundUUID are carried from boxStack into every stack it produces,
 * and each server-side hit path ends by despawning the projectile.
 */
package net.torroria.vesselboxes.entity;

import java.util.UUID;

import net.torroria.vesselboxes.handler.SoulPactOwnerHandler;
import net.torroria.vesselboxes.init.VesselBoxesModEnchantments;
import net.torroria.vesselboxes.init.VesselBoxesModEntities;
import net.torroria.vesselboxes.init.VesselBoxesModItems;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class VesselBoxThrownTier2Entity extends AbstractArrow implements ItemSupplier {

	// Default stack for the tier 2 vessel cube
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_2.get());

	// Stack that represents the thrown cube; carries enchants/soulpact for grade 2
	private ItemStack boxStack = PROJECTILE_ITEM.m_41777_();

	// Capture tuning for passives
	private static final float PASSIVE_BASE_AT_FULL = 0.90F; // 90% at 0% missing
	/**
	 * Worked example: a passive mob missing 6% of its health gets 0.90 + 6 * 0.015 = 0.99, so any
	 * passive target at or below 94% health sits at the cap.
	 */
	private static final float PASSIVE_PER_PERCENT = 0.015F; // +1.5% per % HP missing (caps at 99%)

	// Capture tuning for hostiles
	private static final float HOSTILE_BASE_AT_FULL = 0.30F; // 30% at 0% missing
	/**
	 * At 40% missing the chance is 0.30 + 40 * 0.005 = 0.50, and even at 100% missing it is 0.80,
	 * so hostile chances stay below the 0.99 clamp.
	 */
	private static final float HOSTILE_PER_PERCENT = 0.005F; // +0.5% per % HP missing (caps at 99%)

	/**
	 * The packet argument is ignored and the registered tier 2 type is always used.
	 */
	public VesselBoxThrownTier2Entity(PlayMessages.SpawnEntity packet, Level world) {
		super(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_2.get(), world);
	}

	public VesselBoxThrownTier2Entity(EntityType<? extends VesselBoxThrownTier2Entity> type, Level world) {
		super(type, world);
	}

	public VesselBoxThrownTier2Entity(EntityType<? extends VesselBoxThrownTier2Entity> type, LivingEntity entity, Level world) {
		super(type, entity, world);
	}

	/**
	 * The stack given here becomes the source for rendering, capture, release and returned cubes.
	 * Without this call, boxStack stays derived from the untagged default, so there are no
	 * enchantments and no stored entity.
	 */
	public void setThrownStack(ItemStack stack) {
		this.boxStack = stack.m_41777_();
		this.boxStack.m_41764_(1);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	// Rendered item: the carried stack
	@Override
	public ItemStack m_7846_() {
		return this.boxStack;
	}

	// Item picked up from the projectile
	@Override
	protected ItemStack m_7941_() {
		// Returns the shared default rather than boxStack, so this result carries none of the
		// thrown cube's enchantments, binding or captured entity.
		return PROJECTILE_ITEM;
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// Pairs with the read override below, which rebuilds boxStack from the same "Item" key, so
		// a reloaded projectile keeps what it carried.
		tag.m_128365_("Item", boxStack.m_41739_(new CompoundTag()));
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		boxStack = ItemStack.m_41712_(tag.m_128469_("Item"));
	}

	// No special impact damage
	@Override
	public void m_36781_(double damage) {
		// Whatever value a caller passes, the parent always receives zero.
		super.m_36781_(0.0D);
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Refuses every damage source and amount.
		return false;
	}

	@Override
	protected void m_7761_(LivingEntity living) {
	}

	@Override
	public boolean m_36792_() {
		return false;
	}

	@Override
	public void m_36762_(boolean crit) {
		super.m_36762_(false);
	}

	@Override
	public void m_36735_(int knockback) {
		super.m_36735_(0);
	}

	private boolean hasRetrieve() {
		// Any level above zero counts, and the check reads the carried stack, not a stack produced
		// on impact.
		return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.RETRIEVE.get(), boxStack) > 0;
	}

	private boolean hasSoulPact() {
		return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.SOULPACT.get(), boxStack) > 0;
	}

	private void giveOrDrop(ItemStack stack, double x, double y, double z) {
		// Only an owner that is a Player can receive the stack; with no owner or a non-player
		// owner, the stack is always spawned in the world at x, y, z.
		LivingEntity thrower = this.m_19749_() instanceof LivingEntity le ? le : null;
		if (thrower instanceof Player player) {
			// When the inventory call returns false, the stack falls back to the world at the
			// given position.
			if (!player.m_150109_().m_36054_(stack)) {
				this.m_9236_().m_7967_(new ItemEntity(m_9236_(), x, y, z, stack));
			}
		} else {
			this.m_9236_().m_7967_(new ItemEntity(m_9236_(), x, y, z, stack));
		}
	}

	private void dropBoxBack() {
		// Always uses the projectile's own position, unlike the capture path, which uses the
		// target's position.
		giveOrDrop(boxStack.m_41777_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
	}

	private boolean isPassive(LivingEntity target) {
		MobCategory category = target.m_6095_().m_20674_();
		// isPassive is tested before isHostile in shouldCapture, so the two listed entity types
		// get passive tuning whatever their category.
		return category == MobCategory.CREATURE
				|| category == MobCategory.AMBIENT
				|| category == MobCategory.AXOLOTLS
				|| category == MobCategory.UNDERGROUND_WATER_CREATURE
				|| category == MobCategory.WATER_AMBIENT
				|| category == MobCategory.WATER_CREATURE
				|| target.m_6095_() == EntityType.f_20492_
				|| target.m_6095_() == EntityType.f_20494_;
	}

	private boolean isHostile(LivingEntity target) {
		MobCategory category = target.m_6095_().m_20674_();
		return category == MobCategory.MONSTER;
	}

	private boolean shouldCapture(LivingEntity target, LivingEntity thrower) {
		float maxHealth = target.m_21233_();
		// This check comes before the owner shortcut, so even an owned pet above 100 max health is
		// refused.
		if (maxHealth > 100.0F)
			return false; // mobs above 100 max health can't be captured

		// Tamed animals owned by the thrower are easy pickings
		if (target instanceof TamableAnimal tame && thrower instanceof Player player) {
			// An owned pet is captured without any random roll, whatever its health.
			if (tame.m_21830_(player)) {
				return true;
			}
		}

		float currentHealth = target.m_21223_();
		// Guards the division below; a max health of zero or less refuses capture.
		if (maxHealth <= 0f)
			return false;
		// Example: 15 of 20 health gives (1 - 0.75) * 100 = 25 percent missing.
		float missingPercent = (1f - currentHealth / maxHealth) * 100f;

		float base;
		float perPct;
		if (isPassive(target)) {
			base = PASSIVE_BASE_AT_FULL;
			perPct = PASSIVE_PER_PERCENT;
		} else if (isHostile(target)) {
			base = HOSTILE_BASE_AT_FULL;
			perPct = HOSTILE_PER_PERCENT;
		} else {
			// Neutral/other: lower than hostile tuning
			base = 0.05F;
			// Neutral example at 25% missing: 0.05 + 25 * 0.003 = 0.125; at 100% missing it
			// reaches only 0.35.
			perPct = 0.003F;
		}

		float chance = base + missingPercent * perPct;
		if (chance > 0.99F)
			chance = 0.99F;
		// A random draw against chance with strict less-than consumes one random value on every
		// non-shortcut roll.
		return this.f_19796_.m_188501_() < chance;
	}

	@Override
	protected void m_5790_(EntityHitResult hitResult) {
		if (this.m_9236_().f_46443_)
			return; // no-op on client
		Entity entity = hitResult.m_82443_();
		if (entity instanceof LivingEntity living) {
			// If the carried cube already contains an entity, don't overwrite; return it as it is
			CompoundTag existingTag = boxStack.m_41782_() ? boxStack.m_41783_() : null;
			// A filled cube is returned unchanged without rolling, so the target is untouched.
			if (existingTag != null && existingTag.m_128441_("CapturedEntity")) {
				dropBoxBack();
				this.m_146870_();
				return;
			}

			// Bound cube: only allow re-use on its bound target
			if (existingTag != null && existingTag.m_128441_("BoundUUID")) {
				// BoundUUID is kept as a string; a malformed value makes UUID.fromString throw an
				// IllegalArgumentException here.
				UUID boundUUID = UUID.fromString(existingTag.m_128461_("BoundUUID"));
				// A matching target still goes through the normal roll, so binding limits targets
				// but does not guarantee capture.
				if (!living.m_20148_().equals(boundUUID)) {
					dropBoxBack();
					this.m_146870_();
					return;
				}
			}

			LivingEntity thrower = this.m_19749_() instanceof LivingEntity le ? le : null;
			// An entity that can't be saved (a player, or one riding something) can't be captured.
			if (shouldCapture(living, thrower) && living.m_20223_(new CompoundTag())) {
				// Build a filled Tier 2 stack using the carried stack as source
				ItemStack filled = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_2.get());
				// Only these three keys pass from the thrown cube into the filled one; any other
				// tag data on boxStack is not carried over.
				if (boxStack.m_41782_()) {
					CompoundTag src = boxStack.m_41783_();
					if (src.m_128441_("Enchantments")) {
						filled.m_41784_().m_128365_("Enchantments", src.m_128437_("Enchantments", 10)); // 10 = compound tag
					}
					if (src.m_128441_("StoredEnchantments")) {
						filled.m_41784_().m_128365_("StoredEnchantments", src.m_128437_("StoredEnchantments", 10));
					}
					if (src.m_128441_("BoundUUID")) {
						filled.m_41784_().m_128359_("BoundUUID", src.m_128461_("BoundUUID"));
					}
				}

				CompoundTag tag = filled.m_41784_();
				CompoundTag entityData = new CompoundTag();
				// Apply Soul Pact
				if (hasSoulPact() && thrower instanceof Player player) {
					applySoulPact(living, player, filled, tag);
				}

				// The entity is saved after the soul pact and before it is discarded below, so the
				// snapshot and recorded health reflect it at the moment of capture.
				living.m_20223_(entityData);
				tag.m_128365_("CapturedEntity", entityData);
				// Health and max health are stored beside the snapshot as separate floats.
				tag.m_128350_("CapturedHealth", living.m_21223_());
				tag.m_128350_("CapturedMaxHealth", living.m_21233_());
				tag.m_128359_("VesselBoxAnimation", "animation.vessel_box.capture");

				// For a target whose name reads Cow, the stack is named "Cow - Vessel Cube [Grade
				// 2]".
				filled.m_41714_(Component.m_237113_(living.m_5446_().getString() + " - Vessel Cube [Grade 2]"));

				if (this.m_9236_() instanceof ServerLevel serverWorld) {
					serverWorld.m_8767_(ParticleTypes.f_123748_, living.m_20185_(),
							living.m_20186_() + living.m_20206_() * 0.5D, living.m_20189_(), 10, 0.25D, 0.25D, 0.25D, 0);
				}

				// The target is removed only after its data is written into the tag.
				living.m_146870_();

				// With Retrieve, a full inventory still drops the cube at the target's position;
				// without Retrieve, it always lands there.
				if (hasRetrieve() && thrower instanceof Player player) {
					giveOrDrop(filled, living.m_20185_(), living.m_20186_(), living.m_20189_());
				} else {
					this.m_9236_().m_7967_(new ItemEntity(m_9236_(), living.m_20185_(), living.m_20186_(), living.m_20189_(), filled));
				}
			} else {
				if (this.m_9236_() instanceof ServerLevel serverWorld) {
					serverWorld.m_8767_(ParticleTypes.f_123792_, living.m_20185_(),
							living.m_20186_() + living.m_20206_() * 0.5D, living.m_20189_(), 8, 0.25D, 0.25D, 0.25D, 0);
				}
				// Failure feedback plays at the target, while the cube itself is returned at the
				// projectile's position.
				this.m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
				// Drop the carried cube back on failure
				dropBoxBack();
			}
		} else {
			dropBoxBack();
		}
		// Always despawn after impact
		this.m_146870_();
	}

	@Override
	protected void m_8060_(BlockHitResult hitResult) {
		// On the client, the parent handling runs and this method returns before the despawn call.
		if (this.m_9236_().f_46443_) {
			super.m_8060_(hitResult);
			return;
		}
		if (boxStack.m_41782_() && boxStack.m_41783_().m_128441_("CapturedEntity")) {
			CompoundTag tag = boxStack.m_41783_();
			CompoundTag entityData = tag.m_128469_("CapturedEntity");
			ResourceLocation id = new ResourceLocation(entityData.m_128461_("id"));
			// An unknown "id" leaves type null: nothing is spawned, but the empty cube below is
			// still produced.
			EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
			LivingEntity thrower = this.m_19749_() instanceof LivingEntity le ? le : null;
			if (type != null) {
				Entity spawned = type.m_20615_(this.m_9236_());
				if (spawned != null) {
					spawned.m_20258_(entityData);
					Vec3 pos = hitResult.m_82450_();
					// Placed 0.1 above the hit point, with a random yaw between 0 and 360 and a
					// pitch of 0.
					spawned.m_7678_(pos.f_82479_, pos.f_82480_ + 0.1D, pos.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);
					if (spawned instanceof LivingEntity mob && thrower instanceof Player player) {
						// The owner set here is the current thrower's UUID; the stored
						// SoulPactOwner string is only checked for presence.
						if (tag.m_128441_("SoulPactOwner")) {
							SoulPactOwnerHandler.setSoulPactOwner(mob, player.m_20148_());
						}
					}
					this.m_9236_().m_7967_(spawned);
				}
			}
			// After release: return an empty cube based on carried params
			ItemStack emptyCube = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_2.get());
			if (boxStack.m_41782_()) {
				CompoundTag src = boxStack.m_41783_();
				if (src.m_128441_("Enchantments")) {
					emptyCube.m_41784_().m_128365_("Enchantments", src.m_128437_("Enchantments", 10));
				}
				if (src.m_128441_("StoredEnchantments")) {
					emptyCube.m_41784_().m_128365_("StoredEnchantments", src.m_128437_("StoredEnchantments", 10));
				}
				if (src.m_128441_("BoundUUID")) {
					emptyCube.m_41784_().m_128359_("BoundUUID", src.m_128461_("BoundUUID"));
				}
			}
			// Same routing as on capture, except that the fallback position is the projectile's
			// and not the target's.
			if (hasRetrieve() && thrower instanceof Player player) {
				giveOrDrop(emptyCube, this.m_20185_(), this.m_20186_(), this.m_20189_());
			} else {
				this.m_9236_().m_7967_(new ItemEntity(m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), emptyCube));
			}
		} else {
			// Reached when the carried cube has no stored entity; the particles appear at the hit
			// point and the sound at the projectile.
			if (this.m_9236_() instanceof ServerLevel serverWorld) {
				Vec3 pos = hitResult.m_82450_();
				serverWorld.m_8767_(ParticleTypes.f_123796_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, 0.2D, 0.2D, 0.2D, 0);
			}
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
			// If missed, return the box
			dropBoxBack();
		}
		// Always despawn after impact regardless of success/failure
		this.m_146870_();
	}

	/**
	 * The tamable branch always returns, so a tamable monster never reaches the hostile branch,
	 * and an already tamed animal gets no pact at all.
	 */
	private void applySoulPact(LivingEntity living, Player player, ItemStack filled, CompoundTag tag) {
		float maxHealth = living.m_21233_();
		if (living instanceof TamableAnimal tame) {
			if (!tame.m_21824_()) {
				// Example: a tamable mob with 60 max health qualifies only if isPassive accepts
				// it.
				boolean eligible = isPassive(living) ? maxHealth <= 100.0F : maxHealth <= 50.0F;
				if (eligible) {
					tame.m_21828_(player);
					tag.m_128359_("SoulPactOwner", player.m_20148_().toString());
					tag.m_128359_("BoundUUID", living.m_20148_().toString());
					// Bind the filled cube to this entity
					filled.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
				}
			}
			return;
		}
		if (isHostile(living)) {
			boolean eligible = maxHealth <= 50.0F;
			if (eligible) {
				// The owner is set on the live entity before the snapshot, so the saved data
				// already carries it.
				SoulPactOwnerHandler.setSoulPactOwner(living, player.m_20148_());
				tag.m_128359_("SoulPactOwner", player.m_20148_().toString());
				tag.m_128359_("BoundUUID", living.m_20148_().toString());
				filled.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
			}
		}
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Once the parent tick sets this inherited flag, the projectile is removed in that same
		// tick.
		if (this.f_36703_) {
			this.m_146870_();
		}
	}

	public static VesselBoxThrownTier2Entity shoot(Level world, LivingEntity entity, RandomSource source) {
		VesselBoxThrownTier2Entity thrown = new VesselBoxThrownTier2Entity(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_2.get(), entity, world);
		// Aims along the vector the thrower returns for argument 1, with 1.5 and 0 as the
		// remaining arguments.
		thrown.m_6686_(entity.m_20252_(1).f_82479_, entity.m_20252_(1).f_82480_, entity.m_20252_(1).f_82481_, 1.5f, 0f);
		thrown.m_20225_(true);
		thrown.m_36781_(0.0D); // No impact damage
		thrown.m_36735_(0);  // No knockback
		// shoot never calls setThrownStack, so the caller must call it on the returned entity for
		// enchantments or a stored entity to travel.
		world.m_7967_(thrown);
		world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 1, 1f);
		return thrown;
	}
}
