/*
 * A projectile that carries one vessel box stack and resolves on its first hit. On a living entity
 * it may capture the mob into a fresh box stack, or it hands the unchanged box back. On a block it
 * releases any mob stored in the box and returns an empty box, or it just returns the box.
 * Enchantments on boxStack decide what happens: RETRIEVE routes the result through giveOrDrop, and
 * SOULPACT ties the caught mob to the thrower. The hit handlers and the tick step all remove the
 * projectile, so each throw resolves once.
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

public class VesselBoxThrownTier1Entity extends AbstractArrow implements ItemSupplier {
    /**
     * Shared by every instance; m_7941_ returns this very object, so it must not be changed in
     * place.
     */
    public static final ItemStack PROJECTILE_ITEM = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_1.get());

    /**
     * Starts from PROJECTILE_ITEM and is replaced by setThrownStack or by the loading override.
     * The hit handlers read its tag for captured mob data, binding and enchantments.
     */
    private ItemStack boxStack = PROJECTILE_ITEM.m_41777_();

    /**
     * At full health a passive target is caught with chance 0.70, and each percent of health lost
     * adds 0.01; hostile targets start at 0.15 and gain 0.005 per percent.
     */
    private static final float PASSIVE_BASE_AT_FULL = 0.70f;
    private static final float PASSIVE_PER_PERCENT  = 0.01f;
    private static final float HOSTILE_BASE_AT_FULL = 0.15f;
    private static final float HOSTILE_PER_PERCENT  = 0.005f;

    public VesselBoxThrownTier1Entity(PlayMessages.SpawnEntity packet, Level world) {
        super(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_1.get(), world);
    }

    public VesselBoxThrownTier1Entity(EntityType<? extends VesselBoxThrownTier1Entity> type, Level world) {
        super(type, world);
    }

    public VesselBoxThrownTier1Entity(EntityType<? extends VesselBoxThrownTier1Entity> type, LivingEntity entity, Level world) {
        super(type, entity, world);
    }

    /**
     * Callers should run this after shoot; otherwise the projectile carries the plain default box
     * without enchantments or a stored mob.
     */
    public void setThrownStack(ItemStack stack) {
        this.boxStack = stack.m_41777_();
        this.boxStack.m_41764_(1);
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public ItemStack m_7846_() { return boxStack; }

    @Override
    protected ItemStack m_7941_() { return PROJECTILE_ITEM; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stored under "Item" and read back from the same key by m_7378_, so a saved projectile
        // keeps its box data; the two keys must match.
        tag.m_128365_("Item", boxStack.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        boxStack = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    /**
     * Together these overrides ignore their arguments and pin the values at 0 or false, and
     * m_7761_ does nothing.
     */
    @Override public void m_36781_(double d) { super.m_36781_(0.0D); }
    @Override public boolean m_6469_(DamageSource src, float amt) { return false; }
    @Override protected void m_7761_(LivingEntity entity) {}
    @Override public boolean m_36792_() { return false; }
    @Override public void m_36762_(boolean value) { super.m_36762_(false); }
    @Override public void m_36735_(int k) { super.m_36735_(0); }

    private boolean hasRetrieve() {
        return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.RETRIEVE.get(), boxStack) > 0;
    }
    private boolean hasSoulPact() {
        return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.SOULPACT.get(), boxStack) > 0;
    }

    /**
     * A player owner first gets m_36054_ on their inventory, and the item drops at (x, y, z) only
     * if that returns false. Any other owner, or none, always drops it there.
     */
    private void giveOrDrop(ItemStack stack, double x, double y, double z) {
        LivingEntity owner = m_19749_() instanceof LivingEntity le ? le : null;
        if (owner instanceof Player player) {
            if (!player.m_150109_().m_36054_(stack)) {
                this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), x, y, z, stack));
            }
        } else {
            this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), x, y, z, stack));
        }
    }

    private void dropBoxBack() {
        giveOrDrop(boxStack.m_41777_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
    }

    /**
     * Passive means one of six water, land or ambient mob categories, plus two entity types listed
     * one by one.
     */
    private boolean isPassive(LivingEntity target) {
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
        return target.m_6095_().m_20674_() == MobCategory.MONSTER;
    }

    /**
     * Targets with more than 100 max health are never caught, even tamed ones. A pet the thrower
     * owns is always caught. Example: a hostile mob with 20 max and 10 current health has lost
     * 50%, so its chance is 0.15 + 50 × 0.005 = 0.40. A passive mob at 5 of 20 gets 0.70 + 0.75 =
     * 1.45, capped to 0.99.
     */
    private boolean shouldCapture(LivingEntity target, LivingEntity owner) {
        float max = target.m_21233_();
        if (max > 100f) return false;
        if (target instanceof TamableAnimal tam && owner instanceof Player player && tam.m_21830_(player)) return true;

        float hp = target.m_21223_();
        // This sits after the tamed check but before the division, so a zero max health can't
        // divide by zero.
        if (max <= 0f) return false;
        float lostPercent = (1f - (hp / max)) * 100f;

        // capture chance grows with the percentage of health the target has lost
        float base, perPercent;
        if (isPassive(target)) { base = PASSIVE_BASE_AT_FULL; perPercent = PASSIVE_PER_PERCENT; }
        else if (isHostile(target)) { base = HOSTILE_BASE_AT_FULL; perPercent = HOSTILE_PER_PERCENT; }
        else { base = 0.05f; perPercent = 0.003f; }

        float chance = Math.min(base + lostPercent * perPercent, 0.99f);
        return this.f_19796_.m_188501_() < chance;
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        // Hits are resolved only when f_46443_ is false; otherwise nothing happens here.
        if (this.m_9236_().f_46443_) return;
        Entity hit = hitResult.m_82443_();

        if (hit instanceof LivingEntity living) {
            CompoundTag existingTag = boxStack.m_41782_() ? boxStack.m_41783_() : null;
            // A box that already holds a mob captures nothing here and comes back as it was.
            if (existingTag != null && existingTag.m_128441_("CapturedEntity")) {
                dropBoxBack();
                this.m_146870_();
                return;
            }

            // A bound box only captures the mob whose UUID it stores; any other target gets the
            // box back. UUID.fromString throws if the stored string is malformed.
            if (existingTag != null && existingTag.m_128441_("BoundUUID")) {
                UUID bound = UUID.fromString(existingTag.m_128461_("BoundUUID"));
                if (!living.m_20148_().equals(bound)) {
                    dropBoxBack();
                    this.m_146870_();
                    return;
                }
            }

            LivingEntity owner = m_19749_() instanceof LivingEntity le ? le : null;

            // A mob that can't be saved (a player, or one riding something) can't be caught.
            if (shouldCapture(living, owner) && living.m_20223_(new CompoundTag())) {
                // The new stack copies only Enchantments, StoredEnchantments and BoundUUID from
                // the thrown box; other tag data is dropped.
                ItemStack filled = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_1.get());
                if (boxStack.m_41782_()) {
                    CompoundTag src = boxStack.m_41783_();
                    if (src.m_128441_("Enchantments")) filled.m_41784_().m_128365_("Enchantments", src.m_128437_("Enchantments", 10));
                    if (src.m_128441_("StoredEnchantments")) filled.m_41784_().m_128365_("StoredEnchantments", src.m_128437_("StoredEnchantments", 10));
                    if (src.m_128441_("BoundUUID")) filled.m_41784_().m_128359_("BoundUUID", src.m_128461_("BoundUUID"));
                }

                CompoundTag tag = filled.m_41784_();
                CompoundTag mobData = new CompoundTag();
                // Soul pact needs both the enchantment and a player thrower; it may add
                // SoulPactOwner and BoundUUID to the tag.
                if (hasSoulPact() && owner instanceof Player player) {
                    applySoulPact(living, player, filled, tag);
                }

                // The mob is saved after the soul pact step and before it is removed, so the
                // stored data reflects its state at the moment of capture, taming included.
                living.m_20223_(mobData);
                tag.m_128365_("CapturedEntity", mobData);
                // Health is kept apart from the mob data so it can be read without the full
                // record.
                tag.m_128350_("CapturedHealth", living.m_21223_());
                tag.m_128350_("CapturedMaxHealth", living.m_21233_());
                tag.m_128359_("VesselBoxAnimation", "animation.vessel_box.capture");

                // The display name begins with the mob's current name, so a renamed mob keeps its
                // custom name in the label.
                filled.m_41714_(Component.m_237113_(living.m_5446_().getString() + " - Vessel Cube [Grade 1]"));

                if (this.m_9236_() instanceof ServerLevel server) {
                    server.m_8767_(ParticleTypes.f_123748_, living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(), 10, 0.25, 0.25, 0.25, 0.0);
                }

                // The mob is removed only after its data is stored in the box.
                living.m_146870_();

                // Without RETRIEVE, or without a player thrower, the filled box always drops where
                // the mob stood.
                if (hasRetrieve() && owner instanceof Player player) {
                    giveOrDrop(filled, living.m_20185_(), living.m_20186_(), living.m_20189_());
                } else {
                    this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), living.m_20185_(), living.m_20186_(), living.m_20189_(), filled));
                }
            } else {
                // A failed capture gives particles and a sound at the target, and the box returns
                // unchanged.
                if (this.m_9236_() instanceof ServerLevel server) {
                    server.m_8767_(ParticleTypes.f_123792_, living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(), 8, 0.25, 0.25, 0.25, 0.0);
                }
                this.m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);
                dropBoxBack();
            }
            this.m_146870_();
            return;
        }

        // Hits on anything that is not a living entity just return the box.
        dropBoxBack();
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        // Only server-side hits run the release logic; the other branch defers to the parent
        // handler.
        if (this.m_9236_().f_46443_) { super.m_8060_(hit); return; }

        if (boxStack.m_41782_() && boxStack.m_41783_().m_128441_("CapturedEntity")) {
            CompoundTag tag = boxStack.m_41783_();
            CompoundTag mobData = tag.m_128469_("CapturedEntity");
            ResourceLocation id = new ResourceLocation(mobData.m_128461_("id"));
            // An id that isn't in the entity registry spawns nothing, but the empty box is still
            // returned below, so that mob's data is lost.
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
            LivingEntity owner = m_19749_() instanceof LivingEntity le ? le : null;

            if (type != null) {
                Entity mob = type.m_20615_(this.m_9236_());
                if (mob != null) {
                    mob.m_20258_(mobData);
                    Vec3 pos = hit.m_82450_();
                    // The mob appears 0.1 above the hit point, with yaw drawn at random from 0 to
                    // 360 degrees.
                    mob.m_7678_(pos.f_82479_, pos.f_82480_ + 0.1, pos.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);

                    // The SoulPactOwner value in the tag only gates this step; the owner set is
                    // whoever threw the box this time.
                    if (mob instanceof LivingEntity leMob && owner instanceof Player player && tag.m_128441_("SoulPactOwner")) {
                        SoulPactOwnerHandler.setSoulPactOwner(leMob, player.m_20148_());
                    }
                    this.m_9236_().m_7967_(mob);
                }
            }

            // BoundUUID carries over, so after release the empty box will only catch the same mob
            // again.
            ItemStack emptyCube = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_1.get());
            if (boxStack.m_41782_()) {
                CompoundTag src = boxStack.m_41783_();
                if (src.m_128441_("Enchantments")) emptyCube.m_41784_().m_128365_("Enchantments", src.m_128437_("Enchantments", 10));
                if (src.m_128441_("StoredEnchantments")) emptyCube.m_41784_().m_128365_("StoredEnchantments", src.m_128437_("StoredEnchantments", 10));
                if (src.m_128441_("BoundUUID")) emptyCube.m_41784_().m_128359_("BoundUUID", src.m_128461_("BoundUUID"));
            }

            // The same RETRIEVE rule as capture applies: only a player thrower gets the box
            // through giveOrDrop.
            if (hasRetrieve() && owner instanceof Player player) {
                giveOrDrop(emptyCube, this.m_20185_(), this.m_20186_(), this.m_20189_());
            } else {
                this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), emptyCube));
            }
        } else {
            if (this.m_9236_() instanceof ServerLevel server) {
                Vec3 pos = hit.m_82450_();
                server.m_8767_(ParticleTypes.f_123796_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, 0.2, 0.2, 0.2, 0.0);
            }
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);
            dropBoxBack();
        }
        this.m_146870_();
    }

    /**
     * Tamable mobs already tamed are left alone. Untamed ones qualify at up to 100 max health if
     * passive, or up to 50 otherwise. Qualifying ones are tamed to the player, and both owner and
     * mob UUIDs are written. Hostile mobs that can't be tamed qualify at up to 50 and get their
     * owner set through SoulPactOwnerHandler. Any other mob is left untouched.
     */
    private void applySoulPact(LivingEntity living, Player player, ItemStack filled, CompoundTag tag) {
        float max = living.m_21233_();
        if (living instanceof TamableAnimal tam) {
            if (!tam.m_21824_()) {
                boolean eligible = isPassive(living) ? (max <= 100f) : (max <= 50f);
                if (eligible) {
                    tam.m_21828_(player);
                    tag.m_128359_("SoulPactOwner", player.m_20148_().toString());
                    tag.m_128359_("BoundUUID", living.m_20148_().toString());
                    filled.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
                }
            }
            return;
        }
        if (isHostile(living)) {
            boolean eligible = (max <= 50f);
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
        // Once f_36703_ is set after the parent tick, the projectile removes itself without
        // returning the box.
        if (this.f_36703_) this.m_146870_();
    }

    /**
     * This builds, aims and adds the projectile to the level, then plays a throw sound at the
     * shooter. The aim reads shooter.m_20252_(1.0F) three times, once each for x, y and z, and
     * passes 1.5F and 0.0F as the last two values.
     */
    public static VesselBoxThrownTier1Entity shoot(Level level, LivingEntity shooter, RandomSource rand) {
        VesselBoxThrownTier1Entity proj = new VesselBoxThrownTier1Entity(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_1.get(), shooter, level);
        proj.m_6686_(shooter.m_20252_(1.0F).f_82479_, shooter.m_20252_(1.0F).f_82480_, shooter.m_20252_(1.0F).f_82481_, 1.5F, 0.0F);
        proj.m_20225_(true);
        proj.m_36781_(0.0D);
        proj.m_36735_(0);
        level.m_7967_(proj);
        level.m_6263_(null, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 1.0F, 1.0F);
        return proj;
    }
}
