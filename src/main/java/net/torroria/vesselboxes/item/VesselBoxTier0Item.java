/*
 * A throwable tier 0 vessel box item with a GeckoLib animated model and a tooltip describing any
 * captured mob. Using it on the server spawns a VesselBoxThrownEntity carrying the stack. On the
 * client it sets animationprocedure, which two animation controllers read: the procedure
 * controller plays that animation once and resets the field to "empty", and the idle controller
 * loops only while the field is "empty". The tooltip reads the CapturedEntity, CapturedHealth and
 * CapturedMaxHealth tags from the stack.
 */
package net.torroria.vesselboxes.item;

import java.util.List;
import java.util.function.Consumer;

import net.torroria.vesselboxes.entity.VesselBoxThrownEntity;
import net.torroria.vesselboxes.item.renderer.VesselBoxTier0ItemRenderer;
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

public class VesselBoxTier0Item extends Item implements GeoItem {

	private static final float PASSIVE_BASE_AT_FULL = 0.5f;
	private static final float PASSIVE_PER_PERCENT = 0.0075f;
	private static final float HOSTILE_BASE_AT_FULL = 0.0f;
	private static final float HOSTILE_PER_PERCENT = 0.005f;
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * One field on the item instance, not per stack: written by the client branch of the use
	 * handler, read by both predicates and reset to "empty" by procedurePredicate.
	 */
	public String animationprocedure = "empty";
	/**
	 * Value of animationprocedure at the end of the previous procedurePredicate call, used to
	 * notice a newly requested animation.
	 */
	private String prevAnim = "empty";

	public VesselBoxTier0Item() {
		super(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
	}

	/**
	 * Returning false keeps the held item from replaying its equip motion when the stack changes
	 * in hand, such as when its count drops after a throw.
	 */
	@Override
	public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
		return false;
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(new IClientItemExtensions() {
			// Created once per extensions object and then reused for every render call.
			private final VesselBoxTier0ItemRenderer renderer = new VesselBoxTier0ItemRenderer();

			public VesselBoxTier0ItemRenderer getCustomRenderer() {
				return renderer;
			}
		});
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// The server branch spawns the projectile and passes it the stack before the count step on
		// 288, which is skipped when the player's f_35937_ flag is set.
		if (!level.f_46443_) {
			VesselBoxThrownEntity proj = VesselBoxThrownEntity.shoot(level, player, level.m_213780_());
			proj.setThrownStack(stack);
			if (!player.m_150110_().f_35937_)
				stack.m_41774_(1);
		} else {
			// Set on the client, whose renderer reads it: procedurePredicate plays this animation
			// once, then sets the field back to "empty" so the idle loop can resume.
			animationprocedure = "animation.vessel_box.thrown";
		}
		// Returns the same stack, with the client-side flag deciding which kind of success result
		// is built.
		return InteractionResultHolder.m_19092_(stack, level.f_46443_);
	}

	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
		// Show different text based on whether Shift is held
		if (!Screen.m_96638_()) {
			// Without Shift, only the hint line is shown and nothing is read from the stack.
			tooltip.add(coloredT("tooltip.vesselboxes.hold_shift", 0x777777));
			return;
		}

		CompoundTag tag = stack.m_41783_();
		// The captured-mob branch returns at 339, so the empty-box help lines below appear only
		// when no CapturedEntity tag exists.
		if (tag != null && tag.m_128441_("CapturedEntity")) {
			CompoundTag mob = tag.m_128469_("CapturedEntity");
			// Show entity id (registry name)
			String entityId = mob.m_128441_("id") ? mob.m_128461_("id") : "unknown";
			// Captured label in green and entity id in yellow
			tooltip.add(Component.m_237113_("Captured Entity: ")
				.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
				.m_7220_(Component.m_237113_(entityId)
					.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xFFD700)))));

			// Try to show a simple type/variant in light gray
			String mobType = getMobType(mob);
			// Skipped when getMobType finds none of its keys.
			if (mobType != null) {
				tooltip.add(Component.m_237113_("Type: ")
					.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
					.m_7220_(Component.m_237113_(mobType)
						.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xAAAAAA)))));
			}

			// Show health if stored on the stack
			float hp = tag.m_128441_("CapturedHealth") ? tag.m_128457_("CapturedHealth") : -1f;
			// A missing tag reads as -1, and the check below needs hp of at least 0 and max above
			// 0, which also keeps the division from using a zero max. Example: hp 12 and max 20
			// give ratio 0.6, which is not above 0.6, so the text shows "12.0 / 20.0" in 0xAA7700.
			float max = tag.m_128441_("CapturedMaxHealth") ? tag.m_128457_("CapturedMaxHealth") : -1f;
			if (hp >= 0 && max > 0) {
				// Color based on health: green > 60%, yellow > 30%, red <= 30%
				float ratio = hp / max;
				int hpColor = ratio > 0.6f ? 0x00AA00 : (ratio > 0.3f ? 0xAA7700 : 0xAA0000);
				String hpText = hp + " / " + max;
				tooltip.add(Component.m_237115_("tooltip.vesselboxes.health")
					.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
					.m_7220_(Component.m_237113_(hpText).m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(hpColor)))));
			}

			return;
		}

		// Yellow title and gray description
		tooltip.add(coloredT("tooltip.vesselboxes.contained_entity", 0xFFD700));
		tooltip.add(coloredT("tooltip.vesselboxes.none", 0x777777));
		// An empty literal adds a blank spacer line between the contents block and the usage
		// hints.
		tooltip.add(Component.m_237113_(""));
		// Use gold for usage hints
		tooltip.add(coloredT("tooltip.vesselboxes.throw_hint", 0xFFD700));
		// Passive mobs: light green; Hostile mobs: light red; Pets: aqua
		tooltip.add(coloredT("tooltip.vesselboxes.passive_hint", 0x55FF55));
		tooltip.add(coloredT("tooltip.vesselboxes.hostile_hint", 0xFF5555));
		tooltip.add(coloredT("tooltip.vesselboxes.pet_hint", 0x55FFFF));
	}

	/**
	 * Returns the first match in this order and null if none match. A key is accepted only when
	 * stored with the tag type given as the second argument, so "Type" is tried as a string before
	 * it is tried as a number.
	 */
	private String getMobType(CompoundTag mob) {
		if (mob.m_128425_("VillagerData", 10)) {
			CompoundTag vd = mob.m_128469_("VillagerData");
			if (vd.m_128441_("profession"))
				return vd.m_128461_("profession");
		}
		if (mob.m_128425_("Type", 8))
			return mob.m_128461_("Type");
		if (mob.m_128425_("Variant", 3))
			return String.valueOf(mob.m_128451_("Variant"));
		if (mob.m_128425_("variant", 3))
			return String.valueOf(mob.m_128451_("variant"));
		if (mob.m_128425_("CatType", 3))
			return String.valueOf(mob.m_128451_("CatType"));
		if (mob.m_128425_("Color", 1))
			return String.valueOf(mob.m_128445_("Color"));
		if (mob.m_128425_("Type", 3))
			return String.valueOf(mob.m_128451_("Type"));
		return null;
	}

	/**
	 * Builds a translatable line from the key with one text color and no other styling.
	 */
	private Component coloredT(String key, int hex) {
		return Component.m_237115_(key).m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(hex)));
	}

	/**
	 * Shows nothing in GUI views; elsewhere it loops the idle animation only while no procedure
	 * animation is requested, and stops so the two never play together.
	 */
	private PlayState idlePredicate(AnimationState event) {
		if (event.getData(DataTickets.ITEM_RENDER_PERSPECTIVE) == ItemDisplayContext.GUI) {
			return PlayState.STOP;
		}
		if (this.animationprocedure.equals("empty")) {
			event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.vessel_box.idle"));
			return PlayState.CONTINUE;
		}
		return PlayState.STOP;
	}

	/**
	 * A GUI render clears any pending request, so an animation requested while the item is only
	 * drawn in a GUI is dropped.
	 */
	private PlayState procedurePredicate(AnimationState event) {
		if (event.getData(DataTickets.ITEM_RENDER_PERSPECTIVE) == ItemDisplayContext.GUI) {
			this.animationprocedure = "empty";
			return PlayState.STOP;
		}
		// Starts when a request exists and either the controller has stopped or the request
		// differs from last call's value.
		if (!this.animationprocedure.equals("empty") && (event.getController().getAnimationState() == AnimationController.State.STOPPED || (!this.animationprocedure.equals(this.prevAnim)))) {
			// Resetting only on a changed request restarts a new animation from its start without
			// cutting into one already running.
			if (!this.animationprocedure.equals(this.prevAnim))
				event.getController().forceAnimationReset();
			event.getController().setAnimation(RawAnimation.begin().thenPlay(this.animationprocedure));
			// A controller still STOPPED after the set means the one-shot has finished, so the
			// field goes back to "empty" and the idle loop can resume.
			if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
				this.animationprocedure = "empty";
				event.getController().forceAnimationReset();
			}
		}
		this.prevAnim = this.animationprocedure;
		return PlayState.CONTINUE;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// Both controllers use a transition length of 0, so switching between idle and procedure
		// animations happens at once.
		data.add(
				new AnimationController<>(this, "procedureController", 0, this::procedurePredicate),
				new AnimationController<>(this, "idleController", 0, this::idlePredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
