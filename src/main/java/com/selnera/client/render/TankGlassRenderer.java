package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.function.Function;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * A machine body plus a glass panel showing a tinted fluid filled to a live fraction.
 * The body ({@code models/machines/<name>.obj} → {@code textures/models/machines/<texture>.png})
 * draws on the cutout layer, the Glass part with the same texture on the translucent layer.
 * While the tank holds fluid, the Fluid part draws too — full-bright, stretched on Y to the
 * fill fraction, tinted by the fluid's colour.
 */
public class TankGlassRenderer<T extends BlockEntity> extends GemBER<T, TankGlassRenderState> {

    /**
     * Both light channels at 0xF0, so the fluid glows independent of the world.
     */
    private static final int FULLBRIGHT = 0x00_F0_00_F0;
    /**
     * Near-white tint at about 15% alpha (0x26), which lets the fluid show through the glass.
     */
    private static final int GLASS = 0x26_BF_FF_FF;

    private final WavefrontObj model;
    private final Surface body;
    private final Surface glass;
    private final Function<T, FluidTankNTM> tankGetter;

    public TankGlassRenderer(String objName, String texName, Function<T, FluidTankNTM> tankGetter) {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/machines/" + objName + ".obj"));
        String texture = "hbm:textures/models/machines/" + texName + ".png";
        this.body = Surface.cutout(texture);
        // Same texture as the body but on the translucent layer, so the glass blends instead of
        // being cut out.
        this.glass = Surface.translucent(texture);
        this.tankGetter = tankGetter;
    }

    protected void setup(Gem.Model<TankGlassRenderState> declaration) {
        Gem.Part<TankGlassRenderState> machine = declaration.offScreen().viewDistance(256)
                .joint().translate(0.5f, 0, 0.5f).angle(Gem.Axes.Y, state -> state.yaw);

        machine.child(model.part("Main"), body);

        // The fluid draws whenever the tank isn't empty; the part is scaled on Y by the fill
        // fraction around y = 1.
        machine.child(model.part("Fluid"), body)
                .visibleIf(state -> state.fillFraction > 0)
                .light(state -> FULLBRIGHT)
                .tint(state -> 0xFF_000000 | state.fluidColor & 0x00_FF_FF_FF)
                .translate(0, 1, 0)
                .stretch(Gem.Axes.Y, state -> state.fillFraction)
                .translate(0, -1, 0);

        // Glass is declared last, after the fluid it covers.
        machine.child(model.part("Glass"), glass).tint(state -> GLASS);
    }

    @Override
    public TankGlassRenderState createRenderState() {
        return new TankGlassRenderState();
    }

    @Override
    public void extract(T be, TankGlassRenderState state, float partialTicks, Vec3 cameraPosition) {
        // Yaw is always 0, so this body is never turned by facing.
        state.yaw = 0;
        FluidTankNTM tank = tankGetter.apply(be);
        // A zero or negative capacity would divide by zero or flip the sign, so it reads as empty.
        // Example: 8000 of 16000 gives 0.5.
        state.fillFraction = tank.getMaxFill() <= 0
                ? 0
                : (float) tank.getFill() / tank.getMaxFill();
        state.fluidColor = tank.getTankType().getColor();
    }
}
