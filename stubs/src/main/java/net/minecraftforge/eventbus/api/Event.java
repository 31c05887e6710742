// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.eventbus.api;

public class Event {
	private boolean canceled;

	/** Only events that say so may be canceled. */
	public boolean isCancelable() {
		return false;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean cancel) {
		if (!isCancelable())
			throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be canceled");
		canceled = cancel;
	}
}
