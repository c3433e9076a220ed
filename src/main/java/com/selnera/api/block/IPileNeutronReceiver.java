package com.selnera.api.block;

/**
 * Implement this to make a block receive neutrons from a neutron pile.
 */
@Deprecated
public interface IPileNeutronReceiver {
	/**
	 * Called with a tick value each time the pile sends neutrons to this block.
	 */
	void receiveNeutrons(int tick);
}
