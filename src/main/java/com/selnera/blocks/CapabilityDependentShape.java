package com.selnera.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block-side marker for shapes that depend on which sides are connected.
 */
public interface CapabilityDependentShape {
    /**
     * Registers a post-process predicate on the given properties.
     */
    static BlockBehaviour.Properties deferShapeToFullChunk(BlockBehaviour.Properties props) {
        // The predicate returns the position itself, so every state built with these properties is
        // flagged for post-processing.
        return props.postProcess((state, level, pos) -> pos);
    }

    /**
     * Sets the directional arm property for the side, if the state has one.
     */
    default BlockState withPowerArm(BlockState source, Direction side, boolean connected) {
        // The vanilla six-way map yields an arm property for each side.
        var property = PipeBlock.PROPERTY_BY_DIRECTION.get(side);
        // States without that arm come back unchanged, so callers may pass any block's state.
        return source.hasProperty(property) ? source.setValue(property, connected) : source;
    }

    /**
     * Marker only; it adds no members to the parent contract.
     */
    interface Endpoint extends CapabilityDependentShape {
    }
}
