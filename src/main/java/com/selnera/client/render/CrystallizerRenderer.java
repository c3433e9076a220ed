/*
 * Renders the crystallizer as a declared model whose body, spinner and fluid parts all hang from
 * one joint turned by the facing. extract derives the yaw, the interpolated spinner angle, the on
 * flag and the tank's fluid colour, and the part lambdas read them from the render state.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineCrystallizer;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The crystallizer: body, spinner and fluid parts under one joint turned by
 * the facing. The spinner turns with the interpolated angle, and the fluid is
 * shown tinted with the tank's fluid colour while the machine is on.
 */
public class CrystallizerRenderer extends GemBER<TileEntityMachineCrystallizer, CrystallizerRenderState> {

	private final WavefrontObj model;
	private final Surface body;
	private final Surface acid;
	public CrystallizerRenderer() {
		Identifier modelId = Ids.of("hbm", "models/machines/crystallizer.obj");
		Identifier texture = Ids.of("hbm", "textures/models/machines/crystallizer.png");
		Identifier fluid = Ids.of("hbm", "textures/models/machines/chemical_plant_fluid.png");

		this.model = WavefrontObj.load(modelId);
		this.body = Surface.cutout(texture.toString());
		this.acid = Surface.translucent(fluid.toString());
	}

	protected void setup(Gem.Model<CrystallizerRenderState> declaration) {
		Gem.Part<CrystallizerRenderState> machine = declaration.offScreen()
				.viewDistance(256)
				.joint()
				.translate(0.5F, 0.0F, 0.5F)
				.angle(Gem.Axes.Y, state -> state.yaw);

		// The spinner shares the body surface but adds its own Y turn on top of the joint's facing
		// turn.
		machine.child(model.part("Body"), body);

		machine.child(model.part("Spinner"), body)
				.angle(Gem.Axes.Y, state -> state.angle);

		machine.child(model.part("Fluid"), acid)
				.visibleIf(state -> state.processing)
				.tint(state -> 0xB0000000 | (state.fluidColor & 0xFFFFFF));
	}

	@Override
	public CrystallizerRenderState createRenderState() {
		return new CrystallizerRenderState();
	}

	@Override
	public void extract(TileEntityMachineCrystallizer be, CrystallizerRenderState state,
			float partialTicks, Vec3 cameraPosition) {
		BlockState bs = be.getBlockState();
		int meta = MachineCore.facingOrdinal(bs, 2);
		// Ordinal 2 gives 90, 3 gives 270, 4 gives 180, and any other ordinal gives 0.
		state.yaw = switch(meta) {
			case 2 -> 90.0F; case 3 -> 270.0F; case 4 -> 180.0F; default -> 0.0F;
		};
		// Blends between the last two tick angles. With prevAngle 10, angle 20 and partialTicks
		// 0.5, the result is 15.
		state.angle = be.prevAngle + (be.angle - be.prevAngle) * partialTicks;
		state.processing = be.isOn;
		state.fluidColor = be.tank.getTankType().getColor();
	}
}
