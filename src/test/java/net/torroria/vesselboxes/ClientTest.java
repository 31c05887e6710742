/*
 * Client-side tests, run after loading the mod for Dist.CLIENT. They check that every thrown-box
 * type gets a ThrownItemRenderer, and that each grade's GeckoLib renderer finds a model path named
 * after its grade with idle and thrown animations of non-zero length. They also check how the
 * grade 0 box's two animation controllers change over render time. render sets the global Blaze3D
 * time before drawing, so those checks depend on the order and the times of the calls within the
 * test.
 */
package net.torroria.vesselboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.Blaze3D;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.ModLoader;
import net.torroria.vesselboxes.init.VesselBoxesModEntities;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

class ClientTest {
	/**
	 * The names the controllers report. They must match the animations found in each grade's
	 * animation file.
	 */
	private static final String IDLE = "animation.vessel_box.idle", THROWN = "animation.vessel_box.thrown";
	private static final ItemDisplayContext HAND = ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, GUI = ItemDisplayContext.GUI;

	@BeforeAll
	static void load() {
		ModLoader.load(Dist.CLIENT);
	}

	@Test
	void everyThrownBoxTypeIsDrawnAsItsItem() {
		for (var type : List.of(VesselBoxesModEntities.VESSEL_BOX_THROWN, VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_1, VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_2,
				VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_3, VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_4, VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_5,
				VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_6))
			assertInstanceOf(ThrownItemRenderer.class, ModLoader.getEntityRenderers().get(type.get()), type.getId().toString());
	}

	@Test
	void aBoxIdlesInHandPlaysItsThrowOnceThenIdlesAgainAndStaysStillInTheGui() {
		// [procedureController, idleController]
		assertEquals(Arrays.asList(null, IDLE), render(HAND, 0));
		// After the throw, renders at 1 and 1.45 seconds show the thrown animation with idle
		// stopped. At 1.5 neither plays, and at 1.55 idle is back, so the throw finishes between
		// 1.45 and 1.5.
		throwOnTheClient();
		assertEquals(Arrays.asList(THROWN, null), render(HAND, 1));
		assertEquals(Arrays.asList(THROWN, null), render(HAND, 1.45));
		assertEquals(Arrays.asList(null, null), render(HAND, 1.5));
		assertEquals(Arrays.asList(null, IDLE), render(HAND, 1.55));

		throwOnTheClient();
		// A throw followed by a GUI render shows no animation at all. The next hand render, at
		// 2.05, shows idle rather than the throw, so the throw is not carried over.
		assertEquals(Arrays.asList(null, null), render(GUI, 2));
		assertEquals(Arrays.asList(null, IDLE), render(HAND, 2.05));
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void everyGradesRendererFindsItsOwnModelTextureAndAnimations() {
		// Grades 0 to 6 line up with the seven entries of TestWorld.BOXES.
		for (int grade = 0; grade < 7; grade++) {
			GeoItem item = (GeoItem) TestWorld.BOXES.get(grade).get();
			GeoItemRenderer<?> renderer = (GeoItemRenderer<?>) IClientItemExtensions.of((Item) item).getCustomRenderer();
			GeoModel model = renderer.getGeoModel();
			// Resources are loaded before the model path and the animation lengths are read from
			// the model.
			model.loadResources(item);
			assertEquals("geo/item/vessel_box_tier_" + grade + ".geo.json", model.getModelResource(item).getPath());
			for (String animation : List.of(IDLE, THROWN))
				assertTrue(model.getAnimationLengthTicks(item, animation) > 0, grade + " " + animation);
		}
	}

	/** Steve throws a grade 0 box in the client's world, where its item starts the throw animation. */
	private static void throwOnTheClient() {
		Player steve = new Player(new Level(true, RandomSource.create(1)), "Steve");
		steve.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.box(0));
		// The item is used with a new stack, not the one in Steve's hand. render also builds its
		// own stack, so the animation state the test sees does not belong to any one stack object.
		TestWorld.box(0).getItem().m_7203_(steve.m_9236_(), steve, InteractionHand.MAIN_HAND);
	}

	/** Renders the grade 0 box at this render time; gives what its procedure and idle controllers play. */
	private static List<String> render(ItemDisplayContext context, double seconds) {
		Item item = TestWorld.BOXES.get(0).get();
		// The time is set before rendering, so each call sees exactly the given moment.
		Blaze3D.setTime(seconds);
		IClientItemExtensions.of(item).getCustomRenderer().renderByItem(TestWorld.box(0), context);
		// Controllers are read from the animatable manager with id 0. The assertions rely on the
		// throw and every render sharing the state kept under that id.
		Map<String, ? extends AnimationController<?>> controllers = ((GeoItem) item).getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers();
		return Arrays.asList(controllers.get("procedureController").getCurrentAnimationName(), controllers.get("idleController").getCurrentAnimationName());
	}
}
