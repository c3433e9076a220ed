/*
 * Draws every rail block kind with one renderer. setup first loads one mesh per Kind into meshes.
 * Then, for each of the four horizontal facings, it declares a part for every kind; switches get a
 * rail with two sign children, and narrow straights get five tiles. Each part is visible only when
 * the state's kind and facing match. Each frame, extract classifies the block into a Kind and
 * records its facing and switch flag, so exactly the matching parts show.
 */
package com.selnera.client.render;

import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.rail.RailNarrowCurve;
import com.selnera.blocks.rail.RailNarrowStraight;
import com.selnera.blocks.rail.RailStandardBuffer;
import com.selnera.blocks.rail.RailStandardCurveBase;
import com.selnera.blocks.rail.RailStandardCurveWide7;
import com.selnera.blocks.rail.RailStandardCurveWide9;
import com.selnera.blocks.rail.RailStandardRamp;
import com.selnera.blocks.rail.RailStandardStraightShort;
import com.selnera.blocks.rail.RailStandardSwitch;
import com.selnera.blocks.rail.RailStandardSwitchFlipped;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.BlockEntityRail;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.EnumMap;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Every rail in one renderer. Each kind of rail is declared once per horizontal facing, and the render state
 * picks the visible parts by kind, facing and switch position.
 */
public final class RailRenderer extends GemBER<BlockEntityRail, RailRenderer.State> {

    private static final Surface STANDARD = Surface.cutout(
        "hbm:textures/blocks/rail_standard_straight.png");
    private static final Surface BUFFER = Surface.cutout(
        "hbm:textures/blocks/rail_standard_buffer.png");
    private static final Surface NARROW =
        Surface.cutout("hbm:textures/blocks/rail_narrow_neo.png");
    private static final Surface SIGN = Surface.cutout(
        "hbm:textures/blocks/rail_switch_sign.png");
    private static final Surface SIGN_FLIPPED = Surface.cutout(
        "hbm:textures/blocks/rail_switch_sign_flipped.png");

    /**
     * Filled by load at the start of setup. whole, switchParts, narrowCurve and tile read from it,
     * so every load call must come before the part declarations.
     */
    private final EnumMap<Kind, Mesh> meshes = new EnumMap<>(Kind.class);
    /**
     * Only these four facings get parts, so a state whose facing is not one of them matches no
     * part and draws nothing.
     */
    private static final Direction[] HORIZONTAL =
        {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    protected void setup(Gem.Model<State> model) {
        load(Kind.STRAIGHT, "rail_standard.obj");
        load(Kind.STRAIGHT_SHORT, "rail_standard_short.obj");
        load(Kind.CURVE, "rail_standard_bend.obj");
        load(Kind.CURVE_7, "rail_standard_bend_wide.obj");
        load(Kind.CURVE_9, "rail_standard_bend_wide9.obj");
        load(Kind.RAMP, "rail_standard_ramp.obj");
        load(Kind.BUFFER, "rail_standard_buffer.obj");
        load(Kind.SWITCH, "rail_standard_switch.obj");
        load(Kind.SWITCH_FLIPPED, "rail_standard_switch_flipped.obj");
        load(Kind.NARROW_STRAIGHT, "rail_narrow.obj");
        load(Kind.NARROW_CURVE, "rail_narrow_bend.obj");

        // The root applies no transform; each child sets its own offset and yaw.
        Gem.Part<State> root = model.offScreen().viewDistance(256).joint();
        for (Direction facing : HORIZONTAL) {
            whole(root, Kind.STRAIGHT, STANDARD, facing,
                yawFlat(facing), shiftX(facing), shiftZ(facing));
            whole(root, Kind.STRAIGHT_SHORT, STANDARD, facing,
                yawFlat(facing), shiftX(facing), shiftZ(facing));
            // Curves get a yaw but no half-block shift.
            whole(root, Kind.CURVE, STANDARD, facing, yawTurned(facing), 0f, 0f);
            whole(root, Kind.CURVE_7, STANDARD, facing, yawTurned(facing), 0f, 0f);
            whole(root, Kind.CURVE_9, STANDARD, facing, yawTurned(facing), 0f, 0f);
            whole(root, Kind.RAMP, STANDARD, facing,
                yawTurned(facing), shiftX(facing), shiftZ(facing));
            whole(root, Kind.BUFFER, BUFFER, facing,
                yawTurned(facing), shiftX(facing), shiftZ(facing));
            switchParts(root, Kind.SWITCH, SIGN, facing,
                yawTurned(facing), shiftX(facing), shiftZ(facing));
            switchParts(root, Kind.SWITCH_FLIPPED, SIGN_FLIPPED, facing,
                yawTurned(facing), shiftX(facing), shiftZ(facing));
            narrowCurve(root, facing);

            // Narrow straights are drawn as a row of tiles from -2 to +2 along the facing.
            float yaw = alongZ(facing) ? 90f : 0f;
            // Five tiles per facing, 20 in all. All five for a facing share one visibility test,
            // so a narrow straight always draws blocks -2 to +2.
            for (int d = -2; d <= 2; d++) {
                tile(root, facing, d, yaw);
            }
        }
    }

    private void load(Kind kind, String file) {
        WavefrontObj obj = WavefrontObj.load(Ids.of("hbm", "models/blocks/" + file));
        // Only the switch kinds are split into Rail, SignStraight and SignTurn parts. Every other
        // kind stores the whole mesh in all four fields, and only whole is read.
        boolean switched = kind == Kind.SWITCH || kind == Kind.SWITCH_FLIPPED;
        this.meshes.put(kind, new Mesh(
            obj.all(),
            switched ? obj.part("Rail") : obj.all(),
            switched ? obj.part("SignStraight") : obj.all(),
            switched ? obj.part("SignTurn") : obj.all()));
    }

    /** One whole piece, turned as one unit - used for everything that has no independent parts. */
    private void whole(Gem.Part<State> root, Kind kind, Surface surface, Direction facing,
                       float yaw, float shiftX, float shiftZ) {
        // Relies on load having run for this kind.
        Mesh mesh = this.meshes.get(kind);
        // The yaw is fixed when the part is declared; the lambda ignores the state.
        root.child(mesh.whole(), surface)
            .translate(0.5f + shiftX, 0f, 0.5f + shiftZ)
            .angle(Gem.Axes.Y, state -> yaw)
            .visibleIf(state -> state.kind == kind && state.facing == facing);
    }

    /**
     * One switch: the rail, with the turned sign shown while switched and the straight sign shown otherwise.
     */
    private void switchParts(Gem.Part<State> root, Kind kind, Surface sign, Direction facing,
                             float yaw, float shiftX, float shiftZ) {
        Mesh mesh = this.meshes.get(kind);
        // The signs are children of the rail, so they inherit its translate and yaw.
        Gem.Part<State> rail = root.child(mesh.rail(), STANDARD)
            .translate(0.5f + shiftX, 0f, 0.5f + shiftZ)
            .angle(Gem.Axes.Y, state -> yaw)
            .visibleIf(state -> state.kind == kind && state.facing == facing);
        // Each sign repeats the kind and facing test and adds the switch flag, so exactly one sign
        // shows with the rail.
        rail.child(mesh.signTurn(), sign).visibleIf(
            state -> state.kind == kind && state.facing == facing && state.switched);
        rail.child(mesh.signStraight(), sign).visibleIf(
            state -> state.kind == kind && state.facing == facing && !state.switched);
    }

    private void narrowCurve(Gem.Part<State> root, Direction facing) {
        Mesh mesh = this.meshes.get(Kind.NARROW_CURVE);
        // The narrow curve is centred without a shift and uses its own yaw table.
        root.child(mesh.whole(), NARROW)
            .translate(0.5f, 0f, 0.5f)
            .angle(Gem.Axes.Y, state -> yawNarrowCurve(facing))
            .visibleIf(state -> state.kind == Kind.NARROW_CURVE && state.facing == facing);
    }

    /** One narrow straight tile, {@code along} blocks away from the block in the facing direction. */
    private void tile(Gem.Part<State> root, Direction facing, int along, float yaw) {
        Mesh mesh = this.meshes.get(Kind.NARROW_STRAIGHT);
        // For example, EAST has steps (1, 0), so along = -2 places the tile at x = -1.5, z = 0.5.
        root.child(mesh.whole(), NARROW)
            .translate(0.5f + facing.getStepX() * along, 0f, 0.5f + facing.getStepZ() * along)
            .angle(Gem.Axes.Y, state -> yaw)
            .visibleIf(state -> state.kind == Kind.NARROW_STRAIGHT && state.facing == facing);
    }

    private static boolean alongZ(Direction facing) {
        return facing == Direction.NORTH || facing == Direction.SOUTH;
    }

    /** No turn for north/south, a quarter turn for east/west. */
    private static float yawFlat(Direction facing) {
        return alongZ(facing) ? 0f : 90f;
    }

    /**
     * South 0°, east 90°, north 180°, west 270°. UP and DOWN would also fall to the default 0°.
     */
    private static float yawTurned(Direction facing) {
        return switch (facing) {
            case NORTH -> 180f;
            case WEST -> 270f;
            case EAST -> 90f;
            default -> 0f; // SOUTH
        };
    }

    /**
     * Each value is 90° less than yawTurned, wrapping around. For example, north is 180 - 90 = 90
     * and south is 0 - 90, which wraps to 270.
     */
    private static float yawNarrowCurve(Direction facing) {
        return switch (facing) {
            case NORTH -> 90f;
            case WEST -> 180f;
            case SOUTH -> 270f;
            default -> 0f; // EAST
        };
    }

    /** The clockwise side of the facing, scaled to half a block. */
    private static float shiftX(Direction facing) {
        // For example, NORTH turns clockwise to EAST with step X = 1, giving a shift of 0.5 on X
        // and 0 on Z. The part is then translated to (1.0, 0, 0.5).
        return facing.getClockWise().getStepX() * 0.5f;
    }

    private static float shiftZ(Direction facing) {
        return facing.getClockWise().getStepZ() * 0.5f;
    }

    /** Subclasses are tested before the classes they may extend; anything unknown draws as a straight. */
    private static Kind kindOf(Block block) {
        if (block instanceof RailNarrowCurve) {
            return Kind.NARROW_CURVE;
        }
        if (block instanceof RailStandardStraightShort) {
            return Kind.STRAIGHT_SHORT;
        }
        // The wide curves and the flipped switch come before CurveBase and Switch respectively.
        if (block instanceof RailStandardCurveWide9) {
            return Kind.CURVE_9;
        }
        if (block instanceof RailStandardCurveWide7) {
            return Kind.CURVE_7;
        }
        if (block instanceof RailStandardCurveBase) {
            return Kind.CURVE;
        }
        if (block instanceof RailStandardRamp) {
            return Kind.RAMP;
        }
        if (block instanceof RailStandardBuffer) {
            return Kind.BUFFER;
        }
        if (block instanceof RailStandardSwitchFlipped) {
            return Kind.SWITCH_FLIPPED;
        }
        if (block instanceof RailStandardSwitch) {
            return Kind.SWITCH;
        }
        if (block instanceof RailNarrowStraight) {
            return Kind.NARROW_STRAIGHT;
        }
        return Kind.STRAIGHT;
    }

    private enum Kind {
        STRAIGHT, STRAIGHT_SHORT, CURVE, CURVE_7, CURVE_9,
        RAMP, BUFFER, SWITCH, SWITCH_FLIPPED, NARROW_STRAIGHT, NARROW_CURVE
    }

    /**
     * For non-switch kinds, all four fields hold the same whole mesh.
     */
    private record Mesh(Geometry whole, Geometry rail,
                        Geometry signStraight, Geometry signTurn) {}

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityRail blockEntity, State state, float partial, Vec3 camera) {
        BlockState blockState = blockEntity.getBlockState();
        // Re-run every frame through the instanceof chain in kindOf.
        state.kind = kindOf(blockState.getBlock());
        // Blocks without a facing property draw facing north.
        state.facing = blockState.hasProperty(BlockMultiblockCore.FACING)
            ? blockState.getValue(BlockMultiblockCore.FACING) : Direction.NORTH;
        // The switch flag only affects parts of the two switch kinds; other kinds ignore it.
        state.switched = blockEntity.isSwitched;
    }

    /**
     * Defaults to a north-facing straight until extract fills the fields.
     */
    public static final class State extends CompatRenderState {

        private Kind kind = Kind.STRAIGHT;
        private Direction facing = Direction.NORTH;
        private boolean switched;
    }
}
