package com.selnera.handler;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.ModDataComponents;
import com.selnera.items.armor.JetpackBase;
import com.selnera.packet.JetpackExhaustPayload;
import com.selnera.packet.JetpackInputPayload;
import com.selnera.packet.JetpackSyncPayload;

import dev.golem.core.net.GolemNetwork;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Jetpack flight. The jetpack is worn on the chest or installed into the chestplate's mod socket
 * 1 and burns the fuel it holds. Movement is the client's: it flies its own player and reports its
 * input, from which the server burns fuel and tells the players around how the jetpack runs.
 */
public final class JetpackHandler {

	/** The fuel a jetpack holds, in mB. */
	private static final int MAX_FUEL = 16000;
	/** The chestplate mod socket a jetpack is installed into. */
	private static final int SOCKET = 1;

	/** The jetpack state of one player. */
	public static final class JetpackInfo {
		/** The jetpack is unfolded (a glider) or switched on; animTime is when that last changed, in ms. */
		public boolean opening;
		public boolean hover;
		public float thrust, prevThrust;
		public int jetpackFlyTime, prevJetpackFlyTime;
		public int failureTicks;
		public boolean useCompactHUD;
		public long animTime;
		boolean keyHeld;
		boolean backpackEnabled = true;
		boolean hudEnabled = true;
		float forward, strafe;
		boolean jump, sneak, sprint;
	}

	private static final Map<Player, JetpackInfo> STATES = new WeakHashMap<>();
	private static BiConsumer<Level, JetpackExhaustPayload> exhaustCallback = (level, payload) -> {};

	private JetpackHandler() {}

	public static synchronized @Nullable JetpackInfo getState(Player player) {
		return STATES.get(player);
	}

	private static synchronized JetpackInfo state(Player player) {
		return STATES.computeIfAbsent(player, p -> new JetpackInfo());
	}

	/** The jetpack the player wears, or an empty stack. */
	private static ItemStack jetpack(Player player) {
		ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
		if (chest.getItem() instanceof JetpackBase) return chest;
		ItemStack mod = ArmorModHandler.hasMods(chest) ? ArmorModHandler.pryMod(chest, SOCKET) : ItemStack.EMPTY;
		return mod.getItem() instanceof JetpackBase ? mod : ItemStack.EMPTY;
	}

	public static boolean hasGlider(Player player) {
		ItemStack jetpack = jetpack(player);
		return !jetpack.isEmpty() && BuiltInRegistries.ITEM.getKey(jetpack.getItem()).getPath().equals("jetpack_glider");
	}

	public static int getFuel(ItemStack stack) {
		return ModDataComponents.fluidAmount(stack);
	}

	public static int getMaxFuel(ItemStack stack) {
		return MAX_FUEL;
	}

	public static @Nullable FluidType getFuelType(ItemStack stack) {
		return ModDataComponents.FLUID.get(stack).orElse(null);
	}

	/** Whether the player thrusts: the jetpack switched on and its key held. */
	public static boolean isJetpackActive(Player player) {
		JetpackInfo info = getState(player);
		return info != null && info.backpackEnabled && info.keyHeld;
	}

	public static boolean isBackpackEnabled(Player player) {
		JetpackInfo info = getState(player);
		return info == null || info.backpackEnabled;
	}

	public static float getForwardInput(Player player) {
		JetpackInfo info = getState(player);
		return info == null ? 0F : info.forward;
	}

	public static float getStrafeInput(Player player) {
		JetpackInfo info = getState(player);
		return info == null ? 0F : info.strafe;
	}

	public static void resetFlightTime(Player player) {
		state(player).jetpackFlyTime = 0;
	}

	public static void toggleHUDState(Player player) {
		JetpackInfo info = state(player);
		info.useCompactHUD = !info.useCompactHUD;
	}

	public static void toggleOpenState(Player player) {
		JetpackInfo info = state(player);
		info.opening = !info.opening;
		info.animTime = System.currentTimeMillis();
	}

	/** A jetpack key changed; on the server the players around are told. */
	public static void handleKeybind(Player player, HbmKeybinds.EnumKeybind keybind, boolean pressed) {
		JetpackInfo info = state(player);
		switch (keybind) {
			case JETPACK -> {
				info.keyHeld = pressed;
				if (pressed && !info.opening) toggleOpenState(player);
			}
			case JETPACK_HOVER -> { if (pressed) info.hover = !info.hover; }
			case JETPACK_HUD -> { if (pressed) toggleHUDState(player); }
			case TOGGLE_JETPACK -> { if (pressed) info.backpackEnabled = !info.backpackEnabled; }
			case TOGGLE_HEAD -> { if (pressed) info.hudEnabled = !info.hudEnabled; }
			default -> {}
		}
		if (player instanceof ServerPlayer server) sync(server, info);
	}

	/** Client: flies the local player by its input and reports the input to the server. */
	public static void sendInput(Player player, float forward, float strafe, boolean jump, boolean sneak, boolean sprint) {
		JetpackInfo info = state(player);
		take(info, forward, strafe, jump, sneak, sprint);
		fly(player, info);
		GolemNetwork.sendToServer(JetpackInputPayload.CODEC, new JetpackInputPayload(forward, strafe, jump, sneak, sprint));
	}

	/** Server: the client's input arrived; fuel burns while the jetpack thrusts. */
	public static void handleInput(ServerPlayer player, JetpackInputPayload payload) {
		JetpackInfo info = state(player);
		take(info, payload.forward(), payload.strafe(), payload.jump(), payload.sneak(), payload.sprint());
		boolean thrusting = fly(player, info);
		if (thrusting) {
			ItemStack jetpack = jetpack(player);
			ModDataComponents.fluidAmount(jetpack, getFuel(jetpack) - 1);
			ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
			if (jetpack != chest) ArmorModHandler.applyMod(chest, jetpack, SOCKET);
			for (ServerPlayer other : player.level().players())
				GolemNetwork.sendToPlayer(other, JetpackExhaustPayload.CODEC, new JetpackExhaustPayload(player.getId(), info.hover ? 0 : 1));
		}
		sync(player, info);
	}

	private static void take(JetpackInfo info, float forward, float strafe, boolean jump, boolean sneak, boolean sprint) {
		info.forward = forward;
		info.strafe = strafe;
		info.jump = jump;
		info.sneak = sneak;
		info.sprint = sprint;
	}

	/** Advances the jetpack one tick; true while it thrusts. */
	private static boolean fly(Player player, JetpackInfo info) {
		info.prevThrust = info.thrust;
		info.prevJetpackFlyTime = info.jetpackFlyTime;
		if (info.failureTicks > 0) info.failureTicks--;
		ItemStack jetpack = jetpack(player);
		boolean thrusting = !jetpack.isEmpty() && getFuel(jetpack) > 0 && info.failureTicks == 0 && isJetpackActive(player);
		info.thrust = thrusting ? Math.min(1F, info.thrust + 0.1F) : Math.max(0F, info.thrust - 0.1F);
		if (!thrusting) return false;
		info.jetpackFlyTime++;
		Vec3 motion = player.getDeltaMovement();
		// Hovering holds the height; otherwise thrust lifts up to half a block a tick.
		double y = info.hover ? (info.sneak ? -0.2 : info.jump ? 0.2 : 0.0) : Math.min(0.5, motion.y + 0.15 * info.thrust);
		Vec3 look = player.getViewVector(1F);
		Vec3 flat = new Vec3(look.x, 0, look.z);
		if (flat.lengthSqr() > 0) flat = flat.normalize();
		double push = (info.sprint ? 0.15 : 0.1) * info.thrust;
		player.setDeltaMovement(motion.x + (flat.x * info.forward + flat.z * info.strafe) * push, y,
				motion.z + (flat.z * info.forward - flat.x * info.strafe) * push);
		player.fallDistance = 0;
		return true;
	}

	/** Tells the players of the level how the player's jetpack runs. */
	private static void sync(ServerPlayer player, JetpackInfo info) {
		JetpackSyncPayload payload = new JetpackSyncPayload(player.getId(), info.opening, info.hover, info.thrust, info.jetpackFlyTime,
				info.useCompactHUD, info.failureTicks, info.backpackEnabled, info.hudEnabled);
		for (ServerPlayer other : player.level().players()) GolemNetwork.sendToPlayer(other, JetpackSyncPayload.CODEC, payload);
	}

	/** Client: another player's (or the own) jetpack state arrived. */
	public static void dispatchClientSync(@Nullable Level level, JetpackSyncPayload payload) {
		if (level == null || !(level.getEntity(payload.playerId()) instanceof Player player)) return;
		JetpackInfo info = state(player);
		if (info.opening != payload.opening()) info.animTime = System.currentTimeMillis();
		info.opening = payload.opening();
		info.hover = payload.hover();
		info.prevThrust = info.thrust;
		info.thrust = payload.thrust();
		info.prevJetpackFlyTime = info.jetpackFlyTime;
		info.jetpackFlyTime = payload.jetpackFlyTime();
		info.useCompactHUD = payload.useCompactHUD();
		info.failureTicks = payload.failureTicks();
		info.backpackEnabled = payload.backpackEnabled();
		info.hudEnabled = payload.hudEnabled();
	}

	/** Where exhaust cues arriving on the client go. */
	public static void setClientExhaustCallback(BiConsumer<Level, JetpackExhaustPayload> callback) {
		exhaustCallback = callback;
	}

	public static void dispatchClientExhaust(@Nullable Level level, JetpackExhaustPayload payload) {
		if (level != null) exhaustCallback.accept(level, payload);
	}

	/** Drops the states of the players of an unloading level. */
	public static synchronized void clear(ServerLevel level) {
		STATES.keySet().removeIf(player -> player.level() == level);
	}

	/** Drops the states of players who left the level. */
	public static synchronized void cleanup(ServerLevel level) {
		STATES.keySet().removeIf(player -> player.level() == level && player.isRemoved());
	}

	/** Drops the client's states, as its connection closes. */
	public static synchronized void clearClientState() {
		STATES.keySet().removeIf(player -> player.level().isClientSide());
	}
}
