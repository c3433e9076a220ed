package com.selnera.client.render;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.client.model.WavefrontObj;
import com.selnera.items.machine.ItemBatteryCreative;
import com.selnera.items.machine.ItemBatteryPack;
import com.selnera.items.machine.ItemBatterySC;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.storage.TileEntityBatterySocket;
import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

// The socket with its supports, the inserted battery or capacitor, and for other
// items a spinning display with arcs to the corner posts.
public class BatterySocketRenderer extends GemBER<TileEntityBatterySocket, BatterySocketRenderState> {

	private static final Surface EMPTY = Surface.cutout("hbm:textures/models/machines/battery_socket.png");
	private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/battery_socket.obj"));
	private final WavefrontObj supports = WavefrontObj.load(Ids.of("hbm", "models/battery_socket_supports.obj"));
	// The creative battery renders the horse, sunburst-skinned.
	private final WavefrontObj horse = WavefrontObj.load(Ids.of("hbm", "models/mobs/horse.obj"));
	private static final Identifier SUNBURST = Ids.of("hbm", "textures/models/horse/sunburst.png");
	// Surfaces per battery texture, created on first use and kept.
	private final Map<Identifier, Surface> skins = new HashMap<>();

	protected void setup(Gem.Model<BatterySocketRenderState> declaration) {
		Gem.Part<BatterySocketRenderState> socket = declaration.offScreen().viewDistance(256)
				.joint().translate(0.5F, 0, 0.5F)
				.angle(Gem.Axes.Y, given -> given.yaw)
				.translate(-0.5F, 0, 0.5F);
		socket.child(model.part("Socket"), EMPTY);
		socket.child(supports.part("Supports"), EMPTY).visibleIf(given -> given.frame);
		// One part per battery kind; only the inserted one is visible.
		pack(socket, "Battery");
		pack(socket, "Capacitor");
	}

	private void pack(Gem.Part<BatterySocketRenderState> socket, String part) {
		socket.child(model.part(part), EMPTY)
				.visibleIf(given -> part.equals(given.batteryPart))
				.skin(given -> skinOf(given));
	}

	// A battery without a texture falls back to the socket's own skin.
	private Surface skinOf(BatterySocketRenderState state) {
		Identifier texture = state.batteryTexture;
		// Each distinct texture gets one Surface, cached for the renderer's lifetime; null means
		// no battery texture.
		return texture == null ? EMPTY : skins.computeIfAbsent(texture, id -> Surface.cutout(id.toString()));
	}

	@Override
	public BatterySocketRenderState createRenderState() {
		return new BatterySocketRenderState();
	}

	@Override
	public void extract(TileEntityBatterySocket be, BatterySocketRenderState state, float partialTicks, Vec3 cameraPosition) {
		// Facing turn; the supports show when the block two above is not air.
		BlockState bs = be.getBlockState();
		int meta = MachineCore.facingOrdinal(bs, 5);
		state.yaw = switch (meta) {
			case 2 -> 90F;
			case 3 -> 270F;
			case 4 -> 180F;
			default -> 0F;
		};
		Level level = be.getLevel();
		state.gameTime = level == null ? 0 : level.getGameTime();
		state.interp = partialTicks;
		// Two blocks up, not one; any non-air block there turns the supports on.
		state.frame = level != null && !level.getBlockState(be.getBlockPos().above(2)).isAir();

		ItemStack stack = be.syncStack;
		state.creative = false;
		// The extracted item is cleared every frame so a removed stack stops rendering.
		state.other.clear();
		if (stack != null && stack.getItem() instanceof ItemBatteryPack battery) {
			ReactorDataMaps.BatteryPack pack = battery.stats();
			state.batteryPart = pack.capacitor() ? "Capacitor" : "Battery";
			// pack.texture() is parsed each frame; a stats texture that fails to parse yields
			// whatever Ids.parse returns.
			state.batteryTexture = Ids.parse(pack.texture());
		} else if (stack != null && stack.getItem() instanceof ItemBatterySC) {
			state.batteryPart = "Battery";
			state.batteryTexture = ItemBatterySC.SOCKET_TEXTURE;
		} else {
			state.batteryPart = null;
			state.batteryTexture = null;
			if (stack != null && !stack.isEmpty()) {
				if (stack.getItem() instanceof ItemBatteryCreative) {
					state.creative = true;
				} else {
					// Any other item is shown as a spinning item.
					state.other.extract(level, stack, net.minecraft.world.item.ItemDisplayContext.GROUND);
				}
			}
		}
	}

	@Override
	protected void submitUndeclared(BatterySocketRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
		// Nothing undeclared is drawn for a plain battery or an empty socket; the declared parts
		// already cover those.
		if (!state.creative && state.other.isEmpty()) return;
		// undeclared draws in the block's local space; the socket's yaw lives inside
		// the declared tree's joint, so it is re-pushed here.
		pose.pushPose();
		pose.translate(0.5, 0, 0.5);
		pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
		// The second translate is +0.5 on z, not -0.5, so it matches the declared joint exactly;
		// keep both in step or the horse and arcs drift off the socket.
		pose.translate(-0.5, 0, 0.5);
		if (state.creative) {
			// The sunburst horse, spinning.
			pose.pushPose();
			pose.scale(0.75F, 0.75F, 0.75F);
			// At 25 degrees per tick one turn takes 14.4 ticks; the gameTime % 360 wrap keeps the
			// float small, and since 360 * 25 is a whole number of turns the wrap causes no jump.
			pose.mulPose(Axis.YN.rotationDegrees((state.gameTime % 360 + state.interp) * 25));
			for (String part : new String[]{"Body", "Head", "Mane", "NoseFemale",
					"HornPointy", "LeftFrontLeg", "RightFrontLeg",
					"LeftBackLeg", "RightBackLeg", "Tail"}) {
				sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutoutNoCull(SUNBURST), (p, buffer) -> {
					horse.renderPart(part, p, buffer, state.lightCoords, OverlayTexture.NO_OVERLAY);
				});
			}
			pose.popPose();
		} else {
			// The held item, raised, scaled up and spinning.
			pose.pushPose();
			pose.translate(0, 0.5, 0);
			pose.scale(1.5F, 1.5F, 1.5F);
			// At 2.5 degrees per tick one turn takes 144 ticks, and 144 * 2.5 = 360 degrees is
			// one whole turn, so the modulo wrap is seamless.
			pose.mulPose(Axis.YN.rotationDegrees((state.gameTime % 144 + state.interp) * 2.5F));
			sink.submitItem(pose, state.other, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
			pose.popPose();
		}
		// Random arcs from the socket to the corner posts, re-rolled every five ticks.
		java.util.Random rand = new java.util.Random(state.gameTime / 5);
		// Discards the first value so the corner picks below start from the second draw of the
		// seed.
		rand.nextBoolean();
		// Uses wall-clock game time rather than the extracted gameTime, giving a value 0 to 19
		// that steps every 50 units.
		int animation = (int) (GameTime.now() % 1000) / 50;
		// Each of the four corners (i, j in {-1, 1}) gets an arc with one chance in four.
		for (int i = -1; i <= 1; i += 2) for (int j = -1; j <= 1; j += 2) if (rand.nextInt(4) == 0) {
			pose.pushPose();
			pose.translate(0, 0.75, 0);
			// End point relative to the raised start: 7/16 out on both horizontal axes, 19/16 up.
			Vec3 end = new Vec3(7 / 16D * i, 19 / 16D, 7 / 16D * j);
			BeamPronter.prontBeam(pose, sink, end, BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
					animation, 15, 2 / 32F, 0x404040, 0x2040, 3, 0.025F);
			// A second, thin pass over the same path; the first pass is the wide one.
			BeamPronter.prontBeam(pose, sink, end, BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
					animation, 1, 0, 0x404040, 0x2040, 3, 0.025F);
			pose.popPose();
		}
		pose.popPose();
	}
}
