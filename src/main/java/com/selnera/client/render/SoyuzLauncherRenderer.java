package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.client.render.entity.SoyuzMesh;
import com.selnera.tileentity.machine.soyuz.TileEntitySoyuzLauncher;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

/**
 * Soyuz launch table: a fixed frame with a tower and support that swing open
 * while the countdown runs, plus the loaded rocket drawn on the table.
 */
public final class SoyuzLauncherRenderer
        extends GemBER<TileEntitySoyuzLauncher, SoyuzLauncherRenderer.State> {

    /** Arm open angle while no rocket is loaded. */
    private static final float OPEN = 45.0F;
    /** Countdown ticks before liftoff over which the arm swings open. */
    private static final int SWING = 20;

    /**
     * Shared across all renderer instances, so each launcher part mesh is loaded only once.
     */
    private static final Map<String, Geometry> MODELS = new HashMap<>();

    protected void setup(Gem.Model<State> declaration) {
        Gem.Part<State> table = declaration.offScreen().viewDistance(256)
                .joint().translate(0.5F, -4.0F, 0.5F);

        // Static frame parts.
        table.child(mesh("legs"), skin("launcher_leg"));
        table.child(mesh("table"), skin("launcher_table"));
        table.child(mesh("tower_base"), skin("launcher_tower_base"));
        // Tower and support swing in opposite directions around their hinges.
        table.child(mesh("tower"), skin("launcher_tower"))
                .spin(Gem.Axes.X, 0.0F, 5.5F, 5.5F, state -> state.swing);
        table.child(mesh("support_base"), skin("launcher_support_base"));
        table.child(mesh("support"), skin("launcher_support"))
                .spin(Gem.Axes.X, 0.0F, 5.5F, -6.5F, state -> -state.swing);

        // Loaded rocket, shown only when its type has a skin.
        Gem.Part<State> latched = table.joint().translate(0.0F, 5.0F, 0.0F)
                .visibleIf(state -> state.loaded);
        // The rocket draws only when loaded is set, which needs a non-negative type with a skin.
        SoyuzMesh.declare(latched, state -> state.rocket);
    }

    private static Geometry mesh(String part) {
        return MODELS.computeIfAbsent(part, name -> WavefrontObj.load(
                Ids.of("hbm", "models/launch_table/soyuz_launcher_" + name + ".obj")).all());
    }

    private static Surface skin(String part) {
        return Surface.cutoutNoCull("hbm:textures/models/soyuz_launcher/" + part + ".png");
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntitySoyuzLauncher launcher, State state, float partialTick,
                        Vec3 cameraPosition) {
        state.rocket = launcher.rocketType;
        // A negative rocket type means no rocket is loaded.
        state.loaded = launcher.rocketType >= 0 && SoyuzMesh.hasSkin(launcher.rocketType);
        // During the last SWING countdown ticks, the arms move from 0 toward OPEN, with
        // partialTick smoothing the motion between ticks.
        if (launcher.starting && launcher.countdown < SWING) {
            // For example, countdown 10 with partialTick 0.5 gives settle 10.5 and a swing of
            // 23.625 degrees.
            float settle = SWING - launcher.countdown + partialTick;
            state.swing = settle * OPEN / SWING;
        } else {
            // Outside the countdown, a loaded rocket holds the arms closed at 0; an empty table
            // leaves them open at OPEN.
            state.swing = launcher.rocketType >= 0 ? 0.0F : OPEN;
        }
    }

    /** Per-frame state the declared model reads. */
    public static final class State extends CompatRenderState {
        int rocket;
        boolean loaded;
        float swing;
    }
}
