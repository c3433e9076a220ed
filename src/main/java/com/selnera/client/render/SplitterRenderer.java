/*
 * Renders the crane splitter as a tree of model parts declared once in setup and driven each frame
 * by a single yaw value. extract reads the block's facing ordinal and maps it to a yaw angle. The
 * root joint rotates by that yaw about the block centre. Two lanes hang off the root, and each
 * lane picks textures for the same named model parts according to whether it is the left or right
 * lane. All surfaces use the cutout layer.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.network.TileEntityCraneSplitter;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * The crane splitter: two mirror-image lanes built from the splitter model, turned to the
 * block's horizontal facing.
 */
public class SplitterRenderer extends GemBER<TileEntityCraneSplitter, SplitterRenderer.State> {

    /**
     * Shared path prefix; every Surface below appends a file name to it.
     */
    private static final String T = "hbm:textures/blocks/";

    /**
     * Loaded once per renderer instance when the field initialises, and shared by both lanes
     * through model.part lookups.
     */
    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/blocks/splitter.obj"));

    private final Surface topLeft = Surface.cutout(T + "crane_splitter_top_left.png");
    private final Surface topRight = Surface.cutout(T + "crane_splitter_top_right.png");
    private final Surface frontLeft = Surface.cutout(T + "crane_splitter_front_left.png");
    private final Surface frontRight = Surface.cutout(T + "crane_splitter_front_right.png");
    private final Surface backLeft = Surface.cutout(T + "crane_splitter_back_left.png");
    private final Surface backRight = Surface.cutout(T + "crane_splitter_back_right.png");
    private final Surface left = Surface.cutout(T + "crane_splitter_left.png");
    private final Surface right = Surface.cutout(T + "crane_splitter_right.png");
    private final Surface belt = Surface.cutout(T + "crane_splitter_belt_still.png");
    private final Surface inner = Surface.cutout(T + "crane_splitter_inner.png");
    private final Surface innerSide = Surface.cutout(T + "crane_splitter_inner_side.png");

    /**
     * Draws off screen out to 256 blocks.
     */
    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen().viewDistance(256);
        // Translating by (0.5, 0, 0.5) before the yaw rotation makes the turn pivot on the block's
        // vertical centre line instead of its corner.
        Gem.Part<State> root = declaration.joint()
                .translate(0.5f, 0, 0.5f)
                .angle(Gem.Axes.Y, state -> state.yaw);

        // The right lane sits one block behind the left one.
        lane(root.joint(), true);
        // Because this joint is a child of root, the -1 Z shift is applied in the rotated frame,
        // so the second lane stays behind the first for every facing.
        lane(root.joint().translate(0, 0, -1), false);
    }

    /** One lane of the splitter as parts off a joint. */
    private void lane(Gem.Part<State> part, boolean isLeft) {
        // The Top and Bottom textures swap between lanes: the left lane gets topLeft on Top and
        // topRight on Bottom, and the right lane the reverse.
        part.child(model.part("Top"), isLeft ? topLeft : topRight);
        part.child(model.part("Bottom"), isLeft ? topRight : topLeft);

        // Only the left lane draws the Left part and only the right lane draws the Right part, so
        // each lane has exactly one of the two side walls.
        if (isLeft) { part.child(model.part("Left"), left); }
        if (!isLeft) { part.child(model.part("Right"), right); }

        part.child(model.part("Back"), isLeft ? backLeft : backRight);
        part.child(model.part("Front"), isLeft ? frontLeft : frontRight);

        // The inner parts use the same surfaces in both lanes; InnerBottom alone gets the
        // still-belt texture.
        part.child(model.part("Inner"), inner);
        part.child(model.part("InnerLeft"), innerSide);
        part.child(model.part("InnerRight"), innerSide);
        part.child(model.part("InnerTop"), innerSide);
        part.child(model.part("InnerBottom"), belt);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityCraneSplitter be, State state, float partialTicks, Vec3 cameraPosition) {
        // The second argument is handed to MachineCore.facingOrdinal unchanged.
        int ordinal = MachineCore.facingOrdinal(be.getBlockState(), 5);
        // Maps the ordinal to degrees for the root joint. For example, ordinal 3 gives 270, while
        // any ordinal other than 2, 3 or 4 falls through to 0.
        state.yaw = switch (ordinal) {
            case 2 -> 90f;
            case 3 -> 270f;
            case 4 -> 180f;
            default -> 0f;
        };
    }

    public static class State extends CompatRenderState {

        public float yaw;
    }
}
