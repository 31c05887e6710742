/*
 * A thrown projectile carries one box stack: hitting a living mob may capture it into a new filled
 * box, and hitting a block releases a stored mob and hands back an empty box. The stored stack
 * (boxStack) is the shared state. Both hit handlers read its tag for CapturedEntity, BoundUUID and
 * enchantments, and copy the enchantment lists and BoundUUID onto every new box they build.
 * Retrieve sends new boxes through giveOrDrop to a player owner. SoulPact, applied during capture
 * before the mob is saved, tames or marks the mob and binds the box to it. Every server-side hit
 * path ends by calling m_146870_ on the projectile.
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

/**
 * The overrides below pass 0 or false to super, or return false, whatever they are given, so this
 * arrow is only a carrier for the capture logic.
 */
public class VesselBoxThrownTier3Entity extends AbstractArrow implements ItemSupplier {
    /**
     * Shared static stack, returned by m_7941_ and used as the template for the default boxStack.
     */
    public static final ItemStack PROJECTILE_ITEM = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_3.get());

    /**
     * Replaced by setThrownStack, or by m_7378_ when the entity is loaded from a tag.
     */
    private ItemStack boxStack = PROJECTILE_ITEM.m_41777_();

    // Capture scaling:
    // Passive: full at 100% HP, no %-based scaling
    private static final float PASSIVE_BASE_AT_FULL = 1.00F;   // 100% at full HP
    private static final float PASSIVE_PER_PERCENT  = 0.00F;
    // Hostile: 45% at full HP, +0.75% per % missing HP
    private static final float HOSTILE_BASE_AT_FULL = 0.45F;
    private static final float HOSTILE_PER_PERCENT  = 0.0075F;

    /**
     * Spawned from a packet: the packet is ignored and the registered type is used.
     */
    public VesselBoxThrownTier3Entity(PlayMessages.SpawnEntity packet, Level world) {
        super(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_3.get(), world);
    }

    public VesselBoxThrownTier3Entity(EntityType<? extends VesselBoxThrownTier3Entity> type, Level world) {
        super(type, world);
    }

    /**
     * Used by shoot so the shooter becomes the owner that m_19749_ later returns.
     */
    public VesselBoxThrownTier3Entity(EntityType<? extends VesselBoxThrownTier3Entity> type, LivingEntity entity, Level world) {
        super(type, entity, world);
    }

    /**
     * The result of m_41777_ on the given stack is stored, and m_41764_(1) is applied to it. Every
     * tag and enchantment check in the hit handlers reads this field.
     */
    public void setThrownStack(ItemStack stack) {
        this.boxStack = stack.m_41777_();
        this.boxStack.m_41764_(1);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets the client build this entity through the packet constructor
        // above.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public ItemStack m_7846_() {
        // Returned as the ItemSupplier item, so the rendered item follows whatever stack was set.
        return this.boxStack;
    }

    @Override
    protected ItemStack m_7941_() {
        return PROJECTILE_ITEM;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saving boxStack under "Item" keeps a captured mob's data through a save and reload while
        // the box is in flight; m_7378_ reads it back from the same key.
        tag.m_128365_("Item", this.boxStack.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.boxStack = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    @Override
    public void m_36781_(double damage) { super.m_36781_(0.0D); }
    @Override
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    @Override
    protected void m_7761_(LivingEntity living) { }
    @Override
    public boolean m_36792_() { return false; }
    @Override
    public void m_36762_(boolean critical) { super.m_36762_(false); }
    @Override
    public void m_36735_(int knockback) { super.m_36735_(0); }

    // --- Helpers for enchantments & fallback drop ---

    private boolean hasRetrieve() {
        // True for any level of the enchantment above zero on the stored stack.
        return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.RETRIEVE.get(), this.boxStack) > 0;
    }
    private boolean hasSoulPact() {
        return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.SOULPACT.get(), this.boxStack) > 0;
    }

    private void giveOrDrop(ItemStack stack, double x, double y, double z) {
        // owner is null when the shooter is missing or not a LivingEntity; that case and any
        // non-player owner drop the stack as an item entity.
        LivingEntity owner = (this.m_19749_() instanceof LivingEntity le) ? le : null;
        if (owner instanceof Player player) {
            // If m_36054_ reports false, the stack becomes an item entity at the given position
            // instead.
            if (!player.m_150109_().m_36054_(stack)) {
                this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), x, y, z, stack));
            }
        } else {
            this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), x, y, z, stack));
        }
    }

    private void dropBoxBack() {
        // Always goes through giveOrDrop, so a returned box reaches a player owner whether or not
        // it has Retrieve.
        giveOrDrop(this.boxStack.m_41777_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
    }

    // --- Capture category & chance helpers ---

    private boolean isPassive(LivingEntity target) {
        // Passive means one of six water or creature categories, plus two specific entity types
        // matched by identity whatever their category.
        MobCategory cat = target.m_6095_().m_20674_();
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
        // Only MONSTER counts as hostile; other categories fall to the neutral rates in
        // shouldCapture.
        return target.m_6095_().m_20674_() == MobCategory.MONSTER;
    }

    private boolean shouldCapture(LivingEntity target, LivingEntity owner) {
        // Deny mobs with max health over 100
        float max = target.m_21233_();
        // This check runs before the pet rule, so an owned pet with max health over 100 is still
        // refused.
        if (max > 100.0F) return false;
        // Owned pets are always captured, as long as max health is within the limit
        if (target instanceof TamableAnimal tam && owner instanceof Player player && tam.m_21830_(player)) {
            return true;
        }

        // Guard divide-by-zero
        float hp = target.m_21223_();
        if (max <= 0.0F) return false;

        // Example: 5 HP of 20 gives (1 − 0.25) × 100 = 75 percent lost.
        float lostPercent = (1.0F - hp / max) * 100.0F;

        float base;
        float perPercent;
        if (isPassive(target)) {
            base = PASSIVE_BASE_AT_FULL;
            perPercent = PASSIVE_PER_PERCENT;
        } else if (isHostile(target)) {
            base = HOSTILE_BASE_AT_FULL;
            perPercent = HOSTILE_PER_PERCENT;
        } else {
            // Unknown/neutral -> conservative default
            base = 0.05F;
            // Neutral example: at 50% HP the chance is 0.05 + 50 × 0.003 = 0.20.
            perPercent = 0.003F;
        }

        float chance = Math.min(base + (lostPercent * perPercent), 0.99F);
        // Each call draws a new random float from m_188501_, so repeated throws reroll
        // independently.
        return this.f_19796_.m_188501_() < chance;
    }

    // Entity hit: capture attempt (server only)
    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        // Returns early when the level's f_46443_ flag is set, so no capture work or item drops
        // happen there.
        if (this.m_9236_().f_46443_) return;
        Entity hit = hitResult.m_82443_();
        if (!(hit instanceof LivingEntity living)) {
            dropBoxBack();
            this.m_146870_();
            return;
        }

        // Existing tag for decision making; also detect bound UUID mismatch
        CompoundTag existingTag = this.boxStack.m_41782_() ? this.boxStack.m_41783_() : null;

        // A box that already holds a mob is returned unused rather than overwritten.
        if (existingTag != null && existingTag.m_128441_("CapturedEntity")) {
            dropBoxBack();
            this.m_146870_();
            return;
        }

        if (existingTag != null && existingTag.m_128441_("BoundUUID")) {
            // UUID.fromString throws on a malformed value, and that exception leaves this method.
            UUID bound = UUID.fromString(existingTag.m_128461_("BoundUUID"));
            if (!living.m_20148_().equals(bound)) {
                dropBoxBack();
                this.m_146870_();
                return;
            }
        }

        // A null or non-player owner skips the pet rule in shouldCapture and the SoulPact and
        // Retrieve branches. The capture condition draws its random roll before the m_20223_ check
        // runs.
        LivingEntity owner = (this.m_19749_() instanceof LivingEntity le) ? le : null;

        // A mob that can't be saved (a player, or one riding something) can't be caught.
        if (shouldCapture(living, owner) && living.m_20223_(new CompoundTag())) {
            // Build the filled cube and copy relevant NBT (enchants, bound UUID)
            ItemStack filled = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_3.get());

            if (this.boxStack.m_41782_()) {
                CompoundTag src = this.boxStack.m_41783_();
                if (src.m_128441_("Enchantments")) {
                    // Type 10 selects a list of compound tags, the form the enchantment lists are
                    // read and copied in.
                    filled.m_41784_().m_128365_("Enchantments", src.m_128437_("Enchantments", 10));
                }
                if (src.m_128441_("StoredEnchantments")) {
                    filled.m_41784_().m_128365_("StoredEnchantments", src.m_128437_("StoredEnchantments", 10));
                }
                if (src.m_128441_("BoundUUID")) {
                    filled.m_41784_().m_128359_("BoundUUID", src.m_128461_("BoundUUID"));
                }
            }

            // applySoulPact writes SoulPactOwner and BoundUUID into this same tag before the mob
            // data is added.
            CompoundTag tag = filled.m_41784_();
            CompoundTag mobData = new CompoundTag();
            // This runs before the mob is saved, so the stored data keeps the taming. applySoulPact
            // adds SoulPactOwner and BoundUUID to the same tag.
            if (hasSoulPact() && owner instanceof Player player) {
                applySoulPact(living, player, filled, tag);
            }

            // The m_20223_ call in the condition wrote into a throwaway tag and only gated the
            // capture; this call fills the tag that is kept.
            living.m_20223_(mobData);
            tag.m_128365_("CapturedEntity", mobData);
            tag.m_128350_("CapturedHealth", living.m_21223_());
            // Also store original max health for future fallback
            tag.m_128350_("CapturedMaxHealth", living.m_21233_());
            tag.m_128359_("VesselBoxAnimation", "animation.vessel_box.capture");

            filled.m_41714_(Component.m_237113_(living.m_5446_().getString() + " - Vessel Cube [Grade 3]"));

            // Spawn feedback particles on the server
            if (this.m_9236_() instanceof ServerLevel server) {
                // Ten particles at the mob's mid-height, spread 0.25 on each axis.
                server.m_8767_(ParticleTypes.f_123748_, living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(), 10, 0.25, 0.25, 0.25, 0.0);
            }

            // Called on the mob only after its data has been stored in the box tag.
            living.m_146870_();

            if (hasRetrieve() && owner instanceof Player player) {
                // Without Retrieve, or with no player owner, the filled box drops at the mob's
                // position.
                giveOrDrop(filled, living.m_20185_(), living.m_20186_(), living.m_20189_());
            } else {
                this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), living.m_20185_(), living.m_20186_(), living.m_20189_(), filled));
            }
        } else {
            // Capture failed: show particles and drop intact cube
            if (this.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123792_, living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(), 8, 0.25, 0.25, 0.25, 0.0);
            }
            // The failure sound plays at the mob, and the unchanged stored stack is then returned
            // through dropBoxBack.
            this.m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
            dropBoxBack();
        }

        // Reached after either a successful or a failed capture.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        // Here the superclass handles the hit and the projectile is not passed to m_146870_.
        if (this.m_9236_().f_46443_) { super.m_8060_(hit); return; }

        if (this.boxStack.m_41782_() && this.boxStack.m_41783_().m_128441_("CapturedEntity")) {
            CompoundTag tag = this.boxStack.m_41783_();
            CompoundTag mobData = tag.m_128469_("CapturedEntity");
            ResourceLocation id = new ResourceLocation(mobData.m_128461_("id"));
            // An id missing from the registry gives null: no mob is spawned, yet the empty box
            // below is still returned without the stored data.
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
            LivingEntity owner = (this.m_19749_() instanceof LivingEntity le) ? le : null;

            if (type != null) {
                Entity mob = type.m_20615_(this.m_9236_());
                if (mob != null) {
                    mob.m_20258_(mobData);
                    // Apply SoulPact before adding to world so Forge events can see it
                    Vec3 pos = hit.m_82450_();
                    // Placed 0.1 above the hit point with a random yaw from 0 to 360.
                    mob.m_7678_(pos.f_82479_, pos.f_82480_ + 0.1, pos.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);

                    if (mob instanceof LivingEntity leMob && owner instanceof Player player) {
                        if (tag.m_128441_("SoulPactOwner")) {
                            // The UUID applied is the current thrower's, not the one stored in
                            // SoulPactOwner, and only when the thrower is a player.
                            SoulPactOwnerHandler.setSoulPactOwner(leMob, player.m_20148_());
                        }
                    }

                    this.m_9236_().m_7967_(mob); // Only add after everything is set
                }
            }

            // Built without CapturedEntity so it can capture again. A kept BoundUUID means a later
            // entity hit only proceeds for that one entity.
            ItemStack emptyCube = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_3.get());

            if (this.boxStack.m_41782_()) {
                CompoundTag src = this.boxStack.m_41783_();
                if (src.m_128441_("Enchantments")) {
                    emptyCube.m_41784_().m_128365_("Enchantments", src.m_128437_("Enchantments", 10));
                }
                if (src.m_128441_("StoredEnchantments")) {
                    emptyCube.m_41784_().m_128365_("StoredEnchantments", src.m_128437_("StoredEnchantments", 10));
                }
                // Preserve the bound entity UUID for the empty cube
                if (src.m_128441_("BoundUUID")) {
                    emptyCube.m_41784_().m_128359_("BoundUUID", src.m_128461_("BoundUUID"));
                }
            }

            if (hasRetrieve() && owner instanceof Player player) {
                giveOrDrop(emptyCube, this.m_20185_(), this.m_20186_(), this.m_20189_());
            } else {
                this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), emptyCube));
            }
        } else {
            if (this.m_9236_() instanceof ServerLevel server) {
                Vec3 pos = hit.m_82450_();
                // An empty box hitting a block gives twelve particles at the hit point and comes
                // back via dropBoxBack.
                server.m_8767_(ParticleTypes.f_123796_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, 0.2, 0.2, 0.2, 0.0);
            }
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
            dropBoxBack();
        }

        this.m_146870_();
    }

    private void applySoulPact(LivingEntity living, Player player, ItemStack filled, CompoundTag tag) {
        // shouldCapture has already refused max health over 100, so the passive limit of 100
        // always passes here. Tamable non-passive mobs and hostiles need 50 or less.
        float max = living.m_21233_();
        if (living instanceof TamableAnimal tam) {
            // Already tamed animals keep their owner and get no SoulPactOwner or BoundUUID.
            if (!tam.m_21824_()) { // not already tamed
                boolean eligible = isPassive(living) ? (max <= 100f) : (max <= 50f);
                if (eligible) {
                    tam.m_21828_(player);
                    tag.m_128359_("SoulPactOwner", player.m_20148_().toString());
                    tag.m_128359_("BoundUUID", living.m_20148_().toString());
                    // BoundUUID is written through both the passed tag and filled's own tag.
                    filled.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
                }
            }
            return;
        }
        if (isHostile(living)) {
            boolean eligible = max <= 50f;
            if (eligible) {
                // A hostile gets its soul pact owner set through SoulPactOwnerHandler rather than
                // through taming.
                SoulPactOwnerHandler.setSoulPactOwner(living, player.m_20148_());
                tag.m_128359_("SoulPactOwner", player.m_20148_().toString());
                tag.m_128359_("BoundUUID", living.m_20148_().toString());
                filled.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
            }
            return;
        }
        // Passive or other: ignore
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Remove projectile once it is stuck in the ground
        if (this.f_36703_) {
            this.m_146870_();
        }
    }

    /**
     * The new projectile holds the default PROJECTILE_ITEM-based stack. Callers who want
     * enchantments or a stored mob to travel with it must call setThrownStack on the result.
     */
    public static VesselBoxThrownTier3Entity shoot(Level level, LivingEntity shooter, RandomSource rand) {
        VesselBoxThrownTier3Entity proj = new VesselBoxThrownTier3Entity(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_3.get(), shooter, level);
        // Fired along the shooter's m_20252_(1.0F) direction at speed 1.5 with 0 inaccuracy.
        proj.m_6686_(shooter.m_20252_(1.0F).f_82479_, shooter.m_20252_(1.0F).f_82480_, shooter.m_20252_(1.0F).f_82481_, 1.5F, 0.0F);
        proj.m_20225_(true);
        proj.m_36781_(0.0);
        proj.m_36735_(0);
        level.m_7967_(proj);
        level.m_6263_(null, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 1.0F, 1.0F);
        return proj;
    }
}
