package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineAmmoPress;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The ammo press: over each pressing cycle the tray lifts the cartridges under the press, the
 * press comes down on them and both return. The cartridges show while a recipe runs.
 */
public final class AmmoPressRenderer extends GemBER<TileEntityMachineAmmoPress, AmmoPressRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/ammo_press.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/ammo_press.png");

    @Override
    protected void setup(Gem.Model<AmmoPressRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(96).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Frame"), surface);
        var tray = machine.child(model.part("Lift"), surface).slide(Gem.Axes.Y, s -> s.lift);
        tray.child(model.part("Bullets"), surface).visibleIf(s -> s.showBullets);
        machine.child(model.part("Press"), surface).slide(Gem.Axes.Y, s -> -s.press);
    }

    @Override
    public AmmoPressRenderState createRenderState() {
        return new AmmoPressRenderState();
    }

    @Override
    public void extract(TileEntityMachineAmmoPress be, AmmoPressRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 0);
        // The first half of the cycle lifts the tray, the second brings the press down; both are
        // back at rest when the cycle ends.
        float cycle = be.progress <= 0 ? 0F : Math.min(1F, (be.progress + partialTicks) / TileEntityMachineAmmoPress.PROCESS_TIME);
        state.lift = (float) (cycle < 0.75F ? Math.sin(Math.min(cycle, 0.5F) * Math.PI) : Math.sin((cycle - 0.5F) * 2F * Math.PI)) * 0.25F;
        state.press = cycle < 0.5F ? 0F : (float) Math.sin((cycle - 0.5F) * 2F * Math.PI) * 0.25F;
        state.showBullets = be.selectedRecipe >= 0 && be.progress > 0;
    }
}
