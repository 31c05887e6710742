/*
 * Throwable item whose server-side use spawns a VesselBoxThrownTier6Entity holding the stack in
 * hand, while its client-side use requests the thrown animation. The tooltip describes the mob
 * stored under CapturedEntity, with its type and colored health, or lists the three grade6 hint
 * lines when no mob is stored. Animation state lives in animationprocedure and prevAnim, which
 * both GeckoLib predicates share: procedurePredicate plays a request once and then resets it to
 * "empty", and only then does idlePredicate loop the idle animation. initializeClient supplies
 * VesselBoxTier6ItemRenderer for drawing.
 */
package net.torroria.vesselboxes.item;

import java.util.List;
import java.util.function.Consumer;

import net.torroria.vesselboxes.entity.VesselBoxThrownTier6Entity;
import net.torroria.vesselboxes.item.renderer.VesselBoxTier6ItemRenderer;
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

public class VesselBoxTier6Item extends Item implements GeoItem {

    private static final float PASSIVE_BASE_AT_FULL = 1.0f;
    private static final float PASSIVE_PER_PERCENT = 0.0f;
    private static final float HOSTILE_BASE_AT_FULL = 1.0f;
    private static final float HOSTILE_PER_PERCENT = 0.0f;

    /**
     * Per-item GeckoLib cache built against this object and handed out unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Shared animation request, "empty" meaning none; because it is a field of the item and not of
     * a stack, all stacks of this item share it.
     */
    public String animationprocedure = "empty";
    /**
     * Request name from the last non-GUI procedurePredicate call, compared with animationprocedure
     * to detect a new request.
     */
    private String prevAnim = "empty";

    public VesselBoxTier6Item() {
        super(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // With false, changes to the held stack, such as its tags or count, do not replay the
        // re-equip motion.
        return false;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Created once with the extension object; getCustomRenderer returns this same instance
            // every time.
            private final VesselBoxTier6ItemRenderer renderer = new VesselBoxTier6ItemRenderer();

            @Override
            public VesselBoxTier6ItemRenderer getCustomRenderer() {
                return renderer;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            VesselBoxThrownTier6Entity proj = VesselBoxThrownTier6Entity.shoot(level, player, level.m_213780_());
            // The stack is attached to the projectile before m_41774_(1) may run on it below.
            proj.setThrownStack(stack);
            // Not called when the player's f_35937_ ability flag is set.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        } else {
            // On the client, this arms procedurePredicate to play the thrown animation on its next
            // non-GUI call.
            animationprocedure = "animation.vessel_box.thrown";
        }
        // Passes the client flag, so this result differs between the two sides.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Unless m_96638_ is true, the tooltip is only the hold_shift line.
        if (!Screen.m_96638_()) {
            tooltip.add(coloredT("tooltip.vesselboxes.hold_shift", 0x777777));
            return;
        }

        // A null tag or a missing CapturedEntity key leads to the grade6 hint list.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("CapturedEntity")) {
            CompoundTag mob = tag.m_128469_("CapturedEntity");
            // Shows "unknown" when no id is saved for the mob.
            String entityId = mob.m_128441_("id") ? mob.m_128461_("id") : "unknown";
            tooltip.add(Component.m_237113_("Captured Entity: ")
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
                    .m_7220_(Component.m_237113_(entityId).m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xFFD700)))));
            String mobType = getMobType(mob);
            if (mobType != null)
                tooltip.add(Component.m_237113_("Type: ")
                        .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
                        .m_7220_(Component.m_237113_(mobType).m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xAAAAAA)))));
            // A missing value becomes -1 and fails the check below; max > 0 also rules out
            // dividing by zero.
            float hp = tag.m_128441_("CapturedHealth") ? tag.m_128457_("CapturedHealth") : -1f;
            float max = tag.m_128441_("CapturedMaxHealth") ? tag.m_128457_("CapturedMaxHealth") : -1f;
            if (hp >= 0 && max > 0) {
                float ratio = hp / max;
                // Ratio 0.8 (16/20) is green, exactly 0.6 is amber, and exactly 0.3 or below is
                // red.
                int hpColor = ratio > 0.6f ? 0x00AA00 : ratio > 0.3f ? 0xAA7700 : 0xAA0000;
                String hpText = hp + " / " + max;
                tooltip.add(Component.m_237115_("tooltip.vesselboxes.health")
                        .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
                        .m_7220_(Component.m_237113_(hpText).m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(hpColor)))));
            }
        } else {
            tooltip.add(coloredT("tooltip.vesselboxes.contained_entity", 0xFFD700));
            tooltip.add(coloredT("tooltip.vesselboxes.none", 0x777777));
            // Blank separator line ahead of the hint lines.
            tooltip.add(Component.m_237113_(""));
            tooltip.add(coloredT("tooltip.vesselboxes.throw_hint", 0xFFD700));
            tooltip.add(coloredT("tooltip.vesselboxes.grade6_1", 0x55FF55));
            tooltip.add(coloredT("tooltip.vesselboxes.grade6_2", 0xFF5555));
            tooltip.add(coloredT("tooltip.vesselboxes.grade6_3", 0xDC143C));
        }
    }

    /**
     * First match wins: villager profession, then "Type" stored with id 8, several numeric variant
     * keys, "Color" with id 1, and finally "Type" with id 3; the number checked with each key must
     * match the stored type or that key is skipped. Null when no key matches.
     */
    private String getMobType(CompoundTag mob) {
        if (mob.m_128425_("VillagerData", 10)) {
            CompoundTag vd = mob.m_128469_("VillagerData");
            if (vd.m_128441_("profession")) return vd.m_128461_("profession");
        }
        if (mob.m_128425_("Type", 8)) return mob.m_128461_("Type");
        if (mob.m_128425_("Variant", 3)) return String.valueOf(mob.m_128451_("Variant"));
        if (mob.m_128425_("variant", 3)) return String.valueOf(mob.m_128451_("variant"));
        if (mob.m_128425_("CatType", 3)) return String.valueOf(mob.m_128451_("CatType"));
        if (mob.m_128425_("Color", 1)) return String.valueOf(mob.m_128445_("Color"));
        if (mob.m_128425_("Type", 3)) return String.valueOf(mob.m_128451_("Type"));
        return null;
    }

    private Component coloredT(String key, int hex) {
        return Component.m_237115_(key).m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(hex)));
    }

    private PlayState idlePredicate(AnimationState event) {
        // Stops in the GUI view; otherwise loops idle only while animationprocedure is "empty".
        if (event.getData(DataTickets.ITEM_RENDER_PERSPECTIVE) == ItemDisplayContext.GUI) return PlayState.STOP;
        if (animationprocedure.equals("empty")) {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.vessel_box.idle"));
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    private PlayState procedurePredicate(AnimationState event) {
        // Drawing in the GUI view cancels any pending request.
        if (event.getData(DataTickets.ITEM_RENDER_PERSPECTIVE) == ItemDisplayContext.GUI) {
            animationprocedure = "empty";
            return PlayState.STOP;
        }
        // Fires only for a pending request when the controller is stopped or the name is new.
        if (!animationprocedure.equals("empty") && (event.getController().getAnimationState() == AnimationController.State.STOPPED || !animationprocedure.equals(prevAnim))) {
            if (!animationprocedure.equals(prevAnim))
                event.getController().forceAnimationReset();
            event.getController().setAnimation(RawAnimation.begin().thenPlay(animationprocedure));
            // Playback has ended; clearing the request hands control back to the idle loop.
            if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
                animationprocedure = "empty";
                event.getController().forceAnimationReset();
            }
        }
        // Updated after clearing, so requesting the same animation again after it ends still
        // triggers a reset and replay.
        prevAnim = animationprocedure;
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // Zero-tick transitions on both; the procedure controller is added first.
        data.add(new AnimationController<>(this, "procedureController", 0, this::procedurePredicate));
        data.add(new AnimationController<>(this, "idleController", 0, this::idlePredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
