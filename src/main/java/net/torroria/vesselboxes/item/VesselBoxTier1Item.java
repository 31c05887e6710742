/*
 * A throwable GeckoLib-animated box item that spawns a VesselBoxThrownTier1Entity and shows in its
 * tooltip what the box holds. Using it where f_46443_ is false shoots the projectile with the held
 * stack and removes one box. On the other side it only sets animationprocedure. Two animation
 * controllers share that field with prevAnim: the procedure controller plays the requested
 * one-shot animation and then resets the field to "empty", and the idle controller loops only
 * while the field is "empty". The tooltip reads CapturedEntity, CapturedHealth and
 * CapturedMaxHealth from the stack's tag, or lists usage hints when nothing is stored.
 */
package net.torroria.vesselboxes.item;

import java.util.List;
import java.util.function.Consumer;

import net.torroria.vesselboxes.entity.VesselBoxThrownTier1Entity;
import net.torroria.vesselboxes.item.renderer.VesselBoxTier1ItemRenderer;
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

public class VesselBoxTier1Item extends Item implements GeoItem {

    private static final float PASSIVE_BASE_AT_FULL = 0.70f;
    private static final float PASSIVE_PER_PERCENT = 0.01f;
    private static final float HOSTILE_BASE_AT_FULL = 0.15f;
    private static final float HOSTILE_PER_PERCENT = 0.005f;

    /**
     * Built from this item and returned unchanged by getAnimatableInstanceCache, so GeckoLib keeps
     * this item's animation state in one place.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * "empty" marks that no one-shot animation is pending. This is a field of the item object, not
     * data in the stack, so every stack of this item reads and writes the same value.
     */
    public String animationprocedure = "empty";
    /**
     * Holds animationprocedure as it was at the end of the last procedurePredicate call; a
     * mismatch means a new animation was just requested.
     */
    private String prevAnim = "empty";

    public VesselBoxTier1Item() {
        super(new Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Returning false stops Forge from replaying the re-equip motion when the held stack
        // changes, for example when its count drops after a throw.
        return false;
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // One renderer is created per extensions object, and getCustomRenderer hands back that
            // same instance every time.
            private final VesselBoxTier1ItemRenderer renderer = new VesselBoxTier1ItemRenderer();

            @Override
            public VesselBoxTier1ItemRenderer getCustomRenderer() {
                return renderer;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            VesselBoxThrownTier1Entity proj = VesselBoxThrownTier1Entity.shoot(level, player, level.m_213780_());
            proj.setThrownStack(stack);
            // When f_35937_ on m_150110_() is true, the count is left unchanged, so the box is
            // thrown without being used up.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        } else {
            // The animation is set on the client, whose renderer plays it.
            animationprocedure = "animation.vessel_box.thrown";
        }
        // The same stack is returned on both sides, and f_46443_ is passed through as the flag.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Unless Screen.m_96638_() is true, the tooltip shows only the grey hold-shift line.
        if (!Screen.m_96638_()) {
            tooltip.add(coloredT("tooltip.vesselboxes.hold_shift", 0x777777));
            return;
        }
        CompoundTag tag = stack.m_41783_();
        // m_41783_() can give null, so both the null case and a tag without CapturedEntity fall
        // through to the empty-box hints below.
        if (tag != null && tag.m_128441_("CapturedEntity")) {
            CompoundTag mob = tag.m_128469_("CapturedEntity");
            // A captured compound with no id still gets a line, showing "unknown".
            String entityId = mob.m_128441_("id") ? mob.m_128461_("id") : "unknown";

            // Entity ID
            tooltip.add(Component.m_237113_("Captured Entity: ")
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
                    .m_7220_(Component.m_237113_(entityId).m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xFFD700)))));

            // Mob Type (if available)
            String mobType = getMobType(mob);
            // The Type line appears only when getMobType found one of its known keys.
            if (mobType != null) {
                tooltip.add(Component.m_237113_("Type: ")
                        .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
                        .m_7220_(Component.m_237113_(mobType).m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xAAAAAA)))));
            }

            // A missing value becomes -1, which fails the check below and hides the health line.
            // Requiring max > 0 also keeps the division from dividing by zero.
            float hp = tag.m_128441_("CapturedHealth") ? tag.m_128457_("CapturedHealth") : -1.0f;
            float max = tag.m_128441_("CapturedMaxHealth") ? tag.m_128457_("CapturedMaxHealth") : -1.0f;
            if (hp >= 0.0f && max > 0.0f) {
                float ratio = hp / max;
                // For example, 12 of 20 gives 0.6, which is not above 0.6, so the text is amber; 5
                // of 20 gives 0.25, so it is red.
                int hpColor = ratio > 0.6f ? 0x00AA00 : (ratio > 0.3f ? 0xAA7700 : 0xAA0000);
                // Float concatenation produces text such as "12.0 / 20.0".
                String hpText = hp + " / " + max;
                tooltip.add(Component.m_237115_("tooltip.vesselboxes.health")
                        .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
                        .m_7220_(Component.m_237113_(hpText).m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(hpColor)))));
            }
            // Returning here keeps the empty-box hints off a filled box.
            return;
        }
        tooltip.add(coloredT("tooltip.vesselboxes.contained_entity", 0xFFD700));
        tooltip.add(coloredT("tooltip.vesselboxes.none", 0x777777));
        // An empty literal component adds a blank spacer line between the status and the usage
        // hints.
        tooltip.add(Component.m_237113_(""));
        tooltip.add(coloredT("tooltip.vesselboxes.throw_hint", 0xFFD700));
        tooltip.add(coloredT("tooltip.vesselboxes.passive_hint", 0x55FF55));
        tooltip.add(coloredT("tooltip.vesselboxes.hostile_hint", 0xFF5555));
        tooltip.add(coloredT("tooltip.vesselboxes.pet_hint", 0x55FFFF));
    }

    /**
     * Checks keys in a fixed order and returns the first match as text, or null if none match.
     */
    private String getMobType(CompoundTag mob) {
        // Try to get various type information
        if (mob.m_128425_("VillagerData", 10)) {
            // A VillagerData compound without profession does not return here and goes on to the
            // remaining checks.
            CompoundTag villagerData = mob.m_128469_("VillagerData");
            if (villagerData.m_128441_("profession")) {
                return villagerData.m_128461_("profession");
            }
        }
        
        // The string form of Type is tried before the int form at the end, so a string value wins.
        // The int form is used only when no Variant, variant, CatType or Color matched.
        if (mob.m_128425_("Type", 8)) { // String
            return mob.m_128461_("Type");
        }
        
        // NBT keys are case-sensitive, so Variant and variant are checked separately. The number
        // is printed as it is, e.g. 2 becomes "2".
        if (mob.m_128425_("Variant", 3)) { // Int
            return String.valueOf(mob.m_128451_("Variant"));
        }
        
        if (mob.m_128425_("variant", 3)) { // Int
            return String.valueOf(mob.m_128451_("variant"));
        }
        
        if (mob.m_128425_("CatType", 3)) { // Int
            return String.valueOf(mob.m_128451_("CatType"));
        }
        
        if (mob.m_128425_("Color", 1)) { // Byte
            return String.valueOf(mob.m_128445_("Color"));
        }
        
        if (mob.m_128425_("Type", 3)) { // Int
            return String.valueOf(mob.m_128451_("Type"));
        }
        
        // A null result makes the tooltip skip its Type line.
        return null;
    }

    /**
     * Looks the key up through Component.m_237115_ and applies the colour value given, replacing
     * the component's style.
     */
    private Component coloredT(String key, int hex) {
        return Component.m_237115_(key).m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(hex)));
    }

    /**
     * Loops the idle animation only while no one-shot animation is pending, so the two controllers
     * don't drive the model at once. Rendering in the GUI stops it.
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
            // In the GUI, any pending animation is discarded, so it will not play later when the
            // item is rendered elsewhere.
            animationprocedure = "empty";
            return PlayState.STOP;
        }
        // An animation starts only if one is requested and either the controller has stopped or
        // the request differs from the last call's.
        if (!animationprocedure.equals("empty") && (event.getController().getAnimationState() == AnimationController.State.STOPPED || !animationprocedure.equals(prevAnim))) {
            if (!animationprocedure.equals(prevAnim)) {
                // The reset happens only for a new request, so an animation already running is not
                // restarted on every call.
                event.getController().forceAnimationReset();
            }
            event.getController().setAnimation(RawAnimation.begin().thenPlay(animationprocedure));
            // STOPPED after setting means the one-shot has finished, so the field returns to
            // "empty" and idlePredicate can loop again.
            if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
                animationprocedure = "empty";
                event.getController().forceAnimationReset();
            }
        }
        prevAnim = animationprocedure;
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // Both controllers use a transition of 0 ticks, so switching between the thrown and idle
        // animations is immediate.
        data.add(new AnimationController<>(this, "procedureController", 0, this::procedurePredicate));
        data.add(new AnimationController<>(this, "idleController", 0, this::idlePredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
