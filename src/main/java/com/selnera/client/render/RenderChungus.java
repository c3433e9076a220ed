package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityChungus;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The CHUNGUS steam turbine: a lever and a blade rotor animated by the tile's interpolated rotor
 * position. When the static {@link #DAMAGED} view is set before setup, a damaged model is added
 * and shown in place of the intact one whenever its predicate matches.
 */
public final class RenderChungus extends GemBER<TileEntityChungus, ChungusRenderState> {

    /** Damaged-model view read during setup; {@code null} when there is none. */
    public static volatile @Nullable DamagedView DAMAGED;

    private @Nullable DamagedView damagedView;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/chungus.obj"));
    private final Surface surface = Surface.cutoutCull("hbm:textures/models/machines/chungus.png");

    protected void setup(Gem.Model<ChungusRenderState> m) {
        // The intact machine and its damaged overlay share one posed root; visibleIf gates pick
        // which one is drawn.
        Gem.Part<ChungusRenderState> root = m.offScreen().viewDistance(256).joint()
                .translate(0.5f, 0, 0.5f)
                .rotate(Gem.Axes.Y, 90f)
                .angle(Gem.Axes.Y, s -> s.yaw)
                .translate(0, 0, -3f);

        Gem.Part<ChungusRenderState> good = root.joint().visibleIf(s -> !s.damaged);
        good.child(model.part("Body"), surface);
        good.child(model.part("Lever"), surface)
                .spin(Gem.Axes.X, 0, 0, 4.5f, s -> s.lever);
        good.child(model.part("Blades"), surface)
                .spin(Gem.Axes.Z, 0, 2.5f, 0, s -> -s.rotor);

        // DAMAGED is read once, here; assigning it after setup has no effect on this renderer.
        damagedView = DAMAGED;
        if (damagedView != null) {
            // The damaged model is only declared when a view exists, and it carries its own extra
            // yaw.
            Gem.Part<ChungusRenderState> broken = root.joint().visibleIf(s -> s.damaged)
                    .rotate(Gem.Axes.Y, damagedView.extraYaw());
            // pick the surface matching the view's culling
            broken.child(WavefrontObj.load(Ids.parse(damagedView.model())).all(!damagedView.cull()),
                    damagedView.cull() ? Surface.cutoutCull(damagedView.texture())
                            : Surface.cutoutNoCull(damagedView.texture()));
        }
    }

    @Override
    public ChungusRenderState createRenderState() {
        return new ChungusRenderState();
    }

    @Override
    public void extract(TileEntityChungus be, ChungusRenderState state, float partialTicks, Vec3 cameraPosition) {
        // The facing ordinal defaults to 2, which maps to 90° below.
        int meta = MachineCore.facingOrdinal(be.getBlockState(), 2);
        float yaw = switch (meta) {
            case 2 -> 90;
            case 4 -> 180;
            case 3 -> 270;
            default -> 0;
        };
        state.yaw = yaw;
        // Steam gives 15°, and each legacy-id step past steam subtracts 10°.
        state.lever = 15 - (Fluids.legacyId(be.tanks[0].getTankType()) - Fluids.legacyId(Fluids.STEAM)) * 10f;
        state.rotor = be.getRotor(partialTicks);
        // With no damaged view this stays false, so only the intact model is ever shown.
        state.damaged = damagedView != null && damagedView.damaged().test(be);
    }
}
