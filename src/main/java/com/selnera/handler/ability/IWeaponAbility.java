package com.selnera.handler.ability;

/** The weapon abilities under the names the weapons are declared with. */
public interface IWeaponAbility extends IBaseAbility {
	WeaponAbility NONE = WeaponAbility.NONE;
	WeaponAbility RADIATION = WeaponAbility.RADIATION;
	WeaponAbility VAMPIRE = WeaponAbility.VAMPIRE;
	WeaponAbility STUN = WeaponAbility.STUN;
	WeaponAbility PHOSPHORUS = WeaponAbility.PHOSPHORUS;
	WeaponAbility FIRE = WeaponAbility.FIRE;
	WeaponAbility CHAINSAW = WeaponAbility.CHAINSAW;
	WeaponAbility BEHEADER = WeaponAbility.BEHEADER;
	WeaponAbility BOBBLE = WeaponAbility.BOBBLE;
}
