package com.selnera.items.weapon.sedna;

import com.selnera.handler.HbmKeybinds;
import com.selnera.items.IEquipReceiver;
import com.selnera.items.IKeybindReceiver;
import com.selnera.items.ItemCustomizationHandler;
import com.selnera.items.ModDataComponents;
import com.selnera.items.weapon.sedna.mags.Magazine;
import com.selnera.packet.HbmPackets;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A gun of the sedna system. The gun is made of one or more {@link GunConfig}s (two for akimbo
 * guns); each config has receivers that fire and magazines that hold the ammo. Everything a
 * stack goes through (state, timers, pressed keys, wear, magazine contents) is kept in its
 * {@link GunStateData}; the server runs the state machine each tick and tells the client which
 * animation to play.
 */
public class ItemGunBaseNT extends CompatItem implements IKeybindReceiver, IEquipReceiver, ItemCustomizationHandler {

	/** How rare or special a gun is; decides the colour of its name. */
	public enum WeaponQuality {
		A_SIDE, B_SIDE, LEGENDARY, SPECIAL, UTILITY, SECRET, DEBUG
	}

	/** What a config of the gun is doing; the stored byte is the ordinal. */
	public enum GunState {
		DRAWING, IDLE, COOLDOWN, RELOADING, JAMMED;

		public static final GunState[] VALUES = values();
	}

	/** Everything a gun lambda gets: the config, who holds the gun, their inventory, the hand and the config index. */
	public static final class LambdaContext {
		public final GunConfig config;
		public final LivingEntity entity;
		public final Container inventory;
		public final InteractionHand hand;
		public final int configIndex;

		public LambdaContext(GunConfig config, LivingEntity entity, Container inventory, InteractionHand hand, int configIndex) {
			this.config = config;
			this.entity = entity;
			this.inventory = inventory;
			this.hand = hand;
			this.configIndex = configIndex;
		}

		public GunConfig config() { return config; }
		public LivingEntity entity() { return entity; }
		public Container inventory() { return inventory; }
		public InteractionHand hand() { return hand; }
		public int configIndex() { return configIndex; }

		/** The player holding the gun, or null when a mob holds it. */
		public Player getPlayer() { return entity instanceof Player player ? player : null; }
	}

	/** One point of a gun's smoke ribbon, relative to the muzzle. */
	public static final class SmokeNode {
		public double forward;
		public double side;
		public double lift;
		public double alpha;
		public double width = 1.0;

		public SmokeNode(double alpha) {
			this.alpha = alpha;
		}
	}

	/** A player's own recoil state, kept by {@code GunWielder}; nothing reads it yet. */
	public static final class Recoil {
	}

	/** Items hidden from recipe viewers when secrets are hidden. */
	public static final Set<Item> secrets = new HashSet<>();

	/** Client-side: how far the held gun is aimed in, 0 to 1, this tick and the last. */
	public static float aimingProgress;
	public static float prevAimingProgress;

	/** Client-side: recoil still to be applied to the view, in degrees. */
	public static float recoilVertical;
	public static float recoilHorizontal;

	public final WeaponQuality quality;
	private final GunConfig[] configs;
	/** Client-side: the time of the last shot per hand and config, and the shot's random value per hand. */
	public final long[][] lastShotByHand;
	public final double[] shotRandByHand = new double[InteractionHand.values().length];

	public Supplier<? extends Item> defaultAmmo;
	public int defaultAmmoAmount;
	public boolean isDefaultExpensive;
	private Function<ItemStack, String> nameMutator;

	public ItemGunBaseNT(Item.Properties properties, WeaponQuality quality, GunConfig... configs) {
		super(properties.stacksTo(1));
		this.quality = quality;
		this.configs = configs;
		this.lastShotByHand = new long[InteractionHand.values().length][configs.length];
		for (int i = 0; i < configs.length; i++) configs[i].index = i;
		if (quality == WeaponQuality.SECRET) secrets.add(this);
	}

	public ItemGunBaseNT setDefaultAmmo(Supplier<? extends Item> ammo, int amount) {
		this.defaultAmmo = ammo;
		this.defaultAmmoAmount = amount;
		return this;
	}

	/** Default ammo that is expensive to make, so crafted guns come without it. */
	public ItemGunBaseNT setDefaultAmmoExpensive(Supplier<? extends Item> ammo, int amount) {
		this.isDefaultExpensive = true;
		return setDefaultAmmo(ammo, amount);
	}

	public ItemGunBaseNT setNameMutator(Function<ItemStack, String> mutator) {
		this.nameMutator = mutator;
		return this;
	}

	public int getConfigCount() {
		return configs.length;
	}

	public boolean isValidConfigIndex(int index) {
		return index >= 0 && index < configs.length;
	}

	public GunConfig getConfig(ItemStack stack, int index) {
		return configs[index];
	}

	/** The magazine of the config's first receiver. */
	public Magazine<?> getPrimaryMagazine(ItemStack stack, int index) {
		Receiver[] receivers = getConfig(stack, index).getReceivers(stack);
		return receivers.length == 0 ? null : receivers[0].getMagazine(stack);
	}

	/** Debug guns stay out of the creative tabs. */
	public boolean isCreativeTabVisible() {
		return quality != WeaponQuality.DEBUG;
	}

	@Override
	public Component getName(ItemStack stack) {
		String mutated = nameMutator == null ? null : nameMutator.apply(stack);
		Component name = mutated == null ? super.getName(stack) : Component.translatable(mutated);
		return switch (quality) {
			case B_SIDE -> name.copy().withStyle(ChatFormatting.GOLD);
			case LEGENDARY -> name.copy().withStyle(ChatFormatting.RED);
			case SPECIAL -> name.copy().withStyle(ChatFormatting.AQUA);
			case SECRET -> name.copy().withStyle(ChatFormatting.DARK_RED);
			case DEBUG -> name.copy().withStyle(ChatFormatting.YELLOW);
			default -> name;
		};
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		for (int i = 0; i < configs.length; i++) {
			GunConfig config = getConfig(stack, i);
			for (Receiver receiver : config.getReceivers(stack)) {
				Magazine<?> mag = receiver.getMagazine(stack);
				tooltip.add(Component.literal("Ammo: " + mag.getAmmoStateForHud(stack, null)));
				tooltip.add(Component.literal("Base Damage: " + receiver.getBaseDamage(stack)));
			}
			float dura = config.getDurability(stack);
			tooltip.add(Component.literal("Condition: " + (int) ((dura - getWear(stack, i)) * 100 / dura) + "%"));
		}
		tooltip.add(Component.translatable("gun.quality." + quality.name().toLowerCase()).withStyle(ChatFormatting.GRAY));
	}

	// ---- input ----

	@Override
	public boolean canHandleKeybind(Player player, ItemStack stack, HbmKeybinds.EnumKeybind keybind) {
		return keybind == HbmKeybinds.EnumKeybind.GUN_PRIMARY || keybind == HbmKeybinds.EnumKeybind.GUN_SECONDARY
				|| keybind == HbmKeybinds.EnumKeybind.GUN_TERTIARY || keybind == HbmKeybinds.EnumKeybind.RELOAD;
	}

	/**
	 * Stores the key state for every config and runs the config's press or release lambda. On an
	 * akimbo gun the first config answers the primary key and the second the secondary key.
	 */
	@Override
	public void handleKeybind(Player player, ItemStack stack, HbmKeybinds.EnumKeybind keybind, boolean pressed) {
		InteractionHand hand = player.getMainHandItem() == stack ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
		for (int i = 0; i < configs.length; i++) {
			GunConfig config = getConfig(stack, i);
			LambdaContext ctx = new LambdaContext(config, player, player.getInventory(), hand, i);
			java.util.function.BiConsumer<ItemStack, LambdaContext> action = null;
			switch (keybind) {
				case GUN_PRIMARY -> {
					setPrimary(stack, i, pressed);
					action = pressed ? config.getPressPrimary(stack) : config.getReleasePrimary(stack);
				}
				case GUN_SECONDARY -> {
					setSecondary(stack, i, pressed);
					action = pressed ? config.getPressSecondary(stack) : config.getReleaseSecondary(stack);
				}
				case GUN_TERTIARY -> {
					setTertiary(stack, i, pressed);
					action = pressed ? config.getPressTertiary(stack) : config.getReleaseTertiary(stack);
				}
				case RELOAD -> {
					setReloadKey(stack, i, pressed);
					action = pressed ? config.getPressReload(stack) : config.getReleaseReload(stack);
				}
				default -> { }
			}
			if (action != null) action.accept(stack, ctx);
		}
	}

	@Override
	public void onEquip(Player player, ItemStack stack) {
		for (int i = 0; i < configs.length; i++) {
			setState(stack, i, GunState.DRAWING);
			setTimer(stack, i, getConfig(stack, i).getDrawDuration(stack));
			if (player instanceof ServerPlayer sp) playAnimation(sp, stack, GunAnimation.EQUIP, i);
		}
	}

	// ---- ticking ----

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		if (!(entity instanceof LivingEntity holder)) return;
		boolean held = slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND;
		if (!held) {
			// Put away: the gun is holstered and forgets what was pressed.
			if (getIsEquipped(stack)) {
				setIsEquipped(stack, false);
				setIsAiming(stack, false);
				for (int i = 0; i < configs.length; i++) {
					setPrimary(stack, i, false);
					setSecondary(stack, i, false);
					setTertiary(stack, i, false);
					setReloadKey(stack, i, false);
				}
			}
			return;
		}
		InteractionHand hand = slot == EquipmentSlot.MAINHAND ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
		if (!getIsEquipped(stack)) {
			setIsEquipped(stack, true);
			if (holder instanceof Player player) onEquip(player, stack);
		}
		Container inventory = holder instanceof Player player ? player.getInventory() : null;
		for (int i = 0; i < configs.length; i++) {
			GunConfig config = getConfig(stack, i);
			LambdaContext ctx = new LambdaContext(config, holder, inventory, hand, i);
			// The orchestra plays the sounds of the running animation before the timers move on.
			java.util.function.BiConsumer<ItemStack, LambdaContext> orchestra = config.getOrchestra(stack);
			if (orchestra != null) orchestra.accept(stack, ctx);
			setAnimTimer(stack, i, getAnimTimer(stack, i) + 1);
			int timer = getTimer(stack, i);
			if (timer > 0) setTimer(stack, i, --timer);
			// The decider picks the next state once the current one has run out.
			if (timer <= 0) {
				java.util.function.BiConsumer<ItemStack, LambdaContext> decider = config.getDecider(stack);
				if (decider != null) decider.accept(stack, ctx);
			}
		}
	}

	/** Records the animation on the stack and sends it to the player holding the gun. */
	public static void playAnimation(Player player, ItemStack stack, GunAnimation animation, int index) {
		setLastAnim(stack, index, animation);
		setAnimTimer(stack, index, 0);
		if (player instanceof ServerPlayer sp) HbmPackets.sendGunAnimation(sp, stack, animation, index);
	}

	// ---- client ----

	/** Client-side: the aim between the last tick and this one. */
	public static float aimingProgress(float partialTick) {
		return prevAimingProgress + (aimingProgress - prevAimingProgress) * partialTick;
	}

	/** Client-side: queues recoil to be worked into the view over the next ticks. */
	public static void setupRecoil(float vertical, float horizontal) {
		recoilVertical += vertical;
		recoilHorizontal += horizontal;
	}

	/** Client-side, each tick a gun is held: turns the view by a share of the queued recoil. */
	public static void clientHeldTick(Player player) {
		float vertical = recoilVertical * 0.25F;
		float horizontal = recoilHorizontal * 0.25F;
		player.setXRot(player.getXRot() - vertical);
		player.setYRot(player.getYRot() + horizontal);
		recoilVertical -= vertical;
		recoilHorizontal -= horizontal;
		if (Math.abs(recoilVertical) < 0.01F) recoilVertical = 0;
		if (Math.abs(recoilHorizontal) < 0.01F) recoilHorizontal = 0;
	}

	// ---- stack state ----

	private static CompoundTag state(ItemStack stack) {
		GunStateData data = ModDataComponents.GUN_STATE.getOr(stack, null);
		return data == null ? new CompoundTag() : data.tag();
	}

	/** Installs the named weapon mod items as the mod list of the gun's first config, as the weapon table does. */
	@Override
	public void customizeByCommand(ServerPlayer player, ItemStack stack, List<String> args) {
		ListTag list = new ListTag();
		for (String mod : args) list.add(StringTag.valueOf(mod));
		edit(stack, tag -> tag.put(GunStateData.KEY_MOD_LIST + 0, list));
	}

	private static void edit(ItemStack stack, Consumer<CompoundTag> change) {
		CompoundTag tag = state(stack).copy();
		change.accept(tag);
		ModDataComponents.GUN_STATE.set(stack, new GunStateData(tag));
	}

	public static int getInt(ItemStack stack, String key) { return state(stack).getIntOr(key, 0); }
	public static void setInt(ItemStack stack, String key, int value) { edit(stack, tag -> tag.putInt(key, value)); }
	public static String getString(ItemStack stack, String key) { return state(stack).getStringOr(key, ""); }
	public static void setString(ItemStack stack, String key, String value) { edit(stack, tag -> tag.putString(key, value)); }
	public static boolean getBool(ItemStack stack, String key) { return state(stack).getBooleanOr(key, false); }
	public static void setBool(ItemStack stack, String key, boolean value) { edit(stack, tag -> tag.putBoolean(key, value)); }

	public static GunState getState(ItemStack stack, int index) {
		int ordinal = state(stack).getByteOr("state_" + index, (byte) 0);
		return ordinal >= 0 && ordinal < GunState.VALUES.length ? GunState.VALUES[ordinal] : GunState.DRAWING;
	}

	public static void setState(ItemStack stack, int index, GunState value) { edit(stack, tag -> tag.putByte("state_" + index, (byte) value.ordinal())); }

	public static int getTimer(ItemStack stack, int index) { return getInt(stack, "timer_" + index); }
	public static void setTimer(ItemStack stack, int index, int value) { setInt(stack, "timer_" + index, value); }
	public static int getAnimTimer(ItemStack stack, int index) { return getInt(stack, "animtimer_" + index); }
	public static void setAnimTimer(ItemStack stack, int index, int value) { setInt(stack, "animtimer_" + index, value); }

	public static GunAnimation getLastAnim(ItemStack stack, int index) {
		if (!state(stack).contains("lastanim_" + index)) return null;
		return GunAnimation.byOrdinal(getInt(stack, "lastanim_" + index));
	}

	public static void setLastAnim(ItemStack stack, int index, GunAnimation animation) { setInt(stack, "lastanim_" + index, animation.ordinal()); }

	public static float getWear(ItemStack stack, int index) { return state(stack).getFloatOr("wear_" + index, 0F); }
	public static void setWear(ItemStack stack, int index, float wear) { edit(stack, tag -> tag.putFloat("wear_" + index, wear)); }

	public static int getMode(ItemStack stack, int index) { return getInt(stack, "mode_" + index); }
	public static void setMode(ItemStack stack, int index, int mode) { setInt(stack, "mode_" + index, mode); }

	public static boolean getIsAiming(ItemStack stack) { return getBool(stack, "aiming"); }
	public static void setIsAiming(ItemStack stack, boolean value) { setBool(stack, "aiming", value); }
	public static boolean getIsDrawn(ItemStack stack) { return getBool(stack, "drawn"); }
	public static void setIsDrawn(ItemStack stack, boolean value) { setBool(stack, "drawn", value); }
	public static boolean getIsEquipped(ItemStack stack) { return getBool(stack, "eqipped"); }
	public static void setIsEquipped(ItemStack stack, boolean value) { setBool(stack, "eqipped", value); }
	public static boolean getIsLockedOn(ItemStack stack) { return getBool(stack, "lockedon"); }
	public static void setIsLockedOn(ItemStack stack, boolean value) { setBool(stack, "lockedon", value); }
	public static int getLockonTarget(ItemStack stack) { return getInt(stack, "lockontarget"); }
	public static void setLockonTarget(ItemStack stack, int id) { setInt(stack, "lockontarget", id); }
	/** Whether the running reload was asked to stop after the current round. */
	public static boolean getReloadCancel(ItemStack stack) { return getBool(stack, "cancel"); }
	public static void setReloadCancel(ItemStack stack, boolean value) { setBool(stack, "cancel", value); }

	public static boolean getPrimary(ItemStack stack, int index) { return getBool(stack, "mouse1_" + index); }
	public static void setPrimary(ItemStack stack, int index, boolean value) { setBool(stack, "mouse1_" + index, value); }
	public static boolean getSecondary(ItemStack stack, int index) { return getBool(stack, "mouse2_" + index); }
	public static void setSecondary(ItemStack stack, int index, boolean value) { setBool(stack, "mouse2_" + index, value); }
	public static boolean getTertiary(ItemStack stack, int index) { return getBool(stack, "mouse3_" + index); }
	public static void setTertiary(ItemStack stack, int index, boolean value) { setBool(stack, "mouse3_" + index, value); }
	public static boolean getReloadKey(ItemStack stack, int index) { return getBool(stack, "reload_" + index); }
	public static void setReloadKey(ItemStack stack, int index, boolean value) { setBool(stack, "reload_" + index, value); }
}
