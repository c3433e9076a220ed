package com.selnera.blocks.network;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Rotation and mirroring of per-face connection flags.
 *
 *  The caller passes its own face map (only the faces that take a
 *  connection), and rotate/mirror re-key each entry's value to its
 *  mapped face. */
public final class ConnectionRing {
    private ConnectionRing() {}

    /** Re-key every connection flag under the rotation: each face's
     *  value moves to rotate(face). */
    public static BlockState rotate(BlockState state, Rotation rot,
                                    Map<Direction, BooleanProperty> props) {
        BlockState rotated = state;
        for (Map.Entry<Direction, BooleanProperty> entry : props.entrySet()) {
            // Values are read from the original state, not from rotated, so earlier writes in this
            // loop never feed later reads.
            rotated = rotated.setValue(props.get(rot.rotate(entry.getKey())),
                    state.getValue(entry.getValue()));
        }
        return rotated;
    }

    /** Re-key every connection flag under the mirror. */
    public static BlockState mirror(BlockState state, Mirror mirror,
                                    Map<Direction, BooleanProperty> props) {
        BlockState mirrored = state;
        for (Map.Entry<Direction, BooleanProperty> entry : props.entrySet()) {
            // As with rotation, every mirrored face must also be a key of props, and values come
            // from the unmirrored state.
            mirrored = mirrored.setValue(props.get(mirror.mirror(entry.getKey())),
                    state.getValue(entry.getValue()));
        }
        return mirrored;
    }
}
