package com.selnera.items.weapon.sedna.factory;

import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;

import java.util.function.BiConsumer;

import net.minecraft.world.item.ItemStack;

/**
 * The gun system's shared parts: the kinds of ammo and weapon mod items, the debug rounds, and
 * the set-up of every factory's rounds.
 */
public final class GunFactory {

	private GunFactory() {
	}

	/** The standard rounds; each names an {@code ammo_standard_} item. */
	public enum EnumAmmo {
		STONE, STONE_AP, STONE_IRON, STONE_SHOT,
		M357_BP, M357_SP, M357_FMJ, M357_JHP, M357_AP, M357_EXPRESS,
		M44_BP, M44_SP, M44_FMJ, M44_JHP, M44_AP, M44_EXPRESS,
		P22_SP, P22_FMJ, P22_JHP, P22_AP,
		P9_SP, P9_FMJ, P9_JHP, P9_AP,
		P45_SP, P45_FMJ, P45_JHP, P45_AP, P45_DU,
		R556_SP, R556_FMJ, R556_JHP, R556_AP,
		R762_SP, R762_FMJ, R762_JHP, R762_AP, R762_DU, R762_HE,
		BMG50_SP, BMG50_FMJ, BMG50_JHP, BMG50_AP, BMG50_DU, BMG50_HE, BMG50_SM,
		B75, B75_INC, B75_EXP,
		G12_BP, G12_BP_MAGNUM, G12_BP_SLUG, G12, G12_SLUG, G12_FLECHETTE, G12_MAGNUM, G12_EXPLOSIVE, G12_PHOSPHORUS,
		G10, G10_SHRAPNEL, G10_DU, G10_SLUG, G10_EXPLOSIVE,
		G26_FLARE, G26_FLARE_SUPPLY, G26_FLARE_WEAPON,
		G40_HE, G40_HEAT, G40_DEMO, G40_INC, G40_PHOSPHORUS,
		ROCKET_HE, ROCKET_HEAT, ROCKET_DEMO, ROCKET_INC, ROCKET_PHOSPHORUS,
		FLAME_DIESEL, FLAME_GAS, FLAME_NAPALM, FLAME_BALEFIRE,
		CAPACITOR, CAPACITOR_OVERCHARGE, CAPACITOR_IR,
		TAU_URANIUM, COIL_TUNGSTEN, COIL_FERROURANIUM,
		NUKE_STANDARD, NUKE_DEMO, NUKE_HIGH, NUKE_TOTS, NUKE_HIVE, NUKE_BALEFIRE,
		CT_HOOK, CT_MORTAR, CT_MORTAR_CHARGE
	}

	/** The secret rounds; each names an {@code ammo_secret_} item. */
	public enum EnumAmmoSecret {
		FOLLY_SM, FOLLY_NUKE, M44_EQUESTRIAN, G12_EQUESTRIAN, BMG50_EQUESTRIAN, P35_800, BMG50_BLACK, P35_800_BL
	}

	/** Test mods, for trying the mod system out. */
	public enum EnumModTest {
		FIRERATE, DAMAGE, MULTI, OVERRIDE_2_5, OVERRIDE_5, OVERRIDE_7_5, OVERRIDE_10, OVERRIDE_12_5, OVERRIDE_15, OVERRIDE_20
	}

	/** Mods that fit any gun: a better barrel for damage or better parts for durability, by material. */
	public enum EnumModGeneric {
		IRON_DAMAGE, IRON_DURA, STEEL_DAMAGE, STEEL_DURA, DURA_DAMAGE, DURA_DURA, DESH_DAMAGE, DESH_DURA,
		WSTEEL_DAMAGE, WSTEEL_DURA, FERRO_DAMAGE, FERRO_DURA, TCALLOY_DAMAGE, TCALLOY_DURA, BIGMT_DAMAGE, BIGMT_DURA,
		BRONZE_DAMAGE, BRONZE_DURA
	}

	/** Mods for one gun or a few. */
	public enum EnumModSpecial {
		SPEEDLOADER, SILENCER, SCOPE, SAW, GREASEGUN, SLOWDOWN, SPEEDUP, CHOKE, FURNITURE_GREEN, FURNITURE_BLACK,
		BAYONET, STACK_MAG, SKIN_SATURNITE, LAS_SHOTGUN, LAS_CAPACITOR, LAS_AUTO, NICKEL, DOUBLOONS,
		DRILL_HSS, DRILL_WEAPONSTEEL, DRILL_TCALLOY, DRILL_SATURNITE, ENGINE_DIESEL, ENGINE_AVIATION, ENGINE_ELECTRIC,
		ENGINE_TURBO, MAGNET, SIFTER, CANISTERS
	}

	/** Caliber conversions: the gun is rebored to take another round. */
	public enum EnumModCaliber {
		P9, P45, P22, M357, M44, R556, R762, BMG50
	}

	public static BulletConfig ammo_debug;
	public static BulletConfig ammo_debug_shot;

	/** The debug gun's decider: the standard states, with either click keeping the gun firing. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_DEBUG_DECIDER = (stack, ctx) -> {
		int index = ctx.configIndex();
		ItemGunBaseNT.GunState state = ItemGunBaseNT.getState(stack, index);
		GunStateDecider.deciderStandardFinishDraw(stack, state, index);
		GunStateDecider.deciderStandardClearJam(stack, state, index);
		GunStateDecider.deciderStandardReload(stack, ctx, state, 0, index);
		GunStateDecider.deciderAutoRefire(stack, ctx, state, 0, index,
				() -> ItemGunBaseNT.getPrimary(stack, index) || ItemGunBaseNT.getSecondary(stack, index));
	};

	/** Sets up the debug rounds and the rounds of every factory. Runs once, before guns are built. */
	public static void init() {
		ammo_debug = BulletConfigs.register("ammo_debug", new BulletConfig().setItem(ModAmmoItems.ammo_debug).setSpread(0.01F).setRicochetAngle(45));
		ammo_debug_shot = BulletConfigs.register("ammo_debug_shot", new BulletConfig().setItem(ModAmmoItems.ammo_debug).setProjectiles(6).setSpread(0.05F).setRicochetAngle(45));
		GunValues.initDefaults();
	}
}
