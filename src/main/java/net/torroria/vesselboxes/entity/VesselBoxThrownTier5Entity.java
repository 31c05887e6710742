/*
 * Throwable grade 5 box that catches a living mob it hits and lets it out again where a full box
 * lands on a block. On a server-side entity hit, shouldCapture rolls a chance from the mob's
 * category and lost health. On success the mob's saved data, health and type id go into a new box
 * under CapturedEntity, and the mob is removed; on failure the carried box goes back. When a full
 * box hits a block, the mob is rebuilt from that data and an empty box is returned. Both paths
 * carry the enchantment lists and BoundUUID forward, while damage, knockback and hit effects are
 * all forced off.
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

public class VesselBoxThrownTier5Entity extends AbstractArrow implements ItemSupplier {

    /**
     * Shared by every instance as the starting box and as the item m_7941_ hands back.
     */
    public static final ItemStack PROJECTILE_ITEM =
            new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_5.get());

    /**
     * The box this projectile carries: its tag decides the hit outcome (CapturedEntity, BoundUUID,
     * enchantments) and it is what m_7846_ supplies and what is saved under "Item".
     */
    private ItemStack boxStack = PROJECTILE_ITEM.m_41777_();

    // Tier 5: non player mobs peaceful 1.0 try, grows by 0 per 1% of missing HP
    private static final float PASSIVE_BASE_AT_FULL = 1.0F;
    /**
     * With a zero step, a passive mob's chance is 1.0 at any health, which the 0.99 cap in
     * shouldCapture brings down to 0.99.
     */
    private static final float PASSIVE_PER_PERCENT  = 0.0F;

    // Tier 5: hostile mobs 0.75 try, grows by 0.01 per 1% of missing HP
    private static final float HOSTILE_BASE_AT_FULL = 0.75F;
    /**
     * Example: a hostile mob at 80% health has lost 20%, so its chance is 0.75 + 20 × 0.01 = 0.95;
     * from 24% lost upward the chance is capped at 0.99.
     */
    private static final float HOSTILE_PER_PERCENT  = 0.01F;

    /**
     * The spawn packet is not read; the type always comes from the registered
     * VESSEL_BOX_THROWN_TIER_5.
     */
    public VesselBoxThrownTier5Entity(PlayMessages.SpawnEntity packet, Level level) {
        super(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_5.get(), level);
    }

    public VesselBoxThrownTier5Entity(EntityType<? extends VesselBoxThrownTier5Entity> type, Level level) {
        super(type, level);
    }

    public VesselBoxThrownTier5Entity(EntityType<? extends VesselBoxThrownTier5Entity> type,
            LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    /**
     * The stack is reduced to a count of 1, so a thrown stack of several boxes still carries and
     * returns a single box.
     */
    public void setThrownStack(ItemStack stack) {
        this.boxStack = stack.m_41777_();
        this.boxStack.m_41764_(1);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public ItemStack m_7846_() { return this.boxStack; }

    // Item handed out when the projectile is picked up
    @Override
    protected ItemStack m_7941_() { return PROJECTILE_ITEM; }

    // The carried box is saved with the projectile, so it survives a world save or chunk unload
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stored under "Item", the key m_7378_ reads back, so the two must stay in step.
        tag.m_128365_("Item", boxStack.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Replaces boxStack outright, so a loaded projectile keeps the captured mob and bindings
        // of the box it was thrown with.
        boxStack = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    // The projectile never deals damage
    @Override
    public void m_36781_(double d) { super.m_36781_(0.0); }

    /**
     * Always false, whatever state the parent class keeps.
     */
    @Override
    public boolean m_36792_() { return false; }

    // No post-hit effects on the target
    @Override
    protected void m_7761_(LivingEntity entity) {}

    /**
     * Every damage source and amount is ignored and false is returned.
     */
    @Override
    public boolean m_6469_(DamageSource src, float amt) {
        return false;
    }

    /**
     * Any value passed in is replaced by false before reaching the parent.
     */
    @Override
    public void m_36762_(boolean value) { super.m_36762_(false); }

    /**
     * Any knockback level is forced to 0, matching the damage override above.
     */
    @Override
    public void m_36735_(int knockback) { super.m_36735_(0); }

    // Enchantment helpers
    private boolean hasRetrieve() {
        // A Retrieve level above 0 on the carried box makes results go to the thrower's inventory
        // instead of being dropped.
        return EnchantmentHelper.m_44843_(
                VesselBoxesModEnchantments.RETRIEVE.get(), boxStack) > 0;
    }

    /**
     * Only checked during a capture; a box with Soul Pact can tame or mark the mob it catches.
     */
    private boolean hasSoulPact() {
        return EnchantmentHelper.m_44843_(
                VesselBoxesModEnchantments.SOULPACT.get(), boxStack) > 0;
    }

    private void giveOrDrop(ItemStack stack, double x, double y, double z) {
        // With no owner, or an owner that is not a player, the stack is always dropped as an item
        // entity at the given point.
        LivingEntity owner = m_19749_() instanceof LivingEntity le ? le : null;
        if (owner instanceof Player player) {
            // If m_36054_ on the player's inventory returns false, the stack is dropped at the
            // given point instead of being lost.
            if (!player.m_150109_().m_36054_(stack))
                m_9236_().m_7967_(new ItemEntity(m_9236_(), x, y, z, stack));
        } else {
            m_9236_().m_7967_(new ItemEntity(m_9236_(), x, y, z, stack));
        }
    }

    private void dropBoxBack() {
        // Hands over m_41777_ of the carried box at the projectile's current position.
        giveOrDrop(boxStack.m_41777_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
    }

    // Mob category helpers
    private boolean isPassive(LivingEntity target) {
        MobCategory cat = target.m_6095_().m_20674_();
        // Two entity types are also matched by identity, whatever their category; a mob can be
        // neither passive nor hostile and then gets the fallback rates in shouldCapture.
        return cat == MobCategory.CREATURE
                || cat == MobCategory.AMBIENT
                || cat == MobCategory.AXOLOTLS
                || cat == MobCategory.UNDERGROUND_WATER_CREATURE
                || cat == MobCategory.WATER_AMBIENT
                || cat == MobCategory.WATER_CREATURE
                || target.m_6095_() == EntityType.f_20492_
                || target.m_6095_() == EntityType.f_20494_;
    }

    private boolean isHostile(LivingEntity target) {
        // Only the MONSTER category counts, so a mob here never also matches isPassive.
        return target.m_6095_().m_20674_() == MobCategory.MONSTER;
    }

    // Success chance based on mob type and missing HP
    private boolean shouldCapture(LivingEntity target, LivingEntity owner) {
        // Mobs with over 100 max health can never be caught, even if tamed by the thrower.
        float max = target.m_21233_();
        if (max > 100.0F) return false;

        if (target instanceof TamableAnimal tam && owner instanceof Player player) {
            // A tamable mob owned by the throwing player is caught every time, whatever its
            // health.
            if (tam.m_21830_(player)) return true;
        }

        float hp = target.m_21223_();
        // Guards the division below against a zero max health.
        if (max <= 0) return false;

        float lostPercent = (1.0F - hp / max) * 100.0F;

        float base, perPercent;

        if (isPassive(target)) {
            base        = PASSIVE_BASE_AT_FULL;
            perPercent  = PASSIVE_PER_PERCENT;
        } else if (isHostile(target)) {
            base        = HOSTILE_BASE_AT_FULL;
            perPercent  = HOSTILE_PER_PERCENT;
        } else {
            // Fallback rates for mobs in neither group: for example, 50% lost gives 0.05 + 50 ×
            // 0.003 = 0.20.
            base        = 0.05F;
            perPercent  = 0.003F;
        }

        float chance = Math.min(base + lostPercent * perPercent, 0.99F);
        // Capture succeeds when the draw from f_19796_.m_188501_ is below the capped chance.
        return this.f_19796_.m_188501_() < chance;
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        // Capture logic runs only when f_46443_ is false on the level, so the mob and drops are
        // handled once.
        if (this.m_9236_().f_46443_) return;

        Entity hit = hitResult.m_82443_();

        if (hit instanceof LivingEntity living) {
            CompoundTag existingTag = boxStack.m_41782_() ? boxStack.m_41783_() : null;

            // A box already holding a mob cannot catch a second; it is returned and the projectile
            // removed.
            if (existingTag != null && existingTag.m_128441_("CapturedEntity")) {
                dropBoxBack(); m_146870_(); return;
            }

            // A bound box only works on the mob whose UUID it recorded; any other target just
            // returns the box.
            if (existingTag != null && existingTag.m_128441_("BoundUUID")) {
                UUID bound = UUID.fromString(existingTag.m_128461_("BoundUUID"));
                if (!living.m_20148_().equals(bound)) { dropBoxBack(); m_146870_(); return; }
            }

            LivingEntity owner = m_19749_() instanceof LivingEntity le ? le : null;
            // A mob that can't be saved (a player, or one riding something) can't be caught.
            boolean success = shouldCapture(living, owner) && living.m_20223_(new CompoundTag());

            if (success) {
                // A fresh box is built rather than reusing boxStack, and only the two enchantment
                // lists and BoundUUID are carried across from the old tag.
                ItemStack filled = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_5.get());

                if (boxStack.m_41782_()) {
                    CompoundTag src = boxStack.m_41783_();
                    if (src.m_128441_("Enchantments"))
                        filled.m_41784_().m_128365_("Enchantments", src.m_128437_("Enchantments", 10));
                    if (src.m_128441_("StoredEnchantments"))
                        filled.m_41784_().m_128365_("StoredEnchantments", src.m_128437_("StoredEnchantments", 10));
                    if (src.m_128441_("BoundUUID"))
                        filled.m_41784_().m_128359_("BoundUUID", src.m_128461_("BoundUUID"));
                }

                CompoundTag tag = filled.m_41784_();
                CompoundTag mobData = new CompoundTag();
                if (hasSoulPact() && owner instanceof Player player)
                    applySoulPact(living, player, filled, tag);

                // The mob is saved here, after the soul pact and before it is removed further
                // down, so the stored data reflects its live state.
                living.m_20223_(mobData);
                // Store the type id, read back when the mob is released
                ResourceLocation typeKey = ForgeRegistries.ENTITY_TYPES.getKey(living.m_6095_());
                // With no registry key, no "id" is written, and m_8060_ later cannot find a type
                // to respawn.
                if (typeKey != null) mobData.m_128359_("id", typeKey.toString());
                tag.m_128365_("CapturedEntity", mobData);
                // Health and max health are stored beside the saved data, taken after the soul
                // pact and before the mob is removed.
                tag.m_128350_("CapturedHealth", living.m_21223_());
                tag.m_128350_("CapturedMaxHealth", living.m_21233_());
                tag.m_128359_("VesselBoxAnimation", "animation.vessel_box.capture");

                // The custom name puts the mob's display name in front of the grade label.
                filled.m_41714_(Component.m_237113_(
                        living.m_5446_().getString() + " - Vessel Cube [Grade 5]"));

                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123748_,
                            living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(),
                            10, 0.25, 0.25, 0.25, 0);
                }

                // The mob is removed only after its data is saved and the particles are placed at
                // its position.
                living.m_146870_();

                // The filled box appears at the mob's position, going straight to the thrower only
                // with Retrieve and a player owner.
                if (hasRetrieve() && owner instanceof Player player)
                    giveOrDrop(filled, living.m_20185_(), living.m_20186_(), living.m_20189_());
                else
                    m_9236_().m_7967_(new ItemEntity(m_9236_(), living.m_20185_(), living.m_20186_(), living.m_20189_(), filled));

            } else {
                // On a failed roll the mob stays in the world, and the unchanged box is returned
                // after the particles and sound.
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123792_,
                            living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(),
                            8, 0.25, 0.25, 0.25, 0);
                }
                m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
                        SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
                dropBoxBack();
            }

            // Reached after both outcomes, so the projectile never survives an entity hit.
            m_146870_();

        } else {
            // Non-living targets just get the box back.
            dropBoxBack();
            m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        // When f_46443_ is set, only the parent behaviour runs.
        if (this.m_9236_().f_46443_) { super.m_8060_(hitResult); return; }

        if (boxStack.m_41782_() && boxStack.m_41783_().m_128441_("CapturedEntity")) {
            CompoundTag tag = boxStack.m_41783_();
            CompoundTag mobData = tag.m_128469_("CapturedEntity");

            // The "id" written at capture selects the type; an unregistered id leaves type null
            // and no mob is spawned.
            ResourceLocation id = new ResourceLocation(mobData.m_128461_("id"));
            EntityType<?> type =
                    ForgeRegistries.ENTITY_TYPES.containsKey(id)
                            ? ForgeRegistries.ENTITY_TYPES.getValue(id)
                            : null;

            LivingEntity owner = m_19749_() instanceof LivingEntity le ? le : null;

            if (type != null) {
                Entity mob = type.m_20615_(this.m_9236_());
                if (mob != null) {
                    mob.m_20258_(mobData);
                    Vec3 pos = hitResult.m_82450_();
                    // Placed 0.1 above the hit point with a random yaw from 0 to 360 and zero
                    // pitch.
                    mob.m_7678_(pos.f_82479_, pos.f_82480_ + 0.1, pos.f_82481_,
                            this.f_19796_.m_188501_() * 360, 0);
                    // The soul-pact owner is set to the current thrower's UUID, not the UUID
                    // stored under SoulPactOwner, and only when that key exists.
                    if (mob instanceof LivingEntity leMob
                            && owner instanceof Player player
                            && tag.m_128441_("SoulPactOwner"))
                        SoulPactOwnerHandler.setSoulPactOwner(leMob, player.m_20148_());
                    this.m_9236_().m_7967_(mob);
                }
            }

            // The empty box keeps the enchantments and BoundUUID, so a bound box can only recatch
            // the same mob.
            ItemStack emptyCube = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_5.get());
            if (boxStack.m_41782_()) {
                CompoundTag src = boxStack.m_41783_();
                if (src.m_128441_("Enchantments"))
                    emptyCube.m_41784_().m_128365_("Enchantments", src.m_128437_("Enchantments", 10));
                if (src.m_128441_("StoredEnchantments"))
                    emptyCube.m_41784_().m_128365_("StoredEnchantments", src.m_128437_("StoredEnchantments", 10));
                if (src.m_128441_("BoundUUID"))
                    emptyCube.m_41784_().m_128359_("BoundUUID", src.m_128461_("BoundUUID"));
            }

            // Given at the projectile's position with Retrieve and a player owner, otherwise
            // dropped there.
            if (hasRetrieve() && owner instanceof Player player)
                giveOrDrop(emptyCube, this.m_20185_(), this.m_20186_(), this.m_20189_());
            else
                m_9236_().m_7967_(new ItemEntity(m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), emptyCube));

        } else {
            // An empty box hitting a block just plays particles and a sound and comes back
            // unchanged.
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                Vec3 pos = hitResult.m_82450_();
                serverLevel.m_8767_(ParticleTypes.f_123796_,
                        pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, 0.2, 0.2, 0.2, 0);
            }
            m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
            dropBoxBack();
        }

        // Shared by both branches, so the projectile is removed after every server-side block hit.
        m_146870_();
    }

    private void applySoulPact(LivingEntity living, Player player, ItemStack filled, CompoundTag tag) {
        float max = living.m_21233_();

        // A tamable mob is only tamed if it has no owner yet; the cap is 100 max health for
        // passive kinds and 50 for the rest.
        if (living instanceof TamableAnimal tam) {
            if (!tam.m_21824_()) {
                boolean eligible = isPassive(living) ? max <= 100.0F : max <= 50.0F;
                if (eligible) {
                    // Tames it to the player and records the pact owner and the mob's UUID,
                    // binding the box to this mob.
                    tam.m_21828_(player);
                    tag.m_128359_("SoulPactOwner", player.m_20148_().toString());
                    tag.m_128359_("BoundUUID", living.m_20148_().toString());
                    filled.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
                }
            }
        } else if (isHostile(living)) {
            boolean eligible = max <= 50.0F;
            if (eligible) {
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
        // Checked after the parent tick, so a flag set during that tick's movement removes the
        // projectile at once.
        if (this.f_36703_) m_146870_();
    }

    public static VesselBoxThrownTier5Entity shoot(Level level, LivingEntity shooter,
            RandomSource rand) {
        VesselBoxThrownTier5Entity proj = new VesselBoxThrownTier5Entity(
                VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_5.get(), shooter, level);

        // Aimed along the shooter's m_20252_(1.0F) vector with power 1.5F and spread 0.0F.
        proj.m_6686_(shooter.m_20252_(1.0F).f_82479_,
                shooter.m_20252_(1.0F).f_82480_,
                shooter.m_20252_(1.0F).f_82481_,
                1.5F, 0.0F);

        proj.m_20225_(true);
        // These calls pass 0, which the overrides above would force anyway.
        proj.m_36781_(0.0);
        proj.m_36735_(0);

        // No stack is set here, so the projectile carries the plain PROJECTILE_ITEM box unless the
        // caller then calls setThrownStack.
        level.m_7967_(proj);
        level.m_6263_(null, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(),
                SoundEvents.f_12473_, SoundSource.PLAYERS, 1.0F, 1.0F);

        return proj;
    }
}
