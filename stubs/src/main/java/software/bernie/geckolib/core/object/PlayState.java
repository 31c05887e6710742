// Stand-in for GeckoLib 4, written for this project's tests; no drawing.
package software.bernie.geckolib.core.object;

/** What a controller's predicate returns: keep animating, or stop. */
public enum PlayState {
	CONTINUE,
	STOP
}
