package com.selnera.api.energymk2;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

import org.jspecify.annotations.Nullable;

/**
 * One face between a power network and a foreign energy store: the foreign block, the side it
 * shows toward the cable, the store found there and what it could take and give when probed.
 */
public final class ForeignEnergyEndpoint {

	/** The foreign block's position, packed. */
	public final long posKey;
	/** The foreign block's side that faces the cable. */
	public final Direction side;
	public final ForeignEnergyNode node;
	public final EnergyHandler store;
	/** FE the store could take / give when probed this tick. */
	public final long probedInput, probedOutput;

	@Nullable MixedEnergyPlan plan;
	int edge = -1;

	public ForeignEnergyEndpoint(long posKey, Direction side, @Nullable ForeignEnergyNode node, EnergyHandler store,
			long probedInput, long probedOutput) {
		this.posKey = posKey;
		this.side = side;
		this.node = node != null ? node : storage(store);
		this.store = store;
		this.probedInput = probedInput;
		this.probedOutput = probedOutput;
	}

	/** Faces on the same foreign terminal share this identity. */
	public Object identity() {
		return node.identity();
	}

	/** Remembers the plan and edge this face was given. */
	void plan(MixedEnergyPlan plan, int edge) {
		this.plan = plan;
		this.edge = edge;
	}

	/** A plain foreign store, known only by its handler. */
	private static ForeignEnergyNode storage(EnergyHandler store) {
		return new ForeignEnergyNode() {
			@Override
			public Kind kind() {
				return Kind.STORAGE;
			}

			@Override
			public Object identity() {
				return store;
			}
		};
	}
}
