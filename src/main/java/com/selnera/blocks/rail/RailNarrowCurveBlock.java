package com.selnera.blocks.rail;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

/// The narrow-gauge curve: tighter turning radius and no lift above the block.
public class RailNarrowCurveBlock extends StandardCurveRailBlock {

    public RailNarrowCurveBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected double turnRadius() {
        // Half-block radius, so the curve centre falls on a block centre like the other rail
        // nodes.
        return 4.5;
    }

    @Override
    protected double lift() {
        return 0;
    }

    @Override
    public RailGauge gauge(Level level, int x, int y, int z) {
        return RailGauge.NARROW;
    }
}
