package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.deco.TileEntityLantern;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * TileEntityLantern: the OBJ's {@code Light} quads glow at a sine-pulsed tint through a
 * {@link Surface#emissive} surface with the part's tint and light hooks, at full brightness.
 */
public class LanternRenderer extends GemBER<TileEntityLantern, LanternRenderer.State> {

    private static final String BODY = "Lantern";
    private static final String LAMP = "Light";

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/deco/lantern.obj"));
    private final Surface skin = Surface.cutoutNoCull("hbm:textures/models/deco/lantern.png");
    /**
     * Separate emissive surface so only the lamp quads glow, over a plain white texture that the
     * tint colours.
     */
    private final Surface lamp = Surface.emissive("hbm:textures/models/misc/white.png");

    protected void setup(Gem.Model<State> declaration) {
        Gem.Part<State> post = declaration.offScreen().viewDistance(256)
                .joint().translate(0.5F, 0F, 0.5F);
        post.child(model.part(BODY), skin);
        // The lamp: tinted by the pulsed glow colour, always at full light.
        post.child(model.part(LAMP), lamp)
                .tint(s -> s.glowTint)
                .light(s -> 0x00F000F0);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    /** Always rendered, regardless of camera position. */
    @Override
    public boolean shouldRender(TileEntityLantern be, Vec3 cameraPosition) {
        // Also drawn when the usual distance or view culling would skip it.
        return true;
    }

    @Override
    public void extract(TileEntityLantern be, State state, float partialTicks, Vec3 cameraPosition) {
        // Brightness pulses between 0.9 and 1.0 with sin(currentTimeMillis / 200);
        // the colour is a warm white (blue channel at 70%).
        float mult = (float) (Math.sin(System.currentTimeMillis() / 200D) / 2D + 0.5D) * 0.1F + 0.9F;
        int r = (int) ((255F * mult));
        int g = (int) ((255F * mult));
        // 178.5 is 70% of 255, so the blue channel tops out at 178 while red and green reach 255.
        int b = (int) ((178.5F * mult));
        // Alpha forced to 0xFF; at mult 0.9 this gives r = g = 229 and b = 160.
        state.glowTint = 0xFF << 24 | r << 16 | g << 8 | b;
    }

    public static class State extends CompatRenderState {

        /**
         * -1 is opaque white until extract sets the pulsed colour.
         */
        public int glowTint = -1;
    }
}
