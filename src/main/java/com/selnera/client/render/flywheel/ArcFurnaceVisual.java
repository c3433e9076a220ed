/*
 * Draws the large arc furnace as eighteen chain-animated instanced parts plus a pool of pour
 * streams. initModels builds the shared meshes, chains, sweep bounds, channel masks and lit/glow
 * split once into a static PreparedModels, and each visual takes that snapshot in its constructor,
 * so initModels must run before any visual is created. On each frame, updateMovingParts reads the
 * block entity's lid, progress, liquid and electrode state. It re-evaluates the animation samples
 * only when those inputs change bit for bit, and pushes channel values and visibility only to the
 * instances they affect. updatePours then reuses or grows pour visuals for streams younger than 20
 * ticks.
 */
package com.selnera.client.render.flywheel;

import com.selnera.tileentity.machine.TileEntityMachineArcFurnaceLarge;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.client.render.ArcFurnaceAnimationData;
import com.selnera.main.ResourceManager;
import com.selnera.render.loader.GroupObject;
import com.selnera.render.loader.HFRWavefrontObject;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.material.CutoutShaders;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.Materials;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.visual.AbstractBoundedBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.CulledDynamicVisual;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Vector4fc;

public final class ArcFurnaceVisual extends AbstractBoundedBlockEntityVisual<TileEntityMachineArcFurnaceLarge> implements ShaderLightVisual, CulledDynamicVisual {

	/**
	 * Written by initModels and read once per constructor; volatile makes the finished record
	 * visible to the thread that builds visuals.
	 */
	private static volatile PreparedModels preparedModels;

	private final PreparedModels models;
	/**
	 * One instance per part index 0 to 17; each index is also that part's bit in the visibility
	 * and hot-part masks.
	 */
	private final ChainInstance[] parts = new ChainInstance[18];
	/**
	 * Filled by ArcFurnaceAnimationData.evaluate and kept between frames when no input changed.
	 */
	private final double[] samples = new double[3];
	private final float[] channels = new float[6];
	/**
	 * The last channel values pushed to instances, compared with channels to find which channel
	 * bits changed.
	 */
	private final float[] publishedChannels = new float[6];
	/**
	 * Pool that only grows; entries at or past activePours are hidden, not removed, so later
	 * streams can reuse them.
	 */
	private final ArrayList<PourVisual> pours = new ArrayList<>();
	private final Direction facing;
	private final AABB bounds;
	private final float outletX;
	private final float outletY;
	private final float outletZ;
	private boolean initialized;
	private int visibleParts;
	private int lastAmount;
	private int activePours;
	private float sampledPhase;
	private float sampledPartial;
	/**
	 * Inputs of the last evaluate call, cached to decide whether the next frame must evaluate
	 * again.
	 */
	private float sampledPreviousLift;
	private float sampledCurrentLift;
	private boolean sampledProgressing;

	public static void initModels() {
		final HFRWavefrontObject model = ResourceManager.arc_furnace;
		final boolean smoothing = model.smoothing();
		final Material steel = MeshPart.litCutout(ResourceManager.arc_furnace_tex);
		final SimpleMaterial glow = SimpleMaterial.builderOf(Materials.CUTOUT)
			.texture(ResourceManager.arc_furnace_tex)
			.mipmap(false)
			.cutout(CutoutShaders.ONE_TENTH)
			.light(LightShaders.NONE)
			.ambientOcclusion(false)
			.cardinalLightingMode(CardinalLightingMode.OFF)
			.backfaceCulling(false)
			.build();
		final Model[] meshes = new Model[18];
		final Vector4fc[] sweeps = new Vector4fc[18];
		final int[] masks = new int[18];
		final int[] litIds = new int[18];
		int litCount = 0;
		int glowMask = 0;
		for (int part = 0; part < 18; part++) {
			// Parts 0 and 9 to 14 use the unlit glow material; every other part uses lit steel, so
			// part 10 glows and part 5 does not.
			final boolean glowPart = part == 0 || part >= 9 && part < 15;
			final GroupObject group = model.groups[model.partId(ArcFurnaceAnimationData.group(part))];
			MeshPart mesh = MeshPart.obj(group, smoothing, glowPart ? glow : steel);
			// Part 0 is also wrapped as a molten mesh on top of the glow material.
			if (part == 0) {
				mesh = MeshPart.molten(mesh);
			}
			meshes[part] = mesh.model();
			sweeps[part] = ArcFurnaceAnimationData.sweep(part, meshes[part]);
			masks[part] = ArcFurnaceAnimationData.channelMask(part);
			if (glowPart) {
				// Glow bits become hotParts; non-glow indices are packed into litIds and trimmed
				// with copyOf to litCount.
				glowMask |= 1 << part;
			} else {
				litIds[litCount++] = part;
			}
		}
		preparedModels = new PreparedModels(meshes, ArcFurnaceAnimationData.chains(), sweeps, masks, Arrays.copyOf(litIds, litCount), glowMask);
	}

	public ArcFurnaceVisual(VisualizationContext ctx, TileEntityMachineArcFurnaceLarge be, float partialTick) {
		super(ctx, be, partialTick);
		models = preparedModels;
		facing = MultiblockCoreBlock.coreFacing(blockState);
		final Matrix4f root = ArcFurnaceAnimationData.rootPose(new Matrix4f(), facing);
		// World placement: translate to the visual position, then apply the facing-dependent root
		// pose.
		final Matrix4f transform = new Matrix4f().translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(root);
		for (int part = 0; part < 18; part++) {
			parts[part] = instancerProvider().instancer(ChainInstance.TYPE, models.parts[part]).createInstance();
			parts[part].chain(models.chains[part]);
			parts[part].setTransform(transform);
			// Hot parts get the fixed light value 0xF000F0 and the others 0; parts start hidden,
			// and the first update shows the right ones because visibleParts starts at 0.
			parts[part].light((models.hotParts & 1 << part) != 0 ? 0xF000F0 : 0);
			parts[part].setVisible(false);
			parts[part].setChanged();
		}
		// The box starts at the minimum bounds and grows to take in the Furnace group and every
		// part's sweep, so culling covers moving parts at any pose.
		final double[] box = new double[6];
		LightBounds.resetBounds(box, ArcFurnaceAnimationData.visualMinimumBounds(pos));
		LightBounds.includeLightBounds(box, LightBounds.of(ResourceManager.arc_furnace, "Furnace", root, pos));
		for (int part = 0; part < 18; part++) {
			LightBounds.includeLightBounds(box, models.sweeps[part], root, pos);
		}
		bounds = new AABB(box[0], box[1], box[2], box[3], box[4], box[5]);
		// The outlet sits 2.875 blocks along the facing from the block centre; a facing with stepX
		// 1 gives outletX 3.375 and outletZ 0.5.
		outletX = (float) (0.5D + facing.getStepX() * 2.875D);
		outletY = 1.0F;
		outletZ = (float) (0.5D + facing.getStepZ() * 2.875D);
	}

	public void frame(DynamicVisual.Context ctx) {
		updateMovingParts(ctx.partialTick());
	}

	@Override
	public boolean doDistanceLimitThisFrame(DynamicVisual.Context ctx) {
		// Distance limiting is skipped until the first update has pushed the initial visibility
		// and channels.
		return initialized && super.doDistanceLimitThisFrame(ctx);
	}

	public void updateMovingParts(float partialTick) {
		final long gameTime = blockEntity.getLevel().getGameTime();
		final float previousLift = blockEntity.prevLid;
		final float currentLift = blockEntity.lid;
		final boolean progressing = blockEntity.isProgressing;
		final float phase = ArcFurnaceAnimationData.phase(gameTime, partialTick);
		// Evaluate when not yet initialized, when a lid value changed, when progress toggled, when
		// the phase moved while progressing, or when the partial tick moved while the lid is
		// between prevLid and lid.
		final boolean evaluate = !initialized || different(previousLift, sampledPreviousLift) || different(currentLift, sampledCurrentLift)
			|| progressing != sampledProgressing || progressing && different(phase, sampledPhase)
			|| previousLift != currentLift && different(partialTick, sampledPartial);
		if (evaluate) {
			ArcFurnaceAnimationData.evaluate(gameTime, partialTick, previousLift, currentLift, progressing, samples);
			sampledPhase = phase;
			sampledPartial = partialTick;
			sampledPreviousLift = previousLift;
			sampledCurrentLift = currentLift;
			sampledProgressing = progressing;
		}
		final boolean empty = blockEntity.liquids.isEmpty();
		final int amount = TileEntityMachineArcFurnaceLarge.getStackAmount(blockEntity.liquids);
		// Channels are rewritten when the samples changed or the liquid amount changed, since both
		// feed writeChannels.
		if (evaluate || !initialized || amount != lastAmount) {
			ArcFurnaceAnimationData.writeChannels(samples, amount, TileEntityMachineArcFurnaceLarge.MAX_LIQUID, channels);
		}
		int changedChannels = 0;
		for (int channel = 0; channel < 6; channel++) {
			// Marks a bit per changed channel and records the new published value.
			if (!initialized || different(channels[channel], publishedChannels[channel])) {
				changedChannels |= 1 << channel;
				publishedChannels[channel] = channels[channel];
			}
		}
		// one bit per part; each electrode's state picks which of its part variants are shown
		int visible = 1 << 2;
		// Part 2 is always shown; part 0 shows when liquid is present, otherwise part 1 shows when
		// hasMaterial. Electrode 1 in state 2 adds bits 4, 16 and 10.
		if (!empty) visible |= 1 << 0;
		else if (blockEntity.hasMaterial) visible |= 1 << 1;
		for (int electrode = 0; electrode < 3; electrode++) {
			final int state = blockEntity.electrodes[electrode];
			if (state != 0) {
				visible |= 1 << 3 + electrode;
				visible |= 1 << 15 + electrode;
			}
			switch (state) {
				case 1 -> visible |= 1 << 6 + electrode;
				case 2 -> visible |= 1 << 9 + electrode;
				case 3 -> visible |= 1 << 12 + electrode;
				default -> {
				}
			}
		}
		// XOR leaves a bit set for each part whose visibility flipped since the last frame.
		final int changedVisibility = visible ^ visibleParts;
		if (!initialized || changedChannels != 0 || changedVisibility != 0) {
			for (int part = 0; part < 18; part++) {
				final int bit = 1 << part;
				final boolean shown = (visible & bit) != 0;
				final boolean visibilityChanged = (changedVisibility & bit) != 0;
				if (visibilityChanged) parts[part].setVisible(shown);
				final int partMask = models.channelMasks[part];
				// Only shown parts with a nonzero channel mask upload channels, and only on first
				// run, on becoming visible, or when one of their channels changed; a part hidden
				// while channels move gets fresh values once shown again.
				if (shown && partMask != 0 && (!initialized || visibilityChanged || (changedChannels & partMask) != 0)) {
					parts[part].channels(channels, channels);
					parts[part].setChanged();
				}
			}
		}
		visibleParts = visible;
		lastAmount = amount;
		updatePours(gameTime, partialTick);
		initialized = true;
	}

	private void updatePours(long gameTime, float partialTick) {
		int active = 0;
		final List<TileEntityMachineArcFurnaceLarge.PourStream> streams = blockEntity.streams;
		for (int index = 0, count = streams.size(); index < count; index++) {
			final TileEntityMachineArcFurnaceLarge.PourStream stream = streams.get(index);
			// Stream age in ticks including the partial tick; streams 20 ticks old or more are
			// skipped and take no pool slot.
			final float phase = gameTime - stream.birth() + partialTick;
			if (phase < 20.0F) {
				if (active == pours.size()) pours.add(new PourVisual(visualizationContext, level, pos));
				pours.get(active).update(stream.color(), facing, stream.len(), phase, 0.625F, 0.625F, outletX, outletY, outletZ);
				active++;
			}
		}
		// Hides the pool entries used last frame but not needed this frame.
		for (int stale = active; stale < activePours; stale++) pours.get(stale).hide();
		activePours = active;
	}

	/**
	 * Compares raw bits, so 0.0 and -0.0 count as different while a NaN matches its own bits and
	 * does not force a new evaluation every frame.
	 */
	private static boolean different(float first, float second) {
		return Float.floatToRawIntBits(first) != Float.floatToRawIntBits(second);
	}

	protected AABB getRenderBoundingBox() {
		return bounds;
	}

	public void collectCrumblingInstances(Consumer<Instance> consumer) {
		// Only the lit, non-glow parts receive the block-breaking overlay.
		for (int part : models.litParts) consumer.accept(parts[part]);
	}

	protected void _delete() {
		for (ChainInstance part : parts) part.delete();
		// Deletes every pooled pour, including the hidden ones past activePours.
		for (int index = 0; index < pours.size(); index++) pours.get(index).delete();
	}

	/**
	 * hotParts is the glow bitmask and litParts the non-glow part indices; each array is indexed
	 * by part number except litParts.
	 */
	private record PreparedModels(Model[] parts, ChainInstance.Chain[] chains, Vector4fc[] sweeps, int[] channelMasks, int[] litParts, int hotParts) {}
}
