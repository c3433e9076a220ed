/*
 * Builds the client block model for an outlet whose look depends on its facing, a filter and its
 * redstone state, packed into a 4-bit key. key reads the block state, the FoundryDischarge block
 * entity and nearby signals. partFor passes the key to a 16-slot cache, which bakes a missing part
 * once through buildPart: it rotates the carrier model's geometry and adds flat filter and lock
 * plates. Family, Root and SharedKey turn a block into its carrier model id and bake one shared
 * model per Root. blockChanged asks for redraws across chunk-section edges so that keys get
 * recomputed.
 */
package com.selnera.client.model;

import com.selnera.blockentity.machine.FoundryDischarge;
import com.selnera.blocks.machine.FoundryOutletBlock;
import com.selnera.client.render.FoundryFaces;
import com.selnera.util.Facing;
import com.mojang.math.Quadrant;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.cuboid.CuboidFace;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public class FoundryOutletModel implements BlockStateModel {

	public static Factory FACTORY = FoundryOutletModel::new;

	/**
	 * A texture region 4 wide and 7 tall, matching the plate's 6..10 by 1..8 extent set in plate.
	 */
	private static final CuboidFace.UVs PLATE_UV = new CuboidFace.UVs(6, 8, 10, 15);

	private final TextureSlots slots;
	private final Material.Baked particle;
	private final BlockStateModelPart fallback;
	/**
	 * Keys run from 0 to 15: two facing bits plus the filter bit (4) and the lock bit (8), so 16
	 * slots cover every combination. The field is set before the constructor body runs, and
	 * partFor in the constructor relies on that.
	 */
	private final ModelPartCache cache = ModelPartCache.dense(16, this::buildPart);
	private final ModelBaker baker;
	private final ResolvedModel carrier;

	public FoundryOutletModel(ModelBaker baker, ResolvedModel carrier) {
		this.baker = RuntimeBaker.capture(baker, carrier);
		this.carrier = carrier;

		this.slots = carrier.getTopTextureSlots();
		this.particle = carrier.resolveParticleMaterial(this.slots, baker);
		// This must stay last, because partFor bakes through buildPart, which reads baker,
		// carrier, slots and particle. North is key 2 with no filter or lock bit, so the fallback
		// is the bare rotated carrier geometry.
		this.fallback = this.partFor(Direction.NORTH.get2DDataValue());
	}

	@Override
	public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
		// Without a level there is no block entity or redstone to read, so the plain north-facing
		// part is used.
		output.add(this.fallback);
	}

	@Override
	public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> output) {
		// The key is recomputed from live state on every call; the cache makes repeated
		// combinations cheap.
		output.add(this.partFor(key(level, pos, state)));
	}

	/**
	 * Returns the same int that selects the part, so positions with equal keys render identical
	 * geometry.
	 */
	public Object geometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state) {
		return key(level, pos, state);
	}

	/**
	 * Re-renders an outlet two blocks away in the next chunk section when the block between them
	 * conducts redstone, since the outlet's model depends on the signals around it.
	 */
	public static void blockChanged(ClientLevel level, BlockPos pos) {
		for (Direction direction : Direction.VALUES) {
			int coordinate = switch (direction.getAxis()) {
				case X -> pos.getX();
				case Y -> pos.getY();
				case Z -> pos.getZ();
			};
			// Example: going east from x = 30 (30 & 15 = 14), the conductor is at x = 31, the
			// section's last column, and the outlet is at x = 32, the next section's first column.
			// Going west, the test is 1, which puts the conductor in column 0.
			int boundary = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 14 : 1;
			if ((coordinate & 15) != boundary) continue;
			BlockPos outletPos = pos.relative(direction, 2);
			BlockState outlet = level.getBlockState(outletPos);
			if (outlet.getBlock() instanceof FoundryOutletBlock) {
				BlockPos conductorPos = pos.relative(direction);
				BlockState conductor = level.getBlockState(conductorPos);
				// The same state is passed as old and new, so only a redraw of the outlet is
				// requested, and key then sees the new signal.
				if (conductor.isRedstoneConductor(level, conductorPos)) level.sendBlockUpdated(outletPos, outlet, outlet, 0);
			}
		}
	}

	private static int key(BlockAndTintGetter level, BlockPos pos, BlockState state) {
		// Bits 0-1 hold the 2D data value of the facing (south 0, west 1, north 2, east 3).
		int key = state.getValue(FoundryOutletBlock.FACING).get2DDataValue();
		if (!(level.getBlockEntity(pos) instanceof FoundryDischarge outlet)) return key;
		if (outlet.filter != null) key |= 4;
		boolean powered = false;
		// The label lets the first positive signal end the whole search; the order of directions
		// only changes how early it stops.
		search: for (Direction direction : Direction.VALUES) {
			BlockPos neighborPos = pos.relative(direction);
			BlockState neighbor = ((BlockGetter) level).getBlockState(neighborPos);
			int signal = neighbor.getSignal(level, neighborPos, direction);
			// A conducting neighbor also counts direct signals into it from its own six neighbors,
			// the outlet's position among them; the inner loop stops at 15, the maximum.
			if (neighbor.isRedstoneConductor(level, neighborPos)) {
				int direct = 0;
				for (Direction directDirection : Direction.VALUES) {
					BlockPos directPos = neighborPos.relative(directDirection);
					BlockState directState = ((BlockGetter) level).getBlockState(directPos);
					direct = Math.max(direct, directState.getDirectSignal(level, directPos, directDirection));
					if (direct >= 15) break;
				}
				signal = Math.max(signal, direct);
			}
			if (signal > 0) {
				powered = true;
				break search;
			}
		}
		// Example: inverted and unpowered gives true ^ false, which sets the lock bit; inverted
		// and powered leaves it clear. East with a filter and the lock bit gives 3 | 4 | 8 = 15.
		if (outlet.invertRedstone ^ powered) key |= 8;
		return key;
	}

	public BlockStateModelPart partFor(int key) {
		return this.cache.get(key);
	}

	@Override
	public Material.Baked particleMaterial() {
		return this.particle;
	}

	@Override
	public int materialFlags() {
		return this.fallback.materialFlags();
	}

	private BlockStateModelPart buildPart(int key) {
		// Only the low two bits choose the facing; bits 4 and 8 are tested further down.
		Direction facing = Direction.from2DDataValue(key & 3);
		ModelState rotation = BlockModelRotation.get(Facing.yawRotation(facing, 0));
		QuadCollection stub = this.carrier.bakeTopGeometry(this.slots, this.baker, rotation);
		// Four extra slots fit the most plate faces: two plates with two faces each.
		List<ObjUnbakedGeometry.BoxQuad> quads = new ArrayList<>(stub.getAll().size() + 4);
		// Unculled quads are copied first, then each side's culled quads, which keep their cull
		// face; carrier quads get color -1, while the plates get the shaded white.
		append(quads, stub, null);
		for (Direction side : Direction.VALUES) append(quads, stub, side);
		// Opaque white, shaded for the facing direction
		int color = 0xFF000000 | FoundryFaces.shaded(0xFFFFFF, facing);
		// The filter plate sits at z 15.5 and the lock plate at z 15, so when bits 4 and 8 are
		// both set the two plates lie in separate planes.
		if ((key & 4) != 0) plate(quads, rotation, "filter", 15.5f, color);
		if ((key & 8) != 0) plate(quads, rotation, "lock", 15f, color);
		QuadCollection geometry = ObjUnbakedGeometry.bakeGroups(List.of(), quads, 0, 0, 0);
		return new SimpleModelWrapper(geometry, this.carrier.getTopAmbientOcclusion(), this.particle);
	}

	private static void append(List<ObjUnbakedGeometry.BoxQuad> output, QuadCollection geometry, @Nullable Direction cull) {
		for (BakedQuad quad : geometry.getQuads(cull)) output.add(new ObjUnbakedGeometry.BoxQuad(quad, -1, cull));
	}

	private void plate(List<ObjUnbakedGeometry.BoxQuad> output, ModelState rotation, String slot, float z, int color) {
		Material.Baked material = BlockModel.slot(this.baker, this.carrier, this.slots, slot);
		// from and to share z, so the plate is a flat rectangle; it gets a south face and a north
		// face so it shows from both sides.
		Vector3f from = new Vector3f(6, 1, z);
		Vector3f to = new Vector3f(10, 8, z);
		plateFace(output, rotation, material, from, to, Direction.SOUTH, color);
		plateFace(output, rotation, material, from, to, Direction.NORTH, color);
	}

	private void plateFace(List<ObjUnbakedGeometry.BoxQuad> output, ModelState rotation, Material.Baked material, Vector3f from, Vector3f to, Direction side, int color) {
		BakedQuad quad = Boxes.face(this.baker, from, to, side, material, PLATE_UV, Quadrant.R0, -1, rotation);
		// The quad is rebuilt with every position, UV and face direction kept, changing only the
		// Direction inside its material info to UP.
		BakedQuad.MaterialInfo original = quad.materialInfo();
		BakedQuad.MaterialInfo unshaded = new BakedQuad.MaterialInfo(
				original.sprite(),
				original.layer(),
				original.itemRenderType(),
				original.itemGlintRenderType(),
				original.itemGlintSpecialRenderType(),
				original.tintIndex(),
				Direction.UP,
				original.lightEmission(),
				original.ambientOcclusion());
		BakedQuad face = new BakedQuad(
				quad.position0(),
				quad.position1(),
				quad.position2(),
				quad.position3(),
				quad.packedUV0(),
				quad.packedUV1(),
				quad.packedUV2(),
				quad.packedUV3(),
				quad.direction(),
				unshaded);
		// Plate quads have no cull face, so they render whatever their neighbors are, and they
		// carry the shaded color.
		output.add(new ObjUnbakedGeometry.BoxQuad(face, color, null, 0x48400000));
	}

	@FunctionalInterface
	public interface Factory {
		/**
		 * Matches the constructor's signature, so FoundryOutletModel::new fits it.
		 */
		FoundryOutletModel create(ModelBaker baker, ResolvedModel carrier);
	}

	public record Family() implements SimpleBlockModel {

		@Override
		public BlockStateModel.UnbakedRoot root(Block block, BlockState blockState) {
			// Example: a block registered as ns:foundry_outlet maps to the carrier model
			// ns:block/foundry_outlet; every state of the block gets the same Root.
			Identifier id = BuiltInRegistries.BLOCK.getKey(block);
			return new Root(id.withPath("block/" + id.getPath()));
		}
	}

	public record Root(Identifier carrier) implements BlockStateModel.UnbakedRoot {
		@Override
		public void resolveDependencies(ResolvableModel.Resolver resolver) {
			// Declared so that the carrier is resolved before bake asks the baker for it.
			resolver.markDependency(this.carrier);
		}

		@Override
		public BlockStateModel bake(BlockState blockState, ModelBaker baker) {
			// SharedKey is equal for equal Roots, so baker.compute can give the same model to
			// every state that shares a carrier.
			return baker.compute(new SharedKey(this));
		}

		@Override
		public Object visualEqualityGroup(BlockState blockState) {
			// Record equality on the carrier id puts every state using that carrier into one
			// group.
			return this;
		}
	}

	private record SharedKey(Root root) implements ModelBaker.SharedOperationKey<BlockStateModel> {

		@Override
		public BlockStateModel compute(ModelBaker baker) {
			// Goes through FACTORY instead of the constructor, so whichever factory is assigned
			// there builds the model.
			return FACTORY.create(baker, baker.getModel(this.root.carrier()));
		}
	}
}
