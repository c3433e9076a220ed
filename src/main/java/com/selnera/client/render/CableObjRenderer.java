/*
 * Draws a cable from parts of an obj model, reading the six connection flags from the block state.
 * It shows either one straight piece or a core with one arm per connection. extract builds the set
 * of visible part names, and each part declared in setup is shown when its name is in that set.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.BlockCable;
import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Renders a cable from an obj model, showing only the parts matching the cable's connections. */
public class CableObjRenderer<T extends BlockEntity> extends GemBER<T, CableRenderState> {

	private static final Identifier OBJ = Ids.of("hbm", "models/blocks/cable_neo.obj");
	private static final String[] PARTS = {"CX", "CY", "CZ", "Core", "posX", "negX", "posY", "negY", "posZ", "negZ"};

	private final WavefrontObj model = WavefrontObj.load(OBJ);
	private final Surface surface = Surface.cutout("hbm:textures/models/blocks/cable_neo.png");

	protected void setup(Gem.Model<CableRenderState> declaration) {
		for (String name : PARTS) {
			declaration.part(model.part(name), surface)
					.visibleIf(s -> s.parts.contains(name))
					.translate(0.5F, 0.5F, 0.5F);   // the obj is centred on the origin
		}
	}

	@Override
	public CableRenderState createRenderState() {
		return new CableRenderState();
	}

	@Override
	public void extract(T be, CableRenderState state, float partialTicks, Vec3 camera) {
		BlockState bs = be.getBlockState();
		boolean px = bs.getValue(BlockCable.EAST), nx = bs.getValue(BlockCable.WEST);
		boolean py = bs.getValue(BlockCable.UP), ny = bs.getValue(BlockCable.DOWN);
		boolean pz = bs.getValue(BlockCable.SOUTH), nz = bs.getValue(BlockCable.NORTH);
		// The set is replaced on every extract.
		state.parts = selectParts(px, nx, py, ny, pz, nz);
	}

	private static Set<String> selectParts(boolean px, boolean nx, boolean py, boolean ny, boolean pz, boolean nz) {
		// Exactly one opposite pair on a single axis draws only that axis's straight piece, e.g.
		// east plus west gives CX alone.
		if (px && nx && !py && !ny && !pz && !nz) return Set.of("CX");
		if (!px && !nx && py && ny && !pz && !nz) return Set.of("CY");
		if (!px && !nx && !py && !ny && pz && nz) return Set.of("CZ");
		// Any other combination, including none or a lone connection, shows Core plus an arm for
		// each connected side.
		Set<String> visible = new HashSet<>();
		visible.add("Core");
		if (px) visible.add("posX");
		if (nx) visible.add("negX");
		if (py) visible.add("posY");
		if (ny) visible.add("negY");
		if (nz) visible.add("posZ");
		if (pz) visible.add("negZ");
		return visible;
	}
}
