package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.bomb.TileEntityLaunchPad;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * TileEntityLaunchPad.
 *
 * <p>Two parts: the silo (a stationary structure) and, while a missile is loaded, the matching
 * rocket body standing on it — the missile model is the variable part, so the part's mesh and
 * skin are resolved from the state.
 *
 * <p>Facing: both parts are turned around the pad's centre by {@code BASE_YAW} plus the
 * facing yaw.
 */
public class LaunchPadRenderer extends GemBER<TileEntityLaunchPad, LaunchPadRenderState> {

    /**
     * Added on top of the facing yaw for both parts, so silo and missile stay lined up.
     */
    private static final float BASE_YAW = 90F;

    private final WavefrontObj silo = WavefrontObj.load(Ids.of("hbm", "models/weapons/launch_pad_silo.obj"));
    private final Surface siloSurface = Surface.cutout("hbm:textures/models/launchpad/silo.png");

    protected void setup(Gem.Model<LaunchPadRenderState> declaration) {
        // The silo: stationary structure.
        declaration.offScreen().viewDistance(256)
                .part(silo.all(true), siloSurface)
                    .translate(0.5F, 0F, 0.5F)
                    .angle(Gem.Axes.Y, s -> BASE_YAW + s.yaw);

        // One part whose mesh and surface follow the loaded missile; hidden with no missile.
        Map<WavefrontObj, Geometry> bodies = new IdentityHashMap<>();
        // Every missile mesh gets a Geometry up front; the identity map keys on the model object,
        // so lookups need the same instance MissileModels returns.
        for (WavefrontObj body : MissileModels.meshes()) {
            bodies.put(body, body.all(true));
        }
        // Throws if MissileModels.meshes() is empty; the fallback only fills the slot while no
        // missile is loaded and the part is hidden.
        Geometry fallback = bodies.values().iterator().next();
        declaration.part(fallback, siloSurface)
                .visibleIf(s -> s.missile != null)
                .mesh(s -> s.missile == null ? fallback : bodies.get(s.missile.model()))
                .skin(s -> s.missile == null ? siloSurface : s.missile.surface())
                    .translate(0.5F, 0F, 0.5F)
                    .angle(Gem.Axes.Y, s -> BASE_YAW + s.yaw)
                    .translate(0F, 1F, 0F)
                    // The missile's own scale, 1 with no missile.
                    .stretch(s -> s.missile == null ? 1F : s.missile.scale());
    }

    @Override
    public LaunchPadRenderState createRenderState() {
        return new LaunchPadRenderState();
    }

    @Override
    public void extract(TileEntityLaunchPad pad, LaunchPadRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = pad.getBlockState();
        int meta = MachineCore.facingOrdinal(bs, 2);
        // Uses raw facing ordinals here rather than ForgeDirection; 2 and unknown values give 0°.
        float facingYaw = switch(meta) {
            case 3 -> 180F;
            case 4 -> 90F;
            case 5 -> 270F;
            default -> 0;
        };
        state.yaw = facingYaw;
        ItemStack loaded = pad.toRender;
        // A null or empty stack means no missile, which hides the rocket part.
        state.missile = loaded == null || loaded.isEmpty() ? null : MissileModels.get(loaded.getItem());
    }
}
