package com.selnera.uninos.graph;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

/**
 * A graph kind whose data is created per block state and encoded one value at a time.
 */
public interface IGraphProvider<D> extends GraphProvider<D> {

	/** The data of a new node for this block state. */
	D createData(BlockState state);

	Codec<D> dataCodec();

	@Override
	default Codec<List<D>> dataTableCodec() {
		return dataCodec().listOf();
	}
}
