/*
 * Implementers return a float array from a damage source, damage amount, DT and DR, and are told
 * of damage dealt.
 */
package com.selnera.api.entity;

import net.minecraft.world.damagesource.DamageSource;

public interface IResistanceProvider {
	
	public float[] getCurrentDTDR(DamageSource source, float damage, float DT, float DR);
	
	public void onDamageDealt(DamageSource source, float damage);

}
