/*
 * A throwable GeckoLib-animated box item that launches a VesselBoxThrownTier2Entity, renders
 * through VesselBoxTier2ItemRenderer and describes its stored creature in the tooltip. m_7203_
 * splits on f_46443_: one side creates the projectile and consumes a box, the other writes
 * animationprocedure. procedurePredicate plays that request once, comparing it with prevAnim to
 * spot new requests, then sets it back to "empty". idlePredicate runs its looping idle only in
 * that "empty" state. The tooltip is built from the CapturedEntity compound and the CapturedHealth
 * and CapturedMaxHealth floats in the stack tag, or from hint keys when the box is empty.
 */
package net.torroria.vesselboxes.item;

import java.util.List;
import java.util.function.Consumer;

import net.torroria.vesselboxes.entity.VesselBoxThrownTier2Entity;
import net.torroria.vesselboxes.item.renderer.VesselBoxTier2ItemRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class VesselBoxTier2Item extends Item implements GeoItem {

    private static final float PASSIVE_BASE_AT_FULL = 0.90f;
    private static final float PASSIVE_PER_PERCENT = 0.015f;
    private static final float HOSTILE_BASE_AT_FULL = 0.30f;
    private static final float HOSTILE_PER_PERCENT = 0.005f;

    /**
     * The cache is made once with this item and getAnimatableInstanceCache returns it, as GeoItem
     * requires.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Public and kept on the item object rather than in stack data, so all stacks of this item
     * share one pending animation. "empty" means none.
     */
    public String animationprocedure = "empty";
    /**
     * The value of animationprocedure left by the previous procedurePredicate call, used to tell a
     * fresh request from one already playing.
     */
    private String prevAnim = "empty";

    public VesselBoxTier2Item() {
        super(new Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // With false, Forge skips the re-equip motion whenever the held stack changes, including
        // the one-box drop after throwing.
        return false;
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Created once with the extensions object and returned by each getCustomRenderer call.
            private final VesselBoxTier2ItemRenderer renderer = new VesselBoxTier2ItemRenderer();

            @Override
            public VesselBoxTier2ItemRenderer getCustomRenderer() {
                return renderer;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The projectile spawns and one box is removed only when f_46443_ is false;
        // m_150110_().f_35937_ keeps the count unchanged. The client sets the animation.
        if (!level.f_46443_) {
            VesselBoxThrownTier2Entity proj = VesselBoxThrownTier2Entity.shoot(level, player, level.m_213780_());
            // The projectile receives the stack before m_41774_ lowers its count.
            proj.setThrownStack(stack);
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        } else {
            animationprocedure = "animation.vessel_box.thrown";
        }
        // The result carries the held stack on both sides, with f_46443_ as its flag.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Details need Screen.m_96638_() to be true; otherwise only the grey hold-shift line is
        // added.
        if (!Screen.m_96638_()) {
            tooltip.add(coloredT("tooltip.vesselboxes.hold_shift", 0x777777));
            return;
        }
        CompoundTag tag = stack.m_41783_();
        // A null tag, or a tag lacking CapturedEntity, leads to the empty-box hint lines.
        if (tag != null && tag.m_128441_("CapturedEntity")) {
            CompoundTag mob = tag.m_128469_("CapturedEntity");
            // If the captured compound has no id, "unknown" is shown.
            String entityId = mob.m_128441_("id") ? mob.m_128461_("id") : "unknown";

            // Entity ID
            tooltip.add(Component.m_237113_("Captured Entity: ")
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
                    .m_7220_(Component.m_237113_(entityId).m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xFFD700)))));

            // Mob Type (if available)
            String mobType = getMobType(mob);
            // Skipped when getMobType returns null.
            if (mobType != null) {
                tooltip.add(Component.m_237113_("Type: ")
                        .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
                        .m_7220_(Component.m_237113_(mobType).m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xAAAAAA)))));
            }

            // Each missing value defaults to -1, so the health line appears only when both are
            // stored and max is positive, which also prevents a zero divisor.
            float hp = tag.m_128441_("CapturedHealth") ? tag.m_128457_("CapturedHealth") : -1.0f;
            float max = tag.m_128441_("CapturedMaxHealth") ? tag.m_128457_("CapturedMaxHealth") : -1.0f;
            if (hp >= 0.0f && max > 0.0f) {
                float ratio = hp / max;
                // Above 0.6 is green and above 0.3 is amber, otherwise red: 15 of 20 gives 0.75,
                // green; 6 of 20 gives exactly 0.3, red.
                int hpColor = ratio > 0.6f ? 0x00AA00 : (ratio > 0.3f ? 0xAA7700 : 0xAA0000);
                String hpText = hp + " / " + max;
                tooltip.add(Component.m_237115_("tooltip.vesselboxes.health")
                        .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
                        .m_7220_(Component.m_237113_(hpText).m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(hpColor)))));
            }
            // Ends here so a filled box never shows the empty-box hints.
            return;
        }
        // For an empty box: a header, the "none" line, a blank spacer, then the throw, passive,
        // hostile and pet hints.
        tooltip.add(coloredT("tooltip.vesselboxes.contained_entity", 0xFFD700));
        tooltip.add(coloredT("tooltip.vesselboxes.none", 0x777777));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(coloredT("tooltip.vesselboxes.throw_hint", 0xFFD700));
        tooltip.add(coloredT("tooltip.vesselboxes.passive_hint", 0x55FF55));
        tooltip.add(coloredT("tooltip.vesselboxes.hostile_hint", 0xFF5555));
        tooltip.add(coloredT("tooltip.vesselboxes.pet_hint", 0x55FFFF));
    }

    /**
     * Returns the first readable type value found, checking keys in a fixed order, or null when
     * none exists.
     */
    private String getMobType(CompoundTag mob) {
        // Try to get various type information
        if (mob.m_128425_("VillagerData", 10)) {
            CompoundTag villagerData = mob.m_128469_("VillagerData");
            // Without profession, a villager compound falls through to the later checks.
            if (villagerData.m_128441_("profession")) {
                return villagerData.m_128461_("profession");
            }
        }
        
        // The string Type check comes first, so the int Type check at the end runs only if nothing
        // else matched.
        if (mob.m_128425_("Type", 8)) { // String
            return mob.m_128461_("Type");
        }
        
        if (mob.m_128425_("Variant", 3)) { // Int
            return String.valueOf(mob.m_128451_("Variant"));
        }
        
        if (mob.m_128425_("variant", 3)) { // Int
            return String.valueOf(mob.m_128451_("variant"));
        }
        
        if (mob.m_128425_("CatType", 3)) { // Int
            return String.valueOf(mob.m_128451_("CatType"));
        }
        
        // The byte value is printed as a signed decimal, e.g. 3 becomes "3".
        if (mob.m_128425_("Color", 1)) { // Byte
            return String.valueOf(mob.m_128445_("Color"));
        }
        
        if (mob.m_128425_("Type", 3)) { // Int
            return String.valueOf(mob.m_128451_("Type"));
        }
        
        return null;
    }

    /**
     * Looks the key up through Component.m_237115_ and applies the given colour value with
     * m_6270_.
     */
    private Component coloredT(String key, int hex) {
        return Component.m_237115_(key).m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(hex)));
    }

    /**
     * Stops in the GUI and loops the idle animation only while animationprocedure is "empty",
     * yielding to any one-shot animation.
     */
    private PlayState idlePredicate(AnimationState event) {
        if (event.getData(DataTickets.ITEM_RENDER_PERSPECTIVE) == ItemDisplayContext.GUI) {
            return PlayState.STOP;
        }
        if (animationprocedure.equals("empty")) {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.vessel_box.idle"));
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    private PlayState procedurePredicate(AnimationState event) {
        if (event.getData(DataTickets.ITEM_RENDER_PERSPECTIVE) == ItemDisplayContext.GUI) {
            // Discards any pending one-shot animation while the item is shown in the GUI.
            animationprocedure = "empty";
            return PlayState.STOP;
        }
        // Starts playback when a request exists and either the controller has stopped or the
        // request is new.
        if (!animationprocedure.equals("empty") && (event.getController().getAnimationState() == AnimationController.State.STOPPED || !animationprocedure.equals(prevAnim))) {
            if (!animationprocedure.equals(prevAnim)) {
                // Resetting only on a new request lets an animation that is already running
                // continue.
                event.getController().forceAnimationReset();
            }
            event.getController().setAnimation(RawAnimation.begin().thenPlay(animationprocedure));
            // STOPPED here means playback has ended, so the field is cleared to "empty" and the
            // controller is reset, handing control back to idlePredicate.
            if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
                animationprocedure = "empty";
                event.getController().forceAnimationReset();
            }
        }
        // Stored for the next call's change check.
        prevAnim = animationprocedure;
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // Transitions of 0 ticks make each switch between animations immediate.
        data.add(new AnimationController<>(this, "procedureController", 0, this::procedurePredicate));
        data.add(new AnimationController<>(this, "idleController", 0, this::idlePredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
