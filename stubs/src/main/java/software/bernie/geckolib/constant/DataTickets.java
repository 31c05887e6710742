// Stand-in for GeckoLib 4, written for this project's tests; no drawing.
package software.bernie.geckolib.constant;

import net.minecraft.world.item.ItemDisplayContext;
import software.bernie.geckolib.core.object.DataTicket;

/** The data tickets the renderers fill in. */
public final class DataTickets {
	public static final DataTicket<ItemDisplayContext> ITEM_RENDER_PERSPECTIVE = new DataTicket<>("item_render_perspective", ItemDisplayContext.class);

	private DataTickets() {
	}
}
