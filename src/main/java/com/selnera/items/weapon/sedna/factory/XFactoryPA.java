/*
 * Registers ten rockets for the power armour launcher and two weapon items. Both items are
 * ItemGunPA, which passes keybinds on only while ArmorFSB reports a full set. The rockets are
 * assigned before the weapon calls, so the fields are set by the time the ranged item's factory
 * lambda reads them for its magazine.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.mags.MagazineFullReload;
import com.selnera.config.RunningConfig;
import com.selnera.handler.HbmKeybinds;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.gear.ArmorFSB;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;
import com.selnera.lib.ModDamageSources;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The rockets of the power armour's arm launcher, and its weapon item.
 */
public final class XFactoryPA {

	private XFactoryPA() {
	}

	public static BulletConfig rocket_ncrpa_he, rocket_ncrpa_heat, rocket_ncrpa_demo, rocket_ncrpa_inc, rocket_ncrpa_phosphorus, rocket_ncrpa_steer_he, rocket_ncrpa_steer_heat, rocket_ncrpa_steer_demo, rocket_ncrpa_steer_inc, rocket_ncrpa_steer_phosphorus;

	/**
	 * A power armour weapon: a gun that only works while a full power armour set is worn.
	 */
	public static class ItemGunPA extends ItemGunBaseNT {
		public ItemGunPA(Item.Properties properties, WeaponQuality quality, GunConfig... configs) {
			super(properties, quality, configs);
		}

		/**
		 * Only keybind handling is gated. When hasFSBArmor returns false, the input is dropped
		 * with no other action, and every other behaviour inherited from ItemGunBaseNT stays as it
		 * is.
		 */
		@Override
		public void handleKeybind(Player player, ItemStack stack, HbmKeybinds.EnumKeybind keybind, boolean pressed) {
			if (ArmorFSB.hasFSBArmor(player)) super.handleKeybind(player, stack, keybind, pressed);
		}
	}

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// Plain rockets share velocity 1.5, gravity 0.01, explosive 5 and life 300. Heat adds
		// threshold negation 15, and demo calls setExplosive again with 8. Inc and phosphorus both
		// add incendiary and the fire damage class, so those two differ only in item.
		rocket_ncrpa_he = BulletConfigs.register("rocket_ncrpa_he", new BulletConfig().setItem(ModAmmoItems.rocket_he).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300));
		rocket_ncrpa_heat = BulletConfigs.register("rocket_ncrpa_heat", new BulletConfig().setItem(ModAmmoItems.rocket_heat).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setThresholdNegation(15F));
		rocket_ncrpa_demo = BulletConfigs.register("rocket_ncrpa_demo", new BulletConfig().setItem(ModAmmoItems.rocket_demo).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setExplosive(8F));
		rocket_ncrpa_inc = BulletConfigs.register("rocket_ncrpa_inc", new BulletConfig().setItem(ModAmmoItems.rocket_inc).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		rocket_ncrpa_phosphorus = BulletConfigs.register("rocket_ncrpa_phosphorus", new BulletConfig().setItem(ModAmmoItems.rocket_phosphorus).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		// Each steer rocket repeats its plain counterpart's chain and appends setVel(2F), so
		// velocity is set to 1.5 and then to 2.
		rocket_ncrpa_steer_he = BulletConfigs.register("rocket_ncrpa_steer_he", new BulletConfig().setItem(ModAmmoItems.rocket_he).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setVel(2F));
		rocket_ncrpa_steer_heat = BulletConfigs.register("rocket_ncrpa_steer_heat", new BulletConfig().setItem(ModAmmoItems.rocket_heat).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setThresholdNegation(15F).setVel(2F));
		rocket_ncrpa_steer_demo = BulletConfigs.register("rocket_ncrpa_steer_demo", new BulletConfig().setItem(ModAmmoItems.rocket_demo).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setExplosive(8F).setVel(2F));
		rocket_ncrpa_steer_inc = BulletConfigs.register("rocket_ncrpa_steer_inc", new BulletConfig().setItem(ModAmmoItems.rocket_inc).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE).setVel(2F));
		rocket_ncrpa_steer_phosphorus = BulletConfigs.register("rocket_ncrpa_steer_phosphorus", new BulletConfig().setItem(ModAmmoItems.rocket_phosphorus).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE).setVel(2F));
		// The melee item gets a bare GunConfig with no receiver or magazine set here. Both items
		// are built with UTILITY quality.
		NtmToolGunCatalog.gun_pa_melee = NtmToolGunCatalog.weapon("gun_pa_melee",
				p -> new ItemGunPA(p, ItemGunBaseNT.WeaponQuality.UTILITY, new GunConfig()));
		// The ranged launcher's full-reload magazine holds 6 and accepts all ten rockets, plain
		// and steer. Its receiver sets no damage, delay, reload, sound, offset or recoil, unlike
		// the launchers in the other factories here.
		NtmToolGunCatalog.gun_pa_ranged = NtmToolGunCatalog.weapon("gun_pa_ranged", p -> new ItemGunPA(p, ItemGunBaseNT.WeaponQuality.UTILITY,
				new GunConfig().rec(new Receiver(0).mag(new MagazineFullReload(0, 6).addConfigs(rocket_ncrpa_he, rocket_ncrpa_heat,
						rocket_ncrpa_demo, rocket_ncrpa_inc, rocket_ncrpa_phosphorus, rocket_ncrpa_steer_he, rocket_ncrpa_steer_heat,
						rocket_ncrpa_steer_demo, rocket_ncrpa_steer_inc, rocket_ncrpa_steer_phosphorus)).setupStandardFire()).setupStandardConfiguration()));
	}
}
