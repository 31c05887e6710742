/*
 * Throwable grade 6 vessel box that catches and releases mobs on the server. When it hits a living
 * mob, it rolls a capture, saves the mob into a fresh cube and removes the mob. When a box that
 * holds a mob hits a block, it rebuilds that mob at the hit point and hands back an empty cube.
 * The carried stack in boxStack is the shared state: setThrownStack fills it, the save and load
 * overrides keep it, and both hit handlers read its CapturedEntity, BoundUUID and enchantment
 * tags. Every server-side hit path ends by removing the projectile, and the damage, knockback and
 * crit overrides keep it harmless.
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

public class VesselBoxThrownTier6Entity extends AbstractArrow implements ItemSupplier {
    /**
     * Shared template stack; instances copy it rather than edit it, since one static stack backs
     * every projectile.
     */
    public static final ItemStack PROJECTILE_ITEM =
            new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_6.get());

    /**
     * The box this projectile carries, with its NBT; it starts as a plain copy until
     * setThrownStack replaces it.
     */
    private ItemStack boxStack = PROJECTILE_ITEM.m_41777_();

    /**
     * With a base of 1.00 and a slope of 0.00, shouldCapture gets 1.00 at any health, which its
     * 0.99 cap turns into a 99% catch chance.
     */
    private static final float PASSIVE_BASE_AT_FULL = 1.00f;
    private static final float PASSIVE_PER_PERCENT = 0.00f;

    private static final float HOSTILE_BASE_AT_FULL = 1.00f;
    private static final float HOSTILE_PER_PERCENT = 0.00f;

    /**
     * Client-side constructor used with the Forge spawn packet; the packet's contents are not
     * read, only the registered type is used.
     */
    public VesselBoxThrownTier6Entity(PlayMessages.SpawnEntity packet, Level world) {
        super(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_6.get(), world);
    }

    public VesselBoxThrownTier6Entity(EntityType<? extends VesselBoxThrownTier6Entity> type, Level world) {
        super(type, world);
    }

    public VesselBoxThrownTier6Entity(EntityType<? extends VesselBoxThrownTier6Entity> type,
                                      LivingEntity entity, Level world) {
        super(type, entity, world);
    }

    /**
     * Copies the given stack and sets the copy's count to 1, so a stack of several boxes still
     * puts exactly one box in flight.
     */
    public void setThrownStack(ItemStack stack) {
        this.boxStack = stack.m_41777_();
        this.boxStack.m_41764_(1);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is needed so the client builds this modded entity through its
        // packet constructor.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public ItemStack m_7846_() {
        // Item shown for the flying projectile: the carried box, so a filled or enchanted box
        // looks like itself in flight.
        return this.boxStack;
    }

    @Override
    protected ItemStack m_7941_() {
        // Pickup item is the plain template, not the carried stack.
        return PROJECTILE_ITEM;
    }

    /**
     * The carried box is saved with the projectile, so a world save or chunk unload in flight
     * keeps what it holds.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Item", this.boxStack.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Mirrors the save above by reading the "Item" compound back into boxStack.
        this.boxStack = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    /**
     * These overrides force zero damage, no crits and no knockback, and refuse incoming damage, so
     * the box never hurts what it hits even if a caller sets these values.
     */
    @Override
    public void m_36781_(double damage) { super.m_36781_(0.0D); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    @Override
    protected void m_7761_(LivingEntity entity) {}

    @Override
    public boolean m_36792_() { return false; }

    @Override
    public void m_36762_(boolean critical) { super.m_36762_(false); }

    @Override
    public void m_36735_(int knockback) { super.m_36735_(0); }

    private boolean hasRetrieve() {
        // A level above zero of the Retrieve enchantment on the carried box counts as having it.
        return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.RETRIEVE.get(), this.boxStack) > 0;
    }

    private boolean hasSoulPact() {
        return EnchantmentHelper.m_44843_(VesselBoxesModEnchantments.SOULPACT.get(), this.boxStack) > 0;
    }

    private void giveOrDrop(ItemStack stack, double dropX, double dropY, double dropZ) {
        // A player owner gets the stack into the inventory, falling back to a drop at the given
        // point when the inventory add returns false. A non-player owner or no owner always means
        // a drop.
        Entity owner = this.m_19749_();
        LivingEntity living = (owner instanceof LivingEntity le) ? le : null;
        if (living instanceof Player playerEntity) {
            if (!playerEntity.m_150109_().m_36054_(stack)) {
                m_9236_().m_7967_(new ItemEntity(m_9236_(), dropX, dropY, dropZ, stack));
            }
        } else {
            m_9236_().m_7967_(new ItemEntity(m_9236_(), dropX, dropY, dropZ, stack));
        }
    }

    // Gives a copy of the thrown cube back to the owner, or drops it here
    private void dropBoxBack() {
        // The copy leaves boxStack itself unchanged for any later reads in the same hit.
        giveOrDrop(this.boxStack.m_41777_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
    }

    private boolean isPassive(LivingEntity entity) {
        // Passive means one of six water or land creature categories, or one of two listed entity
        // types. It decides the catch formula and the Soul Pact health limit.
        MobCategory cat = entity.m_6095_().m_20674_();
        return cat == MobCategory.CREATURE
                || cat == MobCategory.AMBIENT
                || cat == MobCategory.AXOLOTLS
                || cat == MobCategory.UNDERGROUND_WATER_CREATURE
                || cat == MobCategory.WATER_AMBIENT
                || cat == MobCategory.WATER_CREATURE
                || entity.m_6095_() == EntityType.f_20492_
                || entity.m_6095_() == EntityType.f_20494_;
    }

    private boolean isHostile(LivingEntity entity) {
        // Only the MONSTER category counts as hostile; mobs that are neither passive nor hostile
        // use the fallback formula in shouldCapture.
        return entity.m_6095_().m_20674_() == MobCategory.MONSTER;
    }

    /**
     * Fallback example: a mob with 20 max health at 5 health has lost 75%, giving a chance of 0.05
     * + 75 × 0.003 = 0.275. The roll is a float in [0, 1) that must fall below the chance.
     */
    private boolean shouldCapture(LivingEntity entity, LivingEntity owner) {
        float maxHealth = entity.m_21233_();
        // Mobs above 100 max health are never caught, and this test comes before the pet check, so
        // it applies even to the owner's own pet.
        if (maxHealth > 100.0F) return false;

        // A tamed animal owned by the throwing player is caught with no roll.
        if (entity instanceof TamableAnimal pet && owner instanceof Player playerOwner && pet.m_21830_(playerOwner)) {
            return true;
        }

        float currentHealth = entity.m_21223_();
        // Guards the division below against a zero or negative max health.
        if (maxHealth <= 0) return false;
        float lostPercent = (1.0f - currentHealth / maxHealth) * 100.0f;

        float chance;
        if (isPassive(entity)) {
            chance = PASSIVE_BASE_AT_FULL + lostPercent * PASSIVE_PER_PERCENT;
        } else if (isHostile(entity)) {
            chance = HOSTILE_BASE_AT_FULL + lostPercent * HOSTILE_PER_PERCENT;
        } else {
            chance = 0.05f + lostPercent * 0.003f;
        }
        // The cap leaves at least a 1% chance to fail for every mob that reaches the roll.
        chance = Math.min(chance, 0.99f);
        return this.f_19796_.m_188501_() < chance;
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        // Capture runs only on the server; the client copy does nothing here.
        if (m_9236_().f_46443_) return;

        Entity hit = hitResult.m_82443_();
        // Hitting a non-living entity returns the box and ends the flight.
        if (!(hit instanceof LivingEntity living)) {
            dropBoxBack();
            this.m_146870_();
            return;
        }

        CompoundTag existingTag = this.boxStack.m_41782_() ? this.boxStack.m_41783_() : null;

        // A box that already holds a mob comes back as it is when it hits an entity. Release
        // happens only in the block-hit path.
        if (existingTag != null && existingTag.m_128441_("CapturedEntity")) {
            dropBoxBack();
            this.m_146870_();
            return;
        }

        // A box bound by a Soul Pact only works on the mob with that UUID; any other mob gets the
        // box back unused.
        boolean boundToRightMob = true;
        if (existingTag != null && existingTag.m_128441_("BoundUUID")) {
            UUID bound = UUID.fromString(existingTag.m_128461_("BoundUUID"));
            if (!living.m_20148_().equals(bound)) boundToRightMob = false;
        }

        if (!boundToRightMob) {
            dropBoxBack();
            this.m_146870_();
            return;
        }

        Entity owner = this.m_19749_();
        LivingEntity livingOwner = (owner instanceof LivingEntity le) ? le : null;

        // A mob that can't be saved (a player, or one riding something) can't be caught.
        if (shouldCapture(living, livingOwner) && living.m_20223_(new CompoundTag())) {
            // The new cube starts bare and takes over only the enchantments and BoundUUID, so the
            // old custom name and other tags do not carry over. The capture roll has already been
            // made before the trial save succeeded.
            ItemStack captureCube = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_6.get());

            if (this.boxStack.m_41782_()) {
                CompoundTag srcTag = this.boxStack.m_41783_();
                if (srcTag.m_128441_("Enchantments")) {
                    // Type 10 asks for a list of compound tags, the form enchantment entries use.
                    captureCube.m_41784_().m_128365_("Enchantments", srcTag.m_128437_("Enchantments", 10));
                }
                if (srcTag.m_128441_("StoredEnchantments")) {
                    captureCube.m_41784_().m_128365_("StoredEnchantments", srcTag.m_128437_("StoredEnchantments", 10));
                }
                if (srcTag.m_128441_("BoundUUID")) {
                    captureCube.m_41784_().m_128359_("BoundUUID", srcTag.m_128461_("BoundUUID"));
                }
            }

            // This is the cube's own tag compound, so applySoulPact and the lines below write into
            // the same data the cube carries.
            CompoundTag tag = captureCube.m_41784_();
            CompoundTag mobData = new CompoundTag();
            // Soul Pact applies only when the thrower is a player.
            if (hasSoulPact() && livingOwner instanceof Player playerOwner) {
                applySoulPact(living, playerOwner, captureCube, tag);
            }

            // The mob is saved after the soul pact, so it keeps the taming, and before it is
            // discarded below. The block-hit path later reads "id" from this data to rebuild it.
            living.m_20223_(mobData);
            tag.m_128365_("CapturedEntity", mobData);
            // Health is stored next to the saved mob as of the moment of capture.
            tag.m_128350_("CapturedHealth", living.m_21223_());
            tag.m_128350_("CapturedMaxHealth", living.m_21233_());
            tag.m_128359_("VesselBoxAnimation", "animation.vessel_box.capture");

            Component mobName = living.m_5446_();
            // For a mob shown as "Cow", the cube is named "Cow - Vessel Cube [Grade 6]".
            captureCube.m_41714_(Component.m_237113_(mobName.getString() + " - Vessel Cube [Grade 6]"));

            if (m_9236_() instanceof ServerLevel serverLevel) {
                // Ten particles burst at the mob's mid-height to mark a catch.
                serverLevel.m_8767_(
                        ParticleTypes.f_123748_,
                        living.m_20185_(),
                        living.m_20186_() + living.m_20206_() * 0.5,
                        living.m_20189_(),
                        10,
                        0.25, 0.25, 0.25,
                        0.0
                );
            }

            // The mob is removed only after its data is written into the cube, so nothing is lost
            // between the two steps.
            living.m_146870_();

            // ── Captured cube respects Retrieve ──
            if (hasRetrieve() && livingOwner instanceof Player) {
                // With Retrieve and a player thrower, the new cube goes to the inventory or drops
                // at the mob. Without them, it drops where the mob stood.
                giveOrDrop(captureCube, living.m_20185_(), living.m_20186_(), living.m_20189_());
            } else {
                m_9236_().m_7967_(new ItemEntity(m_9236_(),
                        living.m_20185_(), living.m_20186_(), living.m_20189_(), captureCube));
            }
        } else {
            // A failed roll, or a mob that won't save, gets particles and a sound at the mob, and
            // the unchanged box comes back.
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123792_,
                        living.m_20185_(),
                        living.m_20186_() + living.m_20206_() * 0.5,
                        living.m_20189_(),
                        8,
                        0.25, 0.25, 0.25,
                        0.0
                );
            }
            m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
                    SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);

            dropBoxBack();
        }

        // Removes the projectile on both the capture and the miss branch.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        // On the client the default arrow landing runs; all release logic is server-only.
        if (m_9236_().f_46443_) { super.m_8060_(hitResult); return; }

        // A box with no captured mob shows particles at the hit point, plays a sound and comes
        // back as it was.
        if (!this.boxStack.m_41782_() || !this.boxStack.m_41783_().m_128441_("CapturedEntity")) {
            if (m_9236_() instanceof ServerLevel serverLevel) {
                Vec3 hitPos = hitResult.m_82450_();
                serverLevel.m_8767_(
                        ParticleTypes.f_123796_,
                        hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                        12,
                        0.2, 0.2, 0.2,
                        0.0
                );
            }
            m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);

            dropBoxBack();
            this.m_146870_();
            return;
        }

        CompoundTag tag = this.boxStack.m_41783_();
        CompoundTag mobData = tag.m_128469_("CapturedEntity");
        // The entity type comes from the "id" the capture path saved. If that id is not
        // registered, no mob is spawned, but an empty cube is still returned below.
        ResourceLocation id = new ResourceLocation(mobData.m_128461_("id"));
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
        Entity owner = this.m_19749_();
        LivingEntity livingOwner = (owner instanceof LivingEntity le) ? le : null;

        if (type != null) {
            Entity mob = type.m_20615_(m_9236_());
            if (mob != null) {
                // Saved data is loaded first, then the position is overridden, so the mob appears
                // 0.1 above the hit point with a random yaw.
                mob.m_20258_(mobData);
                Vec3 hitPos = hitResult.m_82450_();
                mob.m_7678_(hitPos.f_82479_, hitPos.f_82480_ + 0.1, hitPos.f_82481_,
                        this.f_19796_.m_188501_() * 360.0F, 0.0F);

                // The presence of a SoulPactOwner key is what counts; the owner set is the current
                // thrower's UUID, not the stored string.
                if (mob instanceof LivingEntity le && livingOwner instanceof Player p && tag.m_128441_("SoulPactOwner")) {
                    SoulPactOwnerHandler.setSoulPactOwner(le, p.m_20148_());
                }
                m_9236_().m_7967_(mob);
            }
        }

        // The empty cube keeps its enchantments and BoundUUID, so a Soul Pact box stays bound to
        // the mob it just released.
        ItemStack emptyCube = new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_6.get());
        if (this.boxStack.m_41782_()) {
            CompoundTag srcTag = this.boxStack.m_41783_();
            if (srcTag.m_128441_("Enchantments")) {
                emptyCube.m_41784_().m_128365_("Enchantments", srcTag.m_128437_("Enchantments", 10));
            }
            if (srcTag.m_128441_("StoredEnchantments")) {
                emptyCube.m_41784_().m_128365_("StoredEnchantments", srcTag.m_128437_("StoredEnchantments", 10));
            }
            if (srcTag.m_128441_("BoundUUID")) {
                emptyCube.m_41784_().m_128359_("BoundUUID", srcTag.m_128461_("BoundUUID"));
            }
        }

        // ── After release, empty cube respects Retrieve ──
        if (hasRetrieve() && livingOwner instanceof Player) {
            // Retrieve with a player thrower sends the empty cube to the inventory; otherwise it
            // drops where the projectile is.
            giveOrDrop(emptyCube, this.m_20185_(), this.m_20186_(), this.m_20189_());
        } else {
            m_9236_().m_7967_(new ItemEntity(m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), emptyCube));
        }

        // Ends the flight after a release.
        this.m_146870_();
    }

    /**
     * Untamed tamable mobs qualify at up to 100 max health when passive and up to 50 otherwise;
     * already tamed ones get nothing, and the early return skips the hostile branch for all
     * tamables. Non-tamable hostiles qualify at up to 50. A qualifying mob gets the player as
     * owner, and the cube records the owner's UUID and the mob's UUID as BoundUUID. Mobs that are
     * neither tamable nor hostile get nothing.
     */
    private void applySoulPact(LivingEntity living, Player owner, ItemStack captureCube, CompoundTag tag) {
        float maxHealth = living.m_21233_();

        if (living instanceof TamableAnimal tamable) {
            if (!tamable.m_21824_()) {
                boolean eligible = isPassive(living) ? maxHealth <= 100.0F : maxHealth <= 50.0F;
                if (eligible) {
                    tamable.m_21828_(owner);
                    tag.m_128359_("SoulPactOwner", owner.m_20148_().toString());
                    tag.m_128359_("BoundUUID", living.m_20148_().toString());
                    // Writes the same key into the same compound as the line above, since tag is
                    // this cube's tag.
                    captureCube.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
                }
            }
            return;
        }

        if (isHostile(living)) {
            boolean eligible = maxHealth <= 50.0F;
            if (eligible) {
                SoulPactOwnerHandler.setSoulPactOwner(living, owner.m_20148_());
                tag.m_128359_("SoulPactOwner", owner.m_20148_().toString());
                tag.m_128359_("BoundUUID", living.m_20148_().toString());
                captureCube.m_41784_().m_128359_("BoundUUID", living.m_20148_().toString());
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Once the projectile is in the ground after the normal tick, it is removed, so a box
        // never stays stuck in a block.
        if (this.f_36703_) this.m_146870_();
    }

    public static VesselBoxThrownTier6Entity shoot(Level world, LivingEntity shooter, RandomSource random) {
        VesselBoxThrownTier6Entity proj =
                new VesselBoxThrownTier6Entity(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_6.get(), shooter, world);
        // The projectile launches along the shooter's look vector at speed 1.5 with no spread.
        proj.m_6686_(shooter.m_20252_(1.0F).f_82479_,
                shooter.m_20252_(1.0F).f_82480_,
                shooter.m_20252_(1.0F).f_82481_,
                1.5F, 0.0F);
        proj.m_20225_(true);
        // Damage and knockback are set to zero here as well, though the overrides already force
        // both.
        proj.m_36781_(0.0D);
        proj.m_36735_(0);
        world.m_7967_(proj);
        // The throw sound plays at the shooter, not at the projectile.
        world.m_6263_(null, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(),
                SoundEvents.f_12473_, SoundSource.PLAYERS, 1.0F, 1.0F);
        return proj;
    }
}
