package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.tank.FluidTankNTM;

import java.util.ArrayList;
import java.util.List;

/**
 * The lanes a sender declares: each tank it pushes out, and the faces it pushes it through.
 */
public final class FlushLanes {

	/** One tank and its faces. */
	public record Lane(FluidTankNTM tank, FlushFaces faces) {}

	final List<Lane> lanes = new ArrayList<>();

	public void add(FluidTankNTM tank, FlushFaces faces) {
		lanes.add(new Lane(tank, faces));
	}
}
