/*
 * Declares the mod's key mappings in two kinds. GameplayKey follows vanilla's held state and, on
 * each eligible press or release, updates the local PlayerState and sends a packet through its
 * Action's handler. HeldKey is tracked from the raw key and mouse callbacks and counts as down
 * only while the last captured modifiers match. Each poll call drains clicks, refreshes every
 * GameplayKey, mirrors jump, opens a requested calculator and ends a stale ability cycle. The
 * static modifiers, cyclePressed and calculatorRequested fields are shared across these paths.
 */
package com.selnera.client;

import com.selnera.entity.train.RailCarBaseEntity;
import com.selnera.extprop.PlayerState;
import com.selnera.handler.EnumCraneKey;
import com.selnera.handler.KeybindType;
import com.selnera.handler.ToolKeybinds.EnumToolKey;
import com.selnera.inventory.gui.GUICalculator;
import com.selnera.items.tool.ItemSettingsTool;
import com.selnera.items.tool.ItemToolAbility;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.CraneKeyLayout;
import com.selnera.packet.layout.KeybindLayout;
import com.selnera.packet.layout.ToolKeyLayout;
import com.selnera.platform.KeybindPlatform;
import com.selnera.util.RegistryUtil;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/** Registers the client side of the gameplay keys and drives their press→packet bridge. */
public final class Keybinds {

	public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(RegistryUtil.id("key"));

	/**
	 * Each GameplayKey pairs a default keyboard code with an Action and an index. The index picks
	 * that action's lookup entry: here EnumToolKey.VALUES, so TOOL_ALT maps to VALUES[0].
	 */
	public static final GameplayKey TOOL_ALT = new GameplayKey("key.hbm.copyToolAlt", 226, CATEGORY, Action.TOOL, 0);
	public static final GameplayKey TOOL_CTRL = new GameplayKey("key.hbm.copyToolCtrl", 224, CATEGORY, Action.TOOL, 1);
	/**
	 * Crane indices 0–4 select EnumCraneKey.VALUES in this order.
	 */
	public static final GameplayKey CRANE_UP = new GameplayKey("key.hbm.craneUp", 82, CATEGORY, Action.CRANE, 0);
	public static final GameplayKey CRANE_DOWN = new GameplayKey("key.hbm.craneDown", 81, CATEGORY, Action.CRANE, 1);
	public static final GameplayKey CRANE_LEFT = new GameplayKey("key.hbm.craneLeft", 80, CATEGORY, Action.CRANE, 2);
	public static final GameplayKey CRANE_RIGHT = new GameplayKey("key.hbm.craneRight", 79, CATEGORY, Action.CRANE, 3);
	public static final GameplayKey CRANE_LOAD = new GameplayKey("key.hbm.craneLoad", 40, CATEGORY, Action.CRANE, 4);

	/**
	 * PLAYER indices select PLAYER_KEYS, so TOGGLE_BACKPACK's index 1 sends
	 * KeybindType.TOGGLE_JETPACK. Index 4 is eligible only while riding a RailCarBaseEntity.
	 */
	public static final GameplayKey TOGGLE_HUD = new GameplayKey("key.hbm.toggleHUD", 25, CATEGORY, Action.PLAYER, 0);
	public static final GameplayKey TOGGLE_BACKPACK = new GameplayKey("key.hbm.toggleBack", 6, CATEGORY, Action.PLAYER, 1);
	public static final GameplayKey TOGGLE_MAGNET = new GameplayKey("key.hbm.toggleMagnet", 29, CATEGORY, Action.PLAYER, 2);
	public static final GameplayKey DASH = new GameplayKey("key.hbm.dash", 225, CATEGORY, Action.PLAYER, 3);
	public static final GameplayKey TRAIN_INVENTORY = new GameplayKey("key.hbm.trainInv", 21, CATEGORY, Action.PLAYER, 4);

	/**
	 * Gun keys default to mouse buttons via the six-argument constructor, and their indices select
	 * GUN_KEYS.
	 */
	public static final GameplayKey GUN_PRIMARY = new GameplayKey("key.hbm.gunPrimary", InputConstants.Type.MOUSE, 1, CATEGORY, Action.GUN, 0);
	public static final GameplayKey GUN_SECONDARY = new GameplayKey("key.hbm.gunSecondary", InputConstants.Type.MOUSE, 3, CATEGORY, Action.GUN, 1);
	public static final GameplayKey GUN_TERTIARY = new GameplayKey("key.hbm.gunTertiary", InputConstants.Type.MOUSE, 2, CATEGORY, Action.GUN, 2);
	/**
	 * Shares its default code with TRAIN_INVENTORY. refresh makes TRAIN_INVENTORY ineligible while
	 * a gun is held and the two chords match.
	 */
	public static final GameplayKey RELOAD = new GameplayKey("key.hbm.reload", 21, CATEGORY, Action.GUN, 3);

	/** When bound to the same chord as use, {@link #cycleFromUse} handles the press. */
	public static final GameplayKey ABILITY_CYCLE = new GameplayKey("key.hbm.ability", InputConstants.Type.MOUSE, 3, CATEGORY, Action.ABILITY, 0);
	/**
	 * Index 1 skips the cycle bookkeeping and is sent directly as ABILITY_CONFIGURE.
	 */
	public static final GameplayKey ABILITY_CONFIGURE = new GameplayKey("key.hbm.abilityAlt", 226, CATEGORY, Action.ABILITY, 1);

	/**
	 * Only raises calculatorRequested; poll opens the screen.
	 */
	public static final GameplayKey CALCULATOR = new GameplayKey("hbm.key.calculator", 17, CATEGORY, Action.CALCULATOR, 0);
	/**
	 * A plain mapping with no Action; poll only drains its clicks like the others.
	 */
	public static final KeyMapping MANUAL = new KeyMapping("key.hbm.qmaw", 58, CATEGORY);

	/**
	 * Several HeldKeys share a default code; each keeps its own held flag, and key and mouse
	 * update every match.
	 */
	public static final HeldKey DETAILS = new HeldKey("key.hbm.tooltipDetails", 225);
	public static final HeldKey PRESENTATION = new HeldKey("key.hbm.presentation", 225);
	public static final HeldKey DIAGNOSTICS = new HeldKey("key.hbm.guiDiagnostics", 226);
	public static final HeldKey BATCH = new HeldKey("key.hbm.guiBatch", 225);

	/**
	 * key, mouse and poll walk this array. A mapping left out of it gets no refresh, no click
	 * draining and no raw-event tracking.
	 */
	public static final KeyMapping[] ALL = {
			CRANE_UP, CRANE_DOWN, CRANE_LEFT, CRANE_RIGHT, CRANE_LOAD,
			TOOL_ALT, TOOL_CTRL,
			GUN_PRIMARY, GUN_SECONDARY, GUN_TERTIARY, RELOAD,
			TOGGLE_HUD, TOGGLE_BACKPACK, TOGGLE_MAGNET, DASH, TRAIN_INVENTORY,
			ABILITY_CYCLE, ABILITY_CONFIGURE,
			DETAILS, PRESENTATION, DIAGNOSTICS, BATCH,
			CALCULATOR, MANUAL
	};

	/**
	 * Looked up by a PLAYER key's index, so the order must match indices 0–4 above.
	 */
	private static final KeybindType[] PLAYER_KEYS = {
			KeybindType.TOGGLE_HUD, KeybindType.TOGGLE_JETPACK, KeybindType.TOGGLE_MAGNET,
			KeybindType.DASH, KeybindType.TRAIN_INVENTORY
	};

	/**
	 * Looked up by GUN index 0–3, in the same order as the gun mappings.
	 */
	private static final KeybindType[] GUN_KEYS = {
			KeybindType.GUN_PRIMARY, KeybindType.GUN_SECONDARY, KeybindType.GUN_TERTIARY, KeybindType.RELOAD
	};

	/**
	 * Modifier bits from the latest raw event in the game window, zeroed by poll while unfocused.
	 * HeldKey.isDown compares its binding against them.
	 */
	private static int modifiers;
	/**
	 * True while an ABILITY_CYCLE press has been sent without its release. It keeps press and
	 * release packets paired across abilityChanged, cycleFromUse and poll.
	 */
	private static boolean cyclePressed;
	/**
	 * Set by calculatorChanged and cleared by poll, which opens the screen.
	 */
	private static boolean calculatorRequested;

	private Keybinds() {
	}

	/**
	 * Ignores events from other windows. A nonzero action, press or repeat, counts as down and
	 * zero as up, for every bound HeldKey the event matches.
	 */
	public static void key(long window, int action, KeyEvent event) {
		if (window != Minecraft.getInstance().getWindow().handle()) return;
		modifiers = event.modifiers();
		for (KeyMapping mapping : ALL) {
			if (mapping instanceof HeldKey key && !key.isUnbound() && key.matches(event)) key.observe(action != 0);
		}
	}

	/**
	 * Mouse counterpart: builds the MOUSE key for the button and marks each HeldKey bound to that
	 * exact key.
	 */
	public static void mouse(long window, MouseButtonInfo event, int action) {
		if (window != Minecraft.getInstance().getWindow().handle()) return;
		modifiers = event.modifiers();
		InputConstants.Key button = InputConstants.Type.MOUSE.getOrCreate(event.button());
		for (KeyMapping mapping : ALL) {
			if (mapping instanceof HeldKey key && key.getKey().equals(button)) key.observe(action != 0);
		}
	}

	public static void poll() {
		Minecraft mc = Minecraft.getInstance();
		boolean active = mc.isWindowActive();
		// While unfocused, modifiers and each HeldKey's held flag are reset so a key released
		// elsewhere does not stay down.
		if (!active) modifiers = 0;
		for (KeyMapping mapping : ALL) {
			while (mapping.consumeClick()) {
				// Clicks are not used; only the held state matters.
			}
			// refresh re-checks eligibility on every call, so opening a screen or swapping items
			// sends a release here even without new input.
			if (mapping instanceof GameplayKey key) {
				key.refresh();
			} else if (!active && mapping instanceof HeldKey held) {
				held.physicalDown = false;
			}
		}

		// Jump uses the same held-state and packet path, sending only on change. With a screen
		// open it counts as released.
		if (mc.player != null) {
			PlayerState props = PlayerState.getOrCreate(mc.player);
			boolean jump = mc.gui.screen() == null && mc.options.keyJump.isDown();
			if (jump != props.held(KeybindType.JUMP)) {
				props.setHeld(KeybindType.JUMP, jump);
				PacketWire.sendToServer(KeybindLayout.encode(KeybindType.JUMP, jump));
			}
		}

		// The flag is cleared first. The player's container is closed before the calculator screen
		// is set.
		if (calculatorRequested) {
			calculatorRequested = false;
			if (mc.player != null) {
				mc.player.closeContainer();
				mc.gui.setScreen(new GUICalculator());
			}
		}

		// Fallback that ends a sent cycle press once the player is gone, a screen is open or
		// ABILITY_CYCLE is not down. The packet needs a player, but the flag is cleared either
		// way.
		if (cyclePressed && (mc.player == null || mc.gui.screen() != null || !ABILITY_CYCLE.isDown())) {
			if (mc.player != null) sendCycle(false);
			cyclePressed = false;
		}
	}

	/**
	 * Records the change in the local PlayerState, then tells the server. It runs only from
	 * refresh after its null-player check.
	 */
	private static void playerChanged(int index, boolean current) {
		PlayerState.getOrCreate(Minecraft.getInstance().player).setHeld(PLAYER_KEYS[index], current);
		PacketWire.sendToServer(KeybindLayout.encode(PLAYER_KEYS[index], current));
	}

	/**
	 * Same pattern, keyed by EnumToolKey.VALUES[index] and sent with the tool-key layout.
	 */
	private static void toolChanged(int index, boolean current) {
		PlayerState.getOrCreate(Minecraft.getInstance().player).setHeld(EnumToolKey.VALUES[index], current);
		PacketWire.sendToServer(ToolKeyLayout.encode(EnumToolKey.VALUES[index], current));
	}

	/**
	 * Same pattern for the crane, keyed by EnumCraneKey.VALUES[index].
	 */
	private static void craneChanged(int index, boolean current) {
		PlayerState.getOrCreate(Minecraft.getInstance().player).setHeld(EnumCraneKey.VALUES[index], current);
		PacketWire.sendToServer(CraneKeyLayout.encode(EnumCraneKey.VALUES[index], current));
	}

	private static void gunChanged(int index, boolean current) {
		Player player = Minecraft.getInstance().player;
		KeybindType key = GUN_KEYS[index];
		PlayerState.getOrCreate(player).setHeld(key, current);
		PacketWire.sendToServer(KeybindLayout.encode(key, current));
	}

	/**
	 * Compares bound chords only, not whether anything is pressed.
	 */
	public static boolean isGunKey(KeyMapping key) {
		return KeybindPlatform.sameChord(GUN_PRIMARY, key) || KeybindPlatform.sameChord(GUN_SECONDARY, key)
				|| KeybindPlatform.sameChord(GUN_TERTIARY, key) || KeybindPlatform.sameChord(RELOAD, key);
	}

	/**
	 * False with no player; otherwise true when the main-hand item is an ItemGunBaseNT.
	 */
	public static boolean isGunHeld() {
		Player player = Minecraft.getInstance().player;
		return player != null && player.getMainHandItem().getItem() instanceof ItemGunBaseNT;
	}

	private static void abilityChanged(int index, boolean pressed) {
		Minecraft mc = Minecraft.getInstance();
		if (index == 0) {
			// When cycle shares the use chord, its press is left to cycleFromUse; releases still
			// pass through below.
			if (pressed && KeybindPlatform.sameChord(ABILITY_CYCLE, mc.options.keyUse)) {
				return;
			}
			// Sends only when cyclePressed actually changes, so a press already sent by
			// cycleFromUse is not repeated and a release goes out once.
			if (cyclePressed != pressed) {
				sendCycle(pressed);
				cyclePressed = pressed;
			}
		} else {
			PacketWire.sendToServer(KeybindLayout.encode(KeybindType.ABILITY_CONFIGURE, pressed));
		}
	}

	/**
	 * Called for the vanilla use button: while it shares the cycle chord, its press starts the
	 * cycle and {@code true} is returned; otherwise nothing happens and {@code false} is returned.
	 */
	public static boolean cycleFromUse() {
		// Not on the use chord, so the use press proceeds normally.
		if (!KeybindPlatform.sameChord(ABILITY_CYCLE, Minecraft.getInstance().options.keyUse)) return false;
		// Repeated calls while held send one press. abilityChanged or poll sends the release.
		if (!cyclePressed) {
			sendCycle(true);
			cyclePressed = true;
		}
		return true;
	}

	private static void sendCycle(boolean pressed) {
		PacketWire.sendToServer(KeybindLayout.encode(KeybindType.ABILITY_CYCLE, pressed));
	}

	/**
	 * Only a press requests the screen; the release is ignored.
	 */
	private static void calculatorChanged(boolean pressed) {
		if (pressed) calculatorRequested = true;
	}

	/**
	 * Chooses both the eligibility rule and the change handler inside refresh.
	 */
	private enum Action {PLAYER, TOOL, CRANE, GUN, ABILITY, CALCULATOR}

	/** A server-relevant binding that reports its press and release while it is eligible. */
	public static final class GameplayKey extends KeyMapping {
		private final Action action;
		/**
		 * Meaning depends on action: an array index for most actions, and 0 or 1 for ABILITY.
		 */
		private final int index;
		/**
		 * Vanilla held state seen at the previous refresh, used to detect a fresh press edge.
		 */
		private boolean heldDown;
		/**
		 * State last reported through a handler; only a change to it sends anything.
		 */
		private boolean activeDown;
		/**
		 * The binding in place when setDown last ran. If the key was rebound since, refresh
		 * discards the stale down state.
		 */
		private InputConstants.Key downKey = InputConstants.UNKNOWN;

		private GameplayKey(String name, int value, Category category, Action action, int index) {
			this(name, InputConstants.Type.KEYBOARD, value, category, action, index);
		}

		private GameplayKey(String name, InputConstants.Type type, int value, Category category, Action action, int index) {
			super(name, type, value, category);
			this.action = action;
			this.index = index;
			setKeyConflictContext(KeyConflictContext.IN_GAME);
		}

		/**
		 * Recording the key and refreshing at once reports the press or release immediately
		 * instead of at the next poll.
		 */
		@Override
		public void setDown(boolean down) {
			downKey = getKey();
			super.setDown(down);
			refresh();
		}

		/**
		 * Releases first so any active state is reported up before the binding changes.
		 */
		@Override
		public void setKey(InputConstants.Key key) {
			setDown(false);
			super.setKey(key);
		}

		/**
		 * current can only turn true on a fresh press edge and stays true while the key is held
		 * and eligible. For example, hold a gun key and swap away from the gun: eligible goes
		 * false, so a release is sent. Swap back while still holding: pressed is false and
		 * activeDown is false, so nothing fires until the key is pressed again. A key held while a
		 * screen closes behaves the same way.
		 */
		private void refresh() {
			// Calls super.setDown so clearing does not re-enter this override.
			if (!downKey.equals(getKey())) super.setDown(false);
			Minecraft mc = Minecraft.getInstance();
			boolean held = !isUnbound() && super.isDown();
			boolean pressed = held && !heldDown;
			heldDown = held;
			boolean eligible = mc.player != null && mc.gui.screen() == null && mc.isWindowActive()
					&& switch (action) {
				// Every PLAYER key but the train inventory is always eligible.
				case PLAYER -> index != 4 || (mc.player.getVehicle() instanceof RailCarBaseEntity
					&& !(isGunHeld() && KeybindPlatform.sameChord(this, RELOAD))
				);
				case TOOL -> mc.player.getMainHandItem().getItem() instanceof ItemSettingsTool;
				case GUN -> isGunHeld();
				case ABILITY -> mc.player.getMainHandItem().getItem() instanceof ItemToolAbility;
				default -> true;
			};
			boolean current = held && eligible && (activeDown || pressed);
			if (current == activeDown) return;
			activeDown = current;
			// Losing the player drops the state locally without a release packet, since the
			// handlers need a player.
			if (mc.player == null) return;

			switch (action) {
				case PLAYER -> playerChanged(index, current);
				case TOOL -> toolChanged(index, current);
				case CRANE -> craneChanged(index, current);
				case GUN -> gunChanged(index, current);
				case ABILITY -> abilityChanged(index, current);
				case CALCULATOR -> calculatorChanged(current);
			}
		}
	}

	/**
	 * Client-only UI-modifier key. Its held state is tracked from raw input events instead of
	 * vanilla's {@link KeyMapping#isDown()}, and it counts as down only while the captured
	 * modifiers match its binding.
	 */
	public static final class HeldKey extends KeyMapping {
		/**
		 * Set from raw events by observe; cleared on rebind and by poll while unfocused.
		 */
		private boolean physicalDown;
		/**
		 * The binding at the last raw event. isDown ignores the held flag if the key was rebound
		 * since.
		 */
		private InputConstants.Key pressedKey = InputConstants.UNKNOWN;

		private void observe(boolean down) {
			pressedKey = getKey();
			physicalDown = down;
		}

		private HeldKey(String name, int key) {
			super(name, key, CATEGORY);
		}

		@Override
		public boolean isDown() {
			// Any other thread always gets false. Otherwise the key must be focused, bound,
			// physically held on its current binding, and its modifiers must match the captured
			// ones.
			return RenderSystem.isOnRenderThread() && Minecraft.getInstance().isWindowActive()
					&& !isUnbound() && physicalDown && pressedKey.equals(getKey())
					&& KeybindPlatform.modifierMatches(this, modifiers);
		}

		/**
		 * Clears the held flag so the new binding does not inherit the old press.
		 */
		@Override
		public void setKey(InputConstants.Key key) {
			physicalDown = false;
			super.setKey(key);
		}
	}
}
