package net.torroria.vesselboxes.handler;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for Soulpact functionality.
 * Prevents soulpact mobs from harming or targeting their owner, the owner's tamed pets and other soulpact mobs of the same owner.
 */
@Mod.EventBusSubscriber
public class SoulPactOwnerHandler {

    /**
     * Prevent soulpact mobs from harming their owner, the owner's tamed pets and other soulpact mobs of the same owner
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Check if the attacker is an entity (mob or player)
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }

        // Check if attacker has soulpact owner stored in persistent data
        UUID ownerUUID = getSoulPactOwner(attacker);
        
        // Entities with no stored owner, or an unreadable one, are left to normal damage handling.
        if (ownerUUID == null) {
            return; // No soulpact ownership
        }

        LivingEntity target = event.getEntity();

        // Check if target is the owner player
        if (target instanceof Player player && player.m_20148_().equals(ownerUUID)) {
            // Cancelling the hurt event drops the damage entirely, and the return skips the
            // remaining checks.
            event.setCanceled(true);
            return;
        }

        // Check if target is a tamed wolf/cat with the same owner
        if (target instanceof TamableAnimal tam && tam.m_21824_() && tam.m_21805_() != null && tam.m_21805_().equals(ownerUUID)) {
            // Only tamed animals count, and an animal with no owner can never match.
            event.setCanceled(true);
            return;
        }

        // Check if target is also a soulpact mob with the same owner
        UUID targetOwner = getSoulPactOwner(target);
        // A mob hitting itself is also spared, since its own stored owner matches.
        if (targetOwner != null && targetOwner.equals(ownerUUID)) {
            event.setCanceled(true);
        }
    }

    /**
     * Prevent soulpact mobs from targeting/attacking their owner, including tamed pets
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // Check if target is null (no target assigned)
        if (event.getNewTarget() == null) {
            // Clearing a target is never blocked; only picking up a protected target is.
            return;
        }

        // Check if the mob changing targets has soulpact owner
        LivingEntity mob = event.getEntity();
        UUID ownerUUID = getSoulPactOwner(mob);
        
        if (ownerUUID == null) {
            return; // No soulpact ownership
        }

        LivingEntity newTarget = event.getNewTarget();

        // Prevent targeting the owner player
        if (newTarget instanceof Player player && player.m_20148_().equals(ownerUUID)) {
            // Cancelling keeps the mob on its previous target instead of switching to the owner.
            event.setCanceled(true);
            return;
        }

        // Prevent targeting tamed pets (wolves/cats) owned by the player
        if (newTarget instanceof TamableAnimal tam && tam.m_21824_() && tam.m_21805_() != null && tam.m_21805_().equals(ownerUUID)) {
            event.setCanceled(true);
            return;
        }

        // Prevent targeting other soulpact mobs with the same owner
        UUID newTargetOwner = getSoulPactOwner(newTarget);
        // These checks mirror onLivingHurt, so a change to one rule should be made in both
        // handlers.
        if (newTargetOwner != null && newTargetOwner.equals(ownerUUID)) {
            event.setCanceled(true);
        }
    }

    /**
     * Helper method to extract soulpact owner UUID from entity persistent data
     */
    public static UUID getSoulPactOwner(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // A missing key gives null, which callers read as "not bound".
        if (data.m_128441_("SoulPactOwner")) {
            try {
                // The value is the UUID's text form written by setSoulPactOwner. A malformed
                // string gives null instead of throwing inside an event handler.
                return UUID.fromString(data.m_128461_("SoulPactOwner"));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Helper method to store soulpact owner UUID in entity persistent data
     */
    public static void setSoulPactOwner(LivingEntity entity, UUID ownerUUID) {
        // This overwrites any earlier owner. ownerUUID must not be null, because toString would
        // throw.
        entity.getPersistentData().m_128359_("SoulPactOwner", ownerUUID.toString());
    }
}
