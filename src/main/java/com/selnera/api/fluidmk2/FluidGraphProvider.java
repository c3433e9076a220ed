package com.selnera.api.fluidmk2;

import com.selnera.uninos.graph.IGraphProvider;
import com.mojang.serialization.Codec;

import net.minecraft.world.level.block.state.BlockState;

/**
 * The fluid payload provider for the node graph: what fluid a duct carries ({@link DuctData}).
 */
public final class FluidGraphProvider implements IGraphProvider<DuctData> {

    public static final FluidGraphProvider INSTANCE = new FluidGraphProvider();

    private FluidGraphProvider() { }

    /** A new node carries no fluid. */
    @Override
    public DuctData createData(BlockState state) {
        // New ducts start empty and pick up a fluid only when data is set later.
        return DuctData.NONE;
    }

    /**
     * Two nodes join when their data is equal, or when one carries the whole smoke family
     * ({@link DuctData#isSmokeAny()}) and the other's representative fluid is smoke.
     */
    @Override
    public boolean dataCompatible(DuctData a, DuctData b) {
        if (a.equals(b)) {
            return true;
        }
        // Only the representative type is checked, so two different single smoke types stay
        // unjoined; only a smoke-any node bridges them.
        if (a.isSmokeAny()) {
            return DuctData.isSmoke(b.type());
        }
        if (b.isSmokeAny()) {
            return DuctData.isSmoke(a.type());
        }
        return false;
    }

    @Override
    public Codec<DuctData> dataCodec() {
        return DuctData.CODEC;
    }
}
