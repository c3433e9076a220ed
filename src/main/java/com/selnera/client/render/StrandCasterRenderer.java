package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineStrandCaster;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * Renders the continuous-casting machine: a static caster frame, a mold plate that slides with the
 * amount of metal in the machine, and the melt surface on top, a flat plane whose height follows the
 * fill level. Plate and melt are only drawn while there is melt.
 */
public class StrandCasterRenderer extends GemBER<TileEntityMachineStrandCaster, StrandCasterRenderer.State> {

    /**
     * Loaded once per renderer instance; the caster, plate and melt all take their geometry from
     * this one OBJ.
     */
    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/strand_caster.obj"));
    private final Surface body = Surface.cutout("hbm:textures/models/machines/strand_caster.png");
    private static final Surface LAVA = Surface.emissive("hbm:textures/models/machines/lava_gray.png");

    /** The melt surface: a flat, upward-facing quad in the local horizontal plane. */
    private static final Geometry MELT = Quads.named("hbm:strand_caster_melt").normal(0, 1, 0)
            .vertex(-0.9f, 0, -0.999f, 0, 0)
            .vertex(-0.9f, 0, 0.999f, 0, 1)
            .vertex(0.9f, 0, 0.999f, 1, 1)
            .vertex(0.9f, 0, -0.999f, 1, 0)
            .build();

    protected void setup(Gem.Model<State> declaration) {
        // Turn to the block's facing, then shift and turn the model around.
        var machine = declaration.offScreen().viewDistance(256)
                .joint().translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, renderState -> yaw(renderState.direction))
                .translate(0.5f, 0f, 0.5f)
                .rotate(Gem.Axes.Y, 180);
        machine.child(model.part("caster"), body);
        // Plate and melt are shown only while there is melt.
        machine.child(model.part("plate"), body).visibleIf(renderState -> renderState.hasMelt)
                .slide(Gem.Axes.Z, renderState -> Math.max(-renderState.plateOffset + 3.4f, 0f));
        machine.child(MELT, LAVA).visibleIf(renderState -> renderState.hasMelt)
                .slide(Gem.Axes.Y, renderState -> 2.3f + renderState.level).tint(renderState -> renderState.color)
                .light(renderState -> 0x00F000F0);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityMachineStrandCaster be, State state, float partialTicks, Vec3 cameraPosition) {
        // The second argument is passed through to the facing lookup; the ordinal is then turned
        // into a direction for the yaw switch.
        int meta = MachineCore.facingOrdinal(be.getBlockState(), 2);
        state.direction = ForgeDirection.getOrientation(meta);
        // All three checks guard the lines below: type supplies the color and the mold supplies
        // the cost divisor, so neither may be null once hasMelt is true.
        state.hasMelt = be.amount > 0 && be.type != null && be.getInstalledMold() != null;
        if (state.hasMelt) {
            // Forces full alpha and keeps only the RGB bits of the molten color, so a color stored
            // without alpha still draws opaque.
            state.color = 0xff000000 | (be.type.moltenColor & 0x00FFFFFF);
            // The melt height scales with the fill against capacity (factor 0.675); the plate offset
            // with the amount against the mold's cost (factor 0.375).
            state.level = (float) (be.amount * 0.675 / Math.max(be.getCapacity(), 1));
            // Math.max with 1 keeps a zero cost or capacity from dividing by zero. Example: amount
            // 100 against cost 50 gives an offset of 0.75.
            state.plateOffset = (float) (be.amount * 0.375 / Math.max(be.getInstalledMold().getCost(), 1));
        }
    }

    /**
     * Maps a facing to the joint's Y angle; NORTH and any vertical or unknown direction fall
     * through to 0.
     */
    private static float yaw(ForgeDirection direction) {
        return switch (direction) {
            case WEST -> 90f;
            case SOUTH -> 180f;
            case EAST -> 270f;
            default -> 0f;
        };
    }

    /** Per-frame payload written by {@link #extract}, read by the pose lambdas at submit time. */
    public static class State extends CompatRenderState {
        public ForgeDirection direction = ForgeDirection.NORTH;
        public boolean hasMelt;
        public int color;
        public float level;
        public float plateOffset;
    }
}
