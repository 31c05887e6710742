/*
 * Implements a thrown capture box: on a server-side entity hit it may serialize the target into a
 * new filled box item and remove it, and when a filled box hits a block it recreates the stored
 * entity at the hit point. The carried item lives in boxStack, which setThrownStack sets and the
 * save and load overrides persist. Every hit path reads that stack's tag for a captured entity, a
 * bound UUID and enchantments. Capture odds come from shouldCapture, and applySoulPact may tame or
 * mark the target before it is saved. The projectile deals no damage, crits or knockback, and each
 * server-side hit ends with it discarded and a box given back or dropped.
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

public class VesselBoxThrownTier4Entity extends AbstractArrow implements ItemSupplier {

    /**
     * One shared stack for all projectiles, returned as the pickup item and copied as the default
     * boxStack, so it must not be modified in place.
     */
    public static final ItemStack PROJECTILE_ITEM = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_4.get());
    /**
     * The single box this projectile carries. Its tag decides on impact whether the box is filled,
     * bound to one entity, or enchanted.
     */
    private ItemStack boxStack = PROJECTILE_ITEM.m_41777_();

    /**
     * Capture chance at full health, and the chance added per percent of health lost. For passive
     * targets, 1.0 + 0 is capped to 0.99 in shouldCapture, so they are caught on about 99 of 100
     * hits whatever their health.
     */
    private static final float PASSIVE_BASE_AT_FULL = 1.0f;
    private static final float PASSIVE_PER_PERCENT = 0f;

    /**
     * A monster at half health (50 percent lost) gets 0.5 + 50 × 0.0075 = 0.875. From about 67
     * percent lost, the sum passes 0.99 and is capped.
     */
    private static final float HOSTILE_BASE_AT_FULL = 0.5f;
    private static final float HOSTILE_PER_PERCENT = 0.0075f;

    /**
     * Used when a client builds the entity from the spawn packet. Nothing is read from the packet,
     * so a client-side copy keeps the default stack rather than the thrown one.
     */
    public VesselBoxThrownTier4Entity(PlayMessages.SpawnEntity packet, Level world) {
        super(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_4.get(), world);
    }

    public VesselBoxThrownTier4Entity(EntityType<? extends VesselBoxThrownTier4Entity> type, Level world) {
        super(type, world);
    }

    /**
     * Sets the shooter as owner; m_19749_ later returns it for giveOrDrop, the Retrieve check and
     * the soul pact.
     */
    public VesselBoxThrownTier4Entity(EntityType<? extends VesselBoxThrownTier4Entity> type, LivingEntity shooter, Level world) {
        super(type, shooter, world);
    }

    /**
     * Stores a copy with count forced to 1, so the projectile carries exactly one box and later
     * changes to the caller's stack don't reach it.
     */
    public void setThrownStack(ItemStack stack) {
        this.boxStack = stack.m_41777_();
        this.boxStack.m_41764_(1);
    }

    /**
     * Uses the Forge spawn packet so clients construct the entity through the PlayMessages
     * constructor.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * The item the ItemSupplier interface exposes for rendering: the carried box, not the shared
     * template.
     */
    @Override
    public ItemStack m_7846_() {
        return boxStack;
    }

    @Override
    protected ItemStack m_7941_() {
        return PROJECTILE_ITEM;
    }

    /**
     * Persists the carried box under "Item", so a projectile saved mid-flight keeps its captured
     * entity and enchantments.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Item", boxStack.m_41739_(new CompoundTag()));
    }

    /**
     * Replaces boxStack outright with the stack read back from "Item".
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        boxStack = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    /**
     * Ignores the requested value and pins base damage to 0, whichever caller sets it.
     */
    @Override
    public void m_36781_(double damage) {
        super.m_36781_(0.0);
    }

    /**
     * Refuses all damage to the projectile itself.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /**
     * Left empty so a hit applies no arrow after-effects to the target.
     */
    @Override
    protected void m_7761_(LivingEntity entity) {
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

    /**
     * Reads the enchantment level from the carried box, not from the shooter's gear.
     */
    private boolean hasRetrieve() {
        return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.RETRIEVE.get(), boxStack) > 0;
    }

    private boolean hasSoulPact() {
        return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.SOULPACT.get(), boxStack) > 0;
    }

    /**
     * A player owner gets the stack in the inventory, and it is dropped at (x, y, z) only when
     * insertion fails. With any other owner, or none, it is always dropped.
     */
    private void giveOrDrop(ItemStack stack, double x, double y, double z) {
        LivingEntity shooter = this.m_19749_() instanceof LivingEntity le ? le : null;

        if (shooter instanceof Player player) {
            if (!player.m_150109_().m_36054_(stack)) {
                m_9236_().m_7967_(new ItemEntity(m_9236_(), x, y, z, stack));
            }
        } else {
            m_9236_().m_7967_(new ItemEntity(m_9236_(), x, y, z, stack));
        }
    }

    /**
     * Hands out a copy so boxStack itself is never placed in the world, at the projectile's
     * position.
     */
    private void dropBoxBack() {
        giveOrDrop(boxStack.m_41777_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
    }

    /**
     * Passive means one of six mob categories, or one of the two entity types compared directly by
     * type.
     */
    private boolean isPassive(LivingEntity living) {
        MobCategory category = living.m_6095_().m_20674_();
        return category == MobCategory.CREATURE
                || category == MobCategory.AMBIENT
                || category == MobCategory.AXOLOTLS
                || category == MobCategory.UNDERGROUND_WATER_CREATURE
                || category == MobCategory.WATER_AMBIENT
                || category == MobCategory.WATER_CREATURE
                || living.m_6095_() == EntityType.f_20492_
                || living.m_6095_() == EntityType.f_20494_;
    }

    /**
     * Only MONSTER counts; targets that are neither passive nor hostile fall to the default branch
     * in shouldCapture.
     */
    private boolean isHostile(LivingEntity living) {
        return living.m_6095_().m_20674_() == MobCategory.MONSTER;
    }

    /**
     * Checks run in order: a max health above 100 always refuses, then a tamable animal owned by
     * the player shooter always succeeds regardless of health, then a random roll decides.
     */
    private boolean shouldCapture(LivingEntity target, LivingEntity shooter) {
        float maxHP = target.m_21233_();

        if (maxHP > 100f) {
            return false;
        }

        if (target instanceof TamableAnimal tamable
                && shooter instanceof Player player
                && tamable.m_21830_(player)) {
            return true;
        }

        float currentHP = target.m_21223_();

        // Guards the division below against a zero or negative max health.
        if (maxHP <= 0f) {
            return false;
        }

        // Example: max 20, current 5 gives (1 − 5/20) × 100 = 75 percent lost.
        float damagePercent = (1.0f - (currentHP / maxHP)) * 100.0f;

        float baseChance;
        float perPercent;

        if (isPassive(target)) {
            baseChance = PASSIVE_BASE_AT_FULL;
            perPercent = PASSIVE_PER_PERCENT;
        } else if (isHostile(target)) {
            baseChance = HOSTILE_BASE_AT_FULL;
            perPercent = HOSTILE_PER_PERCENT;
        } else {
            // Default branch: at 50 percent lost, the chance is 0.05 + 50 × 0.003 = 0.2.
            baseChance = 0.05f;
            perPercent = 0.0030f;
        }

        // The 0.99 cap keeps every roll short of certainty. For the 75-percent hostile example,
        // 0.5 + 0.5625 = 1.0625 is capped to 0.99.
        float chance = Math.min(baseChance + (damagePercent * perPercent), 0.99f);

        // The float drawn lies in [0, 1), so a chance of 0.2 succeeds on about one roll in five.
        return this.f_19796_.m_188501_() < chance;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Capture runs only on the server; the client copy just disappears when the server removes
        // the entity.
        if (m_9236_().f_46443_) return;

        Entity hit = result.m_82443_();

        if (hit instanceof LivingEntity living) {
            CompoundTag currentTag = boxStack.m_41782_() ? boxStack.m_41783_() : null;

            // A box that already holds a capture captures nothing on an entity hit, and is
            // returned as it is.
            if (currentTag != null && currentTag.m_128441_("CapturedEntity")) {
                dropBoxBack();
                this.m_146870_();
                return;
            }

            // The bound UUID is written by applySoulPact, and a bound box can only capture that
            // one entity again. UUID.fromString throws IllegalArgumentException on a malformed
            // string.
            if (currentTag != null && currentTag.m_128441_("BoundUUID")) {
                UUID boundUUID = UUID.fromString(currentTag.m_128461_("BoundUUID"));

                if (!living.m_20148_().equals(boundUUID)) {
                    dropBoxBack();
                    this.m_146870_();
                    return;
                }
            }

            LivingEntity shooter = this.m_19749_() instanceof LivingEntity le ? le : null;

            // An entity that can't be saved (a player, or one riding something) is never captured.
            if (shouldCapture(living, shooter) && living.m_20223_(new CompoundTag())) {
                // A fresh stack is built rather than editing boxStack. Only Enchantments,
                // StoredEnchantments and BoundUUID carry over; 10 is the NBT compound element type
                // of those lists.
                ItemStack filledBox = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_4.get());

                if (boxStack.m_41782_()) {
                    CompoundTag oldBoxTag = boxStack.m_41783_();

                    if (oldBoxTag.m_128441_("Enchantments")) {
                        filledBox.m_41784_().m_128365_("Enchantments", oldBoxTag.m_128437_("Enchantments", 10));
                    }

                    if (oldBoxTag.m_128441_("StoredEnchantments")) {
                        filledBox.m_41784_().m_128365_("StoredEnchantments", oldBoxTag.m_128437_("StoredEnchantments", 10));
                    }

                    if (oldBoxTag.m_128441_("BoundUUID")) {
                        filledBox.m_41784_().m_128359_("BoundUUID", oldBoxTag.m_128461_("BoundUUID"));
                    }
                }

                // This is the filled box's own tag, so keys written through it, including those
                // from applySoulPact, land on the item.
                CompoundTag tag = filledBox.m_41784_();
                CompoundTag entityTag = new CompoundTag();

                // The soul pact runs before serialization so taming or the owner mark is part of
                // the snapshot.
                if (hasSoulPact() && shooter instanceof Player player) {
                    applySoulPact(living, player, filledBox, tag);
                }

                // The entity is serialized after the soul pact and before it is removed below, so
                // the snapshot reflects its state at the moment of capture, taming included.
                living.m_20223_(entityTag);

                tag.m_128365_("CapturedEntity", entityTag);
                // Health and max health are stored beside the snapshot as separate floats.
                tag.m_128350_("CapturedHealth", living.m_21223_());
                tag.m_128350_("CapturedMaxHealth", living.m_21233_());
                tag.m_128359_("VesselBoxAnimation", "animation.vessel_box.capture");

                // The hover name is built from the entity's display name at capture time.
                filledBox.m_41714_(Component.m_237113_(
                        living.m_5446_().getString() + " - Vessel Cube [Grade 4]"
                ));

                // Ten particles are spread 0.25 around the target's mid-height as a capture cue.
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123748_,
                            living.m_20185_(),
                            living.m_20186_() + living.m_20206_() * 0.5,
                            living.m_20189_(),
                            10,
                            0.25,
                            0.25,
                            0.25,
                            0.0
                    );
                }

                // Removed only after the snapshot is taken, so the copy in the item is the
                // entity's sole remaining form.
                living.m_146870_();

                // With Retrieve and a player shooter, the filled box goes to the inventory,
                // falling back to a drop at the target. Otherwise it is always dropped at the
                // target.
                if (hasRetrieve() && shooter instanceof Player player) {
                    giveOrDrop(filledBox, living.m_20185_(), living.m_20186_(), living.m_20189_());
                } else {
                    m_9236_().m_7967_(new ItemEntity(
                            m_9236_(),
                            living.m_20185_(),
                            living.m_20186_(),
                            living.m_20189_(),
                            filledBox
                    ));
                }
            } else {
                // Failed capture: particles, a sound at the target, and the original box returned
                // unchanged.
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123792_,
                            living.m_20185_(),
                            living.m_20186_() + living.m_20206_() * 0.5,
                            living.m_20189_(),
                            8,
                            0.25,
                            0.25,
                            0.25,
                            0.0
                    );
                }

                m_9236_().m_6263_(
                        null,
                        living.m_20185_(),
                        living.m_20186_(),
                        living.m_20189_(),
                        SoundEvents.f_12018_,
                        SoundSource.PLAYERS,
                        1.0F,
                        1.0F
                );

                dropBoxBack();
            }

            // The projectile is discarded after both success and failure.
            this.m_146870_();
            return;
        }

        // A hit on a non-living entity just returns the box.
        dropBoxBack();
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // On the client only the arrow's default block handling runs; the release logic below is
        // server-only.
        if (m_9236_().f_46443_) {
            super.m_8060_(result);
            return;
        }

        if (boxStack.m_41782_() && boxStack.m_41783_().m_128441_("CapturedEntity")) {
            CompoundTag tag = boxStack.m_41783_();
            CompoundTag entityTag = tag.m_128469_("CapturedEntity");

            // The entity type comes from the snapshot's "id". If that id is not registered,
            // nothing spawns, yet the box below still comes back empty.
            ResourceLocation id = new ResourceLocation(entityTag.m_128461_("id"));
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(id)
                    ? ForgeRegistries.ENTITY_TYPES.getValue(id)
                    : null;

            LivingEntity shooter = this.m_19749_() instanceof LivingEntity le ? le : null;

            if (type != null) {
                Entity newEntity = type.m_20615_(m_9236_());

                if (newEntity != null) {
                    // Loading the snapshot restores the saved UUID, so a box bound through
                    // BoundUUID still matches the released entity. The saved position is then
                    // overwritten by m_7678_.
                    newEntity.m_20258_(entityTag);

                    Vec3 hitPos = result.m_82450_();

                    // Placed 0.1 above the hit point with a random yaw between 0 and 360 and pitch
                    // 0.
                    newEntity.m_7678_(
                            hitPos.f_82479_,
                            hitPos.f_82480_ + 0.1,
                            hitPos.f_82481_,
                            this.f_19796_.m_188501_() * 360F,
                            0
                    );

                    // Only the presence of SoulPactOwner is checked. The owner set is the current
                    // shooter, not the UUID stored in the tag.
                    if (newEntity instanceof LivingEntity livingEntity
                            && shooter instanceof Player player
                            && tag.m_128441_("SoulPactOwner")) {
                        SoulPactOwnerHandler.setSoulPactOwner(
                                livingEntity,
                                player.m_20148_()
                        );
                    }

                    m_9236_().m_7967_(newEntity);
                }
            }

            // The emptied box keeps its enchantments and BoundUUID, so a bound box stays tied to
            // the released entity.
            ItemStack emptyBox = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_4.get());

            if (boxStack.m_41782_()) {
                CompoundTag oldBoxTag = boxStack.m_41783_();

                if (oldBoxTag.m_128441_("Enchantments")) {
                    emptyBox.m_41784_().m_128365_("Enchantments", oldBoxTag.m_128437_("Enchantments", 10));
                }

                if (oldBoxTag.m_128441_("StoredEnchantments")) {
                    emptyBox.m_41784_().m_128365_("StoredEnchantments", oldBoxTag.m_128437_("StoredEnchantments", 10));
                }

                if (oldBoxTag.m_128441_("BoundUUID")) {
                    emptyBox.m_41784_().m_128359_("BoundUUID", oldBoxTag.m_128461_("BoundUUID"));
                }
            }

            // Same Retrieve rule as on capture, but the fallback position is the projectile's, not
            // an entity's.
            if (hasRetrieve() && shooter instanceof Player shooterPlayer) {
                giveOrDrop(emptyBox, m_20185_(), m_20186_(), m_20189_());
            } else {
                m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), emptyBox));
            }
        } else {
            // An empty box hitting a block shows 12 particles at the hit point, plays the sound
            // and returns the box.
            if (m_9236_() instanceof ServerLevel serverLevel) {
                Vec3 hitPos = result.m_82450_();

                serverLevel.m_8767_(
                        ParticleTypes.f_123796_,
                        hitPos.f_82479_,
                        hitPos.f_82480_,
                        hitPos.f_82481_,
                        12,
                        0.2,
                        0.2,
                        0.2,
                        0.0
                );
            }

            m_9236_().m_6263_(
                    null,
                    m_20185_(),
                    m_20186_(),
                    m_20189_(),
                    SoundEvents.f_12018_,
                    SoundSource.PLAYERS,
                    1.0F,
                    1.0F
            );

            dropBoxBack();
        }

        this.m_146870_();
    }

    /**
     * Called on the server before serialization. An already tame animal is left as is. Tamable
     * targets qualify at max health up to 100 if passive, otherwise up to 50, and are tamed to the
     * player. Non-tamable monsters up to 50 get the owner through SoulPactOwnerHandler. Any other
     * target is unchanged. On success, the owner and the entity's UUID go into the box tag,
     * binding the box to that entity.
     */
    private void applySoulPact(LivingEntity living, Player player, ItemStack filledBox, CompoundTag tag) {
        float maxHP = living.m_21233_();

        if (living instanceof TamableAnimal tamable) {
            if (tamable.m_21824_()) {
                return;
            }

            boolean eligible = isPassive(living)
                    ? maxHP <= 100f
                    : maxHP <= 50f;

            if (eligible) {
                tamable.m_21828_(player);
                tag.m_128359_("SoulPactOwner", player.m_20148_().toString());
                tag.m_128359_("BoundUUID", living.m_20148_().toString());
                filledBox.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
            }

            // Returning here means a tamable monster is never handled by the hostile branch.
            return;
        }

        if (isHostile(living)) {
            boolean eligible = maxHP <= 50f;

            if (eligible) {
                SoulPactOwnerHandler.setSoulPactOwner(
                        living,
                        player.m_20148_()
                );

                tag.m_128359_("SoulPactOwner", player.m_20148_().toString());
                tag.m_128359_("BoundUUID", living.m_20148_().toString());
                filledBox.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Discards the projectile once it lies in the ground, so a landed box never stays in the
        // world.
        if (this.f_36703_) {
            this.m_146870_();
        }
    }

    /**
     * Launches along the thrower's view vector at power 1.5 with no inaccuracy. setThrownStack is
     * not called here, so the default box is carried unless the caller sets one on the returned
     * projectile.
     */
    public static VesselBoxThrownTier4Entity shoot(Level world, LivingEntity entity, RandomSource source) {
        VesselBoxThrownTier4Entity entityarrow = new VesselBoxThrownTier4Entity(
                VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_4.get(),
                entity,
                world
        );

        entityarrow.m_6686_(
                entity.m_20252_(1.0F).f_82479_,
                entity.m_20252_(1.0F).f_82480_,
                entity.m_20252_(1.0F).f_82481_,
                1.5f,
                0
        );

        // Flight is silent; instead, one throw sound plays at the thrower's position after
        // spawning.
        entityarrow.m_20225_(true);
        entityarrow.m_36781_(0.0);
        entityarrow.m_36735_(0);

        world.m_7967_(entityarrow);
        world.m_6263_(
                null,
                entity.m_20185_(),
                entity.m_20186_(),
                entity.m_20189_(),
                SoundEvents.f_12473_,
                SoundSource.PLAYERS,
                1,
                1
        );

        return entityarrow;
    }
}
