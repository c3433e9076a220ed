/*
 * Defines a pillar-style pipe block in four kinds, each naming an .obj model id and a framed flag.
 * Faces are culled between two same-kind pipes lined up on one axis.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DecoPipeBlock extends RotatedPillarBlock {
    public enum Kind {
        PLAIN("pipe", false),
        RIM("pipe_rim", false),
        QUAD("pipe_quad", false),
        /**
         * FRAMED reuses the pipe_rim model and differs only in its flag.
         */
        FRAMED("pipe_rim", true);

        public final Identifier obj;
        public final boolean framed;
        Kind(String model, boolean framed) {
            // For example, RIM gives hbm:models/blocks/pipe_rim.obj.
            obj = Identifier.fromNamespaceAndPath("hbm", "models/blocks/" + model + ".obj");
            this.framed = framed;
        }

        public DecoPipeBlock create(BlockBehaviour.Properties properties) {
            return new DecoPipeBlock(this, properties);
        }
    }

    private final Kind kind;

    public DecoPipeBlock(Kind kind, BlockBehaviour.Properties properties) {
        super(properties);
        this.kind = kind;
    }

    @Override
    protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) {
        // A face is hidden only when it lies along this pipe's axis and the neighbour is a pipe of
        // the same kind on that axis. For example, two stacked vertical PLAIN pipes hide their
        // shared faces, but a RIM next to a PLAIN keeps both faces.
        return direction.getAxis() == state.getValue(AXIS) &&
                neighbor.getBlock() instanceof DecoPipeBlock pipe &&
                pipe.kind == kind &&
                neighbor.getValue(AXIS) == direction.getAxis();
    }
}
