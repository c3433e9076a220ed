package com.selnera.packet;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A server that plays back a recording: block entities load their recorded sync frames instead
 * of their saved state.
 */
public interface WireReplayServer {

	/** Whether playback is skipping ahead without ticking what viewers would see. */
	boolean skipsViewerTicks();

	/** Sends the block entity's state again once playback has caught up. */
	void resendWhenCaughtUp(BlockEntity blockEntity);
}
