/*
 * Draws the top of an RBMK column: either a lid, or for boilers with no lid, four short pipe
 * stubs. Each frame, extract copies the world's column height, the lid type from the block state,
 * and the light at the column top into State. The part tree declared once in setup reads those
 * fields through lambdas: one joint slides everything up by the height and lights it with the
 * sampled light, lid children switch between glass and cover textures, and stub children appear
 * only when the lid is absent. The sheet string picks which texture files under
 * textures/blocks/rbmk are used.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.RBMKBase;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBase;
import com.selnera.tileentity.machine.rbmk.RBMKDials;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Renderers;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * Column shell for RBMK columns: the lid (or the four corner pipe stubs a boiler shows
 * when its lid is off), placed at {@linkplain RBMKDials#getColumnHeight the column height}.
 */
public final class RBMKColumnShellRenderer<T extends BlockEntityRBMKBase> extends GemBER<T, RBMKColumnShellRenderer.State> {

    /** The boiler's four corner pipe stubs, one per pair of corner offsets. */
    private static final float[] STUBS = { 1 / 16f, 9 / 16f };
    /**
     * Stubs are 6/16 wide. With the offsets 1/16 and 9/16 they span 1/16..7/16 and 9/16..15/16,
     * leaving a 1/16 margin at each edge and a 2/16 gap between them.
     */
    private static final float STUB = 6 / 16f;
    private static final float STUB_HEIGHT = 2 / 16f;
    /**
     * Built once when the class loads and shared by every renderer instance, whatever its sheet or
     * kind.
     */
    private static final Geometry PIPE_SIDES = stubs(false), PIPE_CAPS = stubs(true);

    private static Geometry stubs(boolean caps) {
        Quads.Builder faces = Quads.named("hbm:rbmk_pipe_" + (caps ? "cap" : "side"));
        // The nested loop gives four stubs with corners at (1,1), (1,9), (9,1) and (9,9) in
        // sixteenths. caps picks the horizontal faces and the other call the vertical ones, so the
        // two meshes can take different textures.
        for (float x : STUBS) for (float z : STUBS) {
            if (caps) RBMKColumnGeometry.caps(faces, x, 0, z, x + STUB, STUB_HEIGHT, z + STUB);
            else RBMKColumnGeometry.sides(faces, x, 0, z, x + STUB, STUB_HEIGHT, z + STUB);
        }
        return faces.build();
    }

    /** Prefix of the block's rbmk texture names. */
    private final String sheet;
    private final Kind kind;

    public RBMKColumnShellRenderer(String sheet, Kind kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        Surface glassSide = skin("_glass_side");
        Surface glassTop = skin("_glass_top");
        Surface coverSide = skin("_cover_side");
        Surface coverTop = skin("_cover_top");
        // Children hang off this joint, so they inherit both the Y slide by state.height and the
        // light sampled at the column top.
        Gem.Part<State> top = declaration.offScreen()
                .viewDistance(256)
                .light(state -> state.topLight)
                .joint()
                .slide(Gem.Axes.Y, state -> state.height);
        // coverSide is only the declared default; the skin lambda swaps in the glass texture per
        // frame when the lid is GLASS.
        top.child(RBMKColumnGeometry.LID_SIDES, coverSide).visibleIf(state -> state.lid.present())
            .skin(state -> state.lid == RBMKBase.Lid.GLASS ? glassSide : coverSide);
        top.child(RBMKColumnGeometry.LID_CAPS, coverTop).visibleIf(state -> state.lid.present())
            .skin(state -> state.lid == RBMKBase.Lid.GLASS ? glassTop : coverTop);
        // Boiler stubs only show while the lid is off.
        if (this.kind == Kind.BOILER) {
            top.child(PIPE_SIDES, skin("_pipe_side")).visibleIf(state -> !state.lid.present());
            top.child(PIPE_CAPS, skin("_pipe_top")).visibleIf(state -> !state.lid.present());
        }
    }

    private Surface skin(String suffix) {
        // For example, suffix "_glass_top" resolves to
        // hbm:textures/blocks/rbmk/<sheet>_glass_top.png, drawn as a cutout surface.
        return Surface.cutout(Ids.of("hbm", "textures/blocks/rbmk/" + this.sheet + suffix + ".png").toString());
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(T be, State state, float partialTicks, Vec3 cameraPosition) {
        // The height comes from the level's RBMK dials rather than the block, so every column in a
        // level shares it.
        state.height = RBMKDials.getColumnHeight(be.getLevel());
        state.lid = RBMKBase.lidOf(be.getBlockState());
        // Light is sampled at the column top, where the lid sits.
        state.topLight = be.getLevel() == null
                ? 0
                : Renderers.lightAt(be.getLevel(), be.getBlockPos().above(state.height));
    }

    public enum Kind {
        PLAIN,
        BOILER
    }

    public static final class State extends CompatRenderState {

        /**
         * Package-private fields are written by extract and read by the lambdas declared in setup.
         */
        int height;
        int topLight;
        /**
         * Starts as NONE until the first extract fills it in.
         */
        RBMKBase.Lid lid = RBMKBase.Lid.NONE;
    }
}
