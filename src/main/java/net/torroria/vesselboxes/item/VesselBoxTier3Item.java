/*
 * m_7203_ builds a VesselBoxThrownTier3Entity, hands it the held stack and applies the count
 * change when level.f_46443_ is false; when it is true, m_7203_ only queues a throw animation for
 * the client. The tooltip reads a CapturedEntity compound plus CapturedHealth and
 * CapturedMaxHealth floats from the stack tag, and falls back to usage hints when no capture is
 * stored. Animation state lives in two fields on the item object, animationprocedure and prevAnim.
 * m_7203_ writes animationprocedure, and the two GeckoLib controller predicates read and reset it
 * on every animation tick. The idle loop plays only while animationprocedure is "empty".
 */
package net.torroria.vesselboxes.item;

import java.util.List;
import java.util.function.Consumer;

import net.torroria.vesselboxes.entity.VesselBoxThrownTier3Entity;
import net.torroria.vesselboxes.item.renderer.VesselBoxTier3ItemRenderer;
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

/**
 * Implements GeoItem so GeckoLib drives the model through registerControllers and
 * getAnimatableInstanceCache; the animation fields below belong to this one item object, not to a
 * stack, so every stack of this item rendered by the client sees the same animationprocedure
 * value.
 */
public class VesselBoxTier3Item extends Item implements GeoItem {

	// ── Capture chance tuning constants (not read by this item) ───────────────
	// Passive/neutral mobs
	private static final float PASSIVE_BASE_AT_FULL = 1.00f;
	private static final float PASSIVE_PER_PERCENT  = 0.00f;

	// Hostile mobs
	private static final float HOSTILE_BASE_AT_FULL = 0.45f;
	private static final float HOSTILE_PER_PERCENT  = 0.0075f;
	// ──────────────────────────────────────────────────────────────────────────

	public VesselBoxTier3Item() {
		super(new Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
	}

	/**
	 * Returning false means changes to the held stack, such as the count change after a throw,
	 * don't replay the hand's re-equip motion.
	 */
	@Override
	public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
		return false;
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		// The renderer is built once, when the anonymous extension object is created, and
		// getCustomRenderer hands back that same instance on every call.
		consumer.accept(new IClientItemExtensions() {
			private final VesselBoxTier3ItemRenderer renderer = new VesselBoxTier3ItemRenderer();

			@Override
			public VesselBoxTier3ItemRenderer getCustomRenderer() {
				return this.renderer;
			}
		});
	}

	// ------------------------------------------------------------------
	//  Right-click → throw
	// ------------------------------------------------------------------
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);

		// The projectile and the count change happen only when level.f_46443_ is false, the
		// animation request, for the client's renderer, only when it is true. The same flag is
		// passed to the result holder below.
		if (!level.f_46443_) {
			VesselBoxThrownTier3Entity proj = VesselBoxThrownTier3Entity.shoot(level, player, level.m_213780_());
			// The stack is given to the projectile before the count change on the next line, and
			// that change is skipped whenever the player's m_150110_().f_35937_ flag is set.
			proj.setThrownStack(stack);

			if (!player.m_150110_().f_35937_) stack.m_41774_(1);
		} else {
			// procedurePredicate picks this value up on its next call; because it differs from
			// prevAnim, the controller is reset and the throw animation starts from its beginning.
			this.animationprocedure = "animation.vessel_box.thrown";
		}

		return InteractionResultHolder.m_19092_(stack, level.f_46443_);
	}

	// ------------------------------------------------------------------
	//  Tooltip
	// ------------------------------------------------------------------
	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
		// Unless this check passes, only the grey hold_shift line is added and the stack tag is
		// never read.
		if (!Screen.m_96638_()) {
			tooltip.add(coloredT("tooltip.vesselboxes.hold_shift", 0x777777));
			return;
		}

		CompoundTag tag = stack.m_41783_();
		// The detailed view needs both a tag and a CapturedEntity entry; a stack with no tag, or a
		// tag without that key, goes to the else branch with the empty-box hints.
		if (tag != null && tag.m_128441_("CapturedEntity")) {
			CompoundTag mob = tag.m_128469_("CapturedEntity");
			// A captured compound without an id still gets its first line, showing the literal
			// text unknown.
			String entityId = mob.m_128441_("id") ? mob.m_128461_("id") : "unknown";

			tooltip.add(Component.m_237113_("Captured Entity: ")
					.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
					.m_7220_(Component.m_237113_(entityId)
							.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xFFD700)))));

			// getMobType returns null when none of its keys match, and the Type line is then left
			// out instead of being shown empty.
			String mobType = getMobType(mob);
			if (mobType != null) {
				tooltip.add(Component.m_237113_("Type: ")
						.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
						.m_7220_(Component.m_237113_(mobType)
								.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xAAAAAA)))));
			}

			// -1 marks a missing key, so the health line appears only when both values exist, hp
			// is at least zero and max is above zero, which also keeps the division below from
			// dividing by zero.
			float hp    = tag.m_128441_("CapturedHealth")    ? tag.m_128457_("CapturedHealth")    : -1f;
			float max   = tag.m_128441_("CapturedMaxHealth") ? tag.m_128457_("CapturedMaxHealth") : -1f;
			if (hp >= 0f && max > 0f) {
				float ratio = hp / max;
				int hpColor;
				// The thresholds are strict: 15 of 20 gives 0.75 and green 0x00AA00, 12 of 20
				// gives exactly 0.6 and falls to orange 0xAA7700, and 6 of 20 gives exactly 0.3
				// and falls to red 0xAA0000.
				if (ratio > 0.6f) hpColor = 0x00AA00;
				else if (ratio > 0.3f) hpColor = 0xAA7700;
				else hpColor = 0xAA0000;

				// Float concatenation keeps the decimal part, so 12 of 20 shows as 12.0 / 20.0.
				String hpText = hp + " / " + max;
				tooltip.add(Component.m_237115_("tooltip.vesselboxes.health")
						.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00CC00)))
						.m_7220_(Component.m_237113_(hpText)
								.m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(hpColor)))));
			}
		} else {
			tooltip.add(coloredT("tooltip.vesselboxes.contained_entity", 0xFFD700));
			tooltip.add(coloredT("tooltip.vesselboxes.none", 0x777777));
			// The empty literal adds a blank line between the contents lines and the usage hints.
			tooltip.add(Component.m_237113_(""));
			tooltip.add(coloredT("tooltip.vesselboxes.throw_hint", 0xFFD700));
			tooltip.add(coloredT("tooltip.vesselboxes.passive_hint", 0x55FF55));
			tooltip.add(coloredT("tooltip.vesselboxes.hostile_hint", 0xFF5555));
			tooltip.add(coloredT("tooltip.vesselboxes.pet_hint", 0x55FFFF));
		}
	}

	/**
	 * Keys are tried in a fixed order and the first match wins, so a villager profession beats any
	 * Type, Variant or Color entry on the same compound; numeric values become their decimal text,
	 * so a Variant of 3 shows as 3.
	 */
	private String getMobType(CompoundTag mob) {
		if (mob.m_128425_("VillagerData", 10)) {
			CompoundTag vd = mob.m_128469_("VillagerData");
			if (vd.m_128441_("profession")) return vd.m_128461_("profession");
		}
		// Type is tested twice, with 8 here and with 3 at the end, so m_128461_ reads it when this
		// test passes and m_128451_ reads it only when this test fails and the later one passes.
		if (mob.m_128425_("Type", 8)) return mob.m_128461_("Type");
		if (mob.m_128425_("Variant", 3)) return String.valueOf(mob.m_128451_("Variant"));
		if (mob.m_128425_("variant", 3)) return String.valueOf(mob.m_128451_("variant"));
		if (mob.m_128425_("CatType", 3)) return String.valueOf(mob.m_128451_("CatType"));
		if (mob.m_128425_("Color", 1)) return String.valueOf(mob.m_128445_("Color"));
		if (mob.m_128425_("Type", 3)) return String.valueOf(mob.m_128451_("Type"));
		return null;
	}

	/**
	 * Builds a component from a tooltip key with m_237115_ and sets a single colour on it; every
	 * hint line goes through here, while the captured-data lines build their own two-colour
	 * components.
	 */
	private Component coloredT(String key, int rgb) {
		return Component.m_237115_(key).m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(rgb)));
	}

	// ------------------------------------------------------------------
	//  GeckoLib
	// ------------------------------------------------------------------
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * m_7203_ sets this to an animation name, and procedurePredicate sets it back to "empty" when
	 * the animation stops or the item is drawn in a GUI context; "empty" means no one-shot
	 * animation is pending.
	 */
	public String animationprocedure = "empty";
	/**
	 * Holds the animationprocedure value from the previous procedurePredicate call, so a new
	 * request can be told apart from one already playing.
	 */
	private String prevAnim = "empty";

	private PlayState idlePredicate(AnimationState event) {
		if (event.getData(DataTickets.ITEM_RENDER_PERSPECTIVE) == ItemDisplayContext.GUI) return PlayState.STOP;
		if (this.animationprocedure.equals("empty")) {
			event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.vessel_box.idle"));
			return PlayState.CONTINUE;
		}
		// While a one-shot request is pending, the idle controller stops and only the procedure
		// controller animates.
		return PlayState.STOP;
	}

	private PlayState procedurePredicate(AnimationState event) {
		// Drawing in a GUI context also clears a pending request, so a throw that has not yet
		// played is dropped once the item renders there.
		if (event.getData(DataTickets.ITEM_RENDER_PERSPECTIVE) == ItemDisplayContext.GUI) {
			this.animationprocedure = "empty";
			return PlayState.STOP;
		}

		// Entered only for a pending request that is new, meaning it differs from prevAnim, or
		// whose controller has stopped; a request already playing is left alone.
		if (!this.animationprocedure.equals("empty") &&
				(event.getController().getAnimationState() == AnimationController.State.STOPPED ||
						!this.animationprocedure.equals(this.prevAnim))) {

			if (!this.animationprocedure.equals(this.prevAnim))
				event.getController().forceAnimationReset();

			event.getController().setAnimation(RawAnimation.begin().thenPlay(this.animationprocedure));

			// If the controller still reports STOPPED after the animation is set, the request is
			// cleared and the controller reset, which lets idlePredicate resume the idle loop on
			// later ticks.
			if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
				this.animationprocedure = "empty";
				event.getController().forceAnimationReset();
			}
		}

		// This runs after any clearing above, so after a finished throw prevAnim becomes "empty"
		// and the next throw counts as a new request again.
		this.prevAnim = this.animationprocedure;
		return PlayState.CONTINUE;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// Both controllers use a transition length of 0 and read the same animationprocedure
		// field, so whether that field is "empty" decides which controller animates.
		data.add(new AnimationController<>(this, "procedureController", 0, this::procedurePredicate));
		data.add(new AnimationController<>(this, "idleController", 0, this::idlePredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
