/*
 * Holds one config of a gun, filled in by chained builder calls that each set a field and return
 * the same config. Getters take the stack: some pass the stored value through
 * XWeaponModManager.eval with a key name and this config's index, so installed mods can replace
 * it; the rest return the field as set. ItemGunBaseNT reads the draw duration and the decider and
 * orchestra lambdas each held tick, and calls the press and release lambdas from key input.
 */
package com.selnera.items.weapon.sedna;

import com.selnera.items.weapon.sedna.factory.GunStateDecider;
import com.selnera.items.weapon.sedna.factory.Lego;
import com.selnera.items.weapon.sedna.hud.IHUDComponent;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;

import dev.golem.core.render.anim.BusAnimation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * One config of a gun: how long it takes to draw and inspect, how it wears, how it looks, what
 * the keys do, which receivers it fires through and what decides the next state. The builder
 * methods set a value and return the config; the getters take the stack, so installed weapon
 * mods can change the value.
 */
public class GunConfig {

	public static final String F_DURABILITY = "F_DURABILITY";
	public static final String I_DRAWDURATION = "I_DRAWDURATION";
	public static final String I_INSPECTDURATION = "I_INSPECTDURATION";
	public static final String O_CROSSHAIR = "O_CROSSHAIR";
	public static final String O_RECEIVERS = "O_RECEIVERS";
	public static final String O_SCOPETEXTURE = "O_SCOPETEXTURE";
	public static final String O_ORCHESTRA = "O_ORCHESTRA";
	public static final String O_PRESSSECONDARY = "O_PRESSSECONDARY";
	public static final String O_ANIMATIONS = "O_ANIMATIONS";

	/** The position of this config in its gun, set by the gun. */
	public int index;

	/**
	 * Tooltip condition is (durability - wear) * 100 / durability, so durability 200 with wear 50
	 * shows 75%.
	 */
	protected float durability;
	/**
	 * onEquip puts this into the timer, which drops by one per held tick; with draw(10) the
	 * decider first runs on the tenth held tick, when the timer reaches 0.
	 */
	protected int drawDuration;
	protected int inspectDuration;
	protected boolean inspectCancel = true;
	/**
	 * NONE is the sprite of size 0 at 0,0.
	 */
	protected Crosshair crosshair = Crosshair.NONE;
	protected boolean hideCrosshair = true;
	protected boolean thermalSights;
	protected boolean reloadAnimationsSequential;
	protected boolean reloadChangesType;
	protected Identifier scopeTexture;
	/**
	 * Empty rather than null, so loops over receivers run zero times and getPrimaryMagazine
	 * returns null for a config without receivers.
	 */
	protected Receiver[] receivers = new Receiver[0];
	protected IHUDComponent[] hudComponents = new IHUDComponent[0];

	/**
	 * All lambdas start null; the callers in ItemGunBaseNT check for null before running one, so
	 * an unset key or decider does nothing.
	 */
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> smokeHandler;
	/**
	 * Runs every held tick, before the animation timer and state timer move on.
	 */
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> orchestra;
	/**
	 * Runs on each held tick whose timer, after the decrement, is 0 or less, and is expected to
	 * set the next state and timer.
	 */
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> decider;
	/**
	 * The press and release lambdas run for every config of the gun, each with its own config
	 * index in the context.
	 */
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> onPressPrimary;
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> onPressSecondary;
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> onPressTertiary;
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> onPressReload;
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> onReleasePrimary;
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> onReleaseSecondary;
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> onReleaseTertiary;
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> onReleaseReload;
	protected BiFunction<ItemStack, GunAnimation, BusAnimation> animations;

	/** Client-side smoke ribbons, one per hand. */
	private final EnumMap<InteractionHand, List<ItemGunBaseNT.SmokeNode>> smokeNodes = new EnumMap<>(InteractionHand.class);

	// ---- builder ----

	public GunConfig dura(float durability) { this.durability = durability; return this; }
	public GunConfig draw(int ticks) { this.drawDuration = ticks; return this; }
	public GunConfig inspect(int ticks) { this.inspectDuration = ticks; return this; }
	public GunConfig inspectCancel(boolean cancel) { this.inspectCancel = cancel; return this; }
	public GunConfig crosshair(Crosshair crosshair) { this.crosshair = crosshair; return this; }
	public GunConfig hideCrosshair(boolean hide) { this.hideCrosshair = hide; return this; }
	public GunConfig thermalSights(boolean thermal) { this.thermalSights = thermal; return this; }
	public GunConfig reloadSequential(boolean sequential) { this.reloadAnimationsSequential = sequential; return this; }
	public GunConfig reloadChangeType(boolean change) { this.reloadChangesType = change; return this; }
	public GunConfig scopeTexture(Identifier texture) { this.scopeTexture = texture; return this; }
	/**
	 * Keeps the varargs array itself; an array passed in directly stays shared with the caller.
	 */
	public GunConfig rec(Receiver... receivers) { this.receivers = receivers; return this; }
	public GunConfig hud(IHUDComponent... components) { this.hudComponents = components; return this; }
	public GunConfig smoke(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> smoke) { this.smokeHandler = smoke; return this; }
	public GunConfig orchestra(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> orchestra) { this.orchestra = orchestra; return this; }
	public GunConfig decider(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> decider) { this.decider = decider; return this; }
	public GunConfig pp(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> action) { this.onPressPrimary = action; return this; }
	public GunConfig ps(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> action) { this.onPressSecondary = action; return this; }
	public GunConfig pt(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> action) { this.onPressTertiary = action; return this; }
	public GunConfig pr(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> action) { this.onPressReload = action; return this; }
	public GunConfig rp(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> action) { this.onReleasePrimary = action; return this; }
	public GunConfig rs(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> action) { this.onReleaseSecondary = action; return this; }
	public GunConfig rt(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> action) { this.onReleaseTertiary = action; return this; }
	public GunConfig rr(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> action) { this.onReleaseReload = action; return this; }
	public GunConfig anim(BiFunction<ItemStack, GunAnimation, BusAnimation> animations) { this.animations = animations; return this; }

	/** Primary fires, reload reloads, tertiary aims, and the standard decider runs the states. */
	public GunConfig setupStandardConfiguration() {
		// Sets four fields; the secondary key and every release lambda keep whatever was set
		// before.
		return pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY).pr(Lego.LAMBDA_STANDARD_RELOAD).pt(Lego.LAMBDA_TOGGLE_AIM)
				.decider(GunStateDecider.LAMBDA_STANDARD_DECIDER);
	}

	// ---- getters ----

	private <T> T eval(T value, ItemStack stack, String name) {
		// The index passed here is the position ItemGunBaseNT gave this config, so an akimbo gun's
		// two configs are asked about separately.
		return XWeaponModManager.eval(value, stack, name, this, index);
	}

	public float getDurability(ItemStack stack) { return eval(durability, stack, F_DURABILITY); }
	public int getDrawDuration(ItemStack stack) { return eval(drawDuration, stack, I_DRAWDURATION); }
	public int getInspectDuration(ItemStack stack) { return eval(inspectDuration, stack, I_INSPECTDURATION); }
	/**
	 * Getters without eval ignore the stack and return the builder's value, so mods cannot change
	 * inspect cancelling, crosshair hiding, thermal sights, reload flags, HUD components, smoke,
	 * the decider or any key lambda but press secondary.
	 */
	public boolean getInspectCancel(ItemStack stack) { return inspectCancel; }
	public Crosshair getCrosshair(ItemStack stack) { return eval(crosshair, stack, O_CROSSHAIR); }
	public boolean getHideCrosshair(ItemStack stack) { return hideCrosshair; }
	public boolean getThermalSights(ItemStack stack) { return thermalSights; }
	public boolean getReloadAnimSequential(ItemStack stack) { return reloadAnimationsSequential; }
	public boolean getReloadChangesType(ItemStack stack) { return reloadChangesType; }
	public Identifier getScopeTexture(ItemStack stack) { return eval(scopeTexture, stack, O_SCOPETEXTURE); }
	/**
	 * Without a mod change this is the stored array, not a copy.
	 */
	public Receiver[] getReceivers(ItemStack stack) { return eval(receivers, stack, O_RECEIVERS); }
	public IHUDComponent[] getHUDComponents(ItemStack stack) { return hudComponents; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getSmokeHandler(ItemStack stack) { return smokeHandler; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getOrchestra(ItemStack stack) { return eval(orchestra, stack, O_ORCHESTRA); }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getDecider(ItemStack stack) { return decider; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getPressPrimary(ItemStack stack) { return onPressPrimary; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getPressSecondary(ItemStack stack) { return eval(onPressSecondary, stack, O_PRESSSECONDARY); }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getPressTertiary(ItemStack stack) { return onPressTertiary; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getPressReload(ItemStack stack) { return onPressReload; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getReleasePrimary(ItemStack stack) { return onReleasePrimary; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getReleaseSecondary(ItemStack stack) { return onReleaseSecondary; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getReleaseTertiary(ItemStack stack) { return onReleaseTertiary; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getReleaseReload(ItemStack stack) { return onReleaseReload; }
	/**
	 * The function maps an animation to the BusAnimation to play; mods can swap the whole function
	 * under O_ANIMATIONS.
	 */
	public BiFunction<ItemStack, GunAnimation, BusAnimation> getAnimation(ItemStack stack) { return eval(animations, stack, O_ANIMATIONS); }

	/** Client-side: the smoke ribbon of the gun in the given hand. */
	public List<ItemGunBaseNT.SmokeNode> getSmokeNodes(InteractionHand hand) {
		// The first call for a hand creates an empty list; later calls return that same list,
		// which callers fill and change in place.
		return smokeNodes.computeIfAbsent(hand, h -> new ArrayList<>());
	}
}
