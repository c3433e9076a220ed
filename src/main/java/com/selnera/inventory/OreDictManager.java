/*
 * Gives recipe code short names for materials kept in Mats; each field is assigned once from one
 * Mats field, so it is that same object and adds no data.
 */
package com.selnera.inventory;

import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;

/**
 * The ore dictionary names recipes use, each a material whose shapes ({@code ingot()},
 * {@code plateCast()}, ...) are the item tags of that shape; the {@code ANY_} names stand for
 * every material of a group.
 */
public final class OreDictManager {

	/**
	 * Private so the class only holds static constants and is never instantiated.
	 */
	private OreDictManager() {}

	/**
	 * Reading a Mats field here makes Java initialize Mats first if it has not been already.
	 */
	public static final NTMMaterial IRON = Mats.MAT_IRON;
	public static final NTMMaterial GOLD = Mats.MAT_GOLD;
	public static final NTMMaterial TI = Mats.MAT_TITANIUM;
	public static final NTMMaterial AL = Mats.MAT_ALUMINIUM;
	public static final NTMMaterial STEEL = Mats.MAT_STEEL;
	public static final NTMMaterial PB = Mats.MAT_LEAD;
	public static final NTMMaterial CU = Mats.MAT_COPPER;
	public static final NTMMaterial W = Mats.MAT_TUNGSTEN;
	public static final NTMMaterial CO = Mats.MAT_COBALT;
	public static final NTMMaterial ND = Mats.MAT_NEODYMIUM;
	public static final NTMMaterial MINGRADE = Mats.MAT_RED_COPPER;
	public static final NTMMaterial MAGTUNG = Mats.MAT_MAGTUNG;
	public static final NTMMaterial DURA = Mats.MAT_DURA;
	public static final NTMMaterial BIGMT = Mats.MAT_SATURNITE;
	public static final NTMMaterial CMB = Mats.MAT_CMB;
	public static final NTMMaterial SBD = Mats.MAT_SCHRABIDATE;
	public static final NTMMaterial BSCCO = Mats.MAT_BSCCO;
	public static final NTMMaterial DNT = Mats.MAT_DNT;
	public static final NTMMaterial DESH = Mats.MAT_DESH;

	/**
	 * These pass Mats' group materials on unchanged; which materials a group covers is decided in
	 * Mats.
	 */
	public static final NTMMaterial ANY_PLASTIC = Mats.ANY_PLASTIC;
	public static final NTMMaterial ANY_HARDPLASTIC = Mats.ANY_HARDPLASTIC;
	public static final NTMMaterial ANY_RUBBER = Mats.ANY_RUBBER;
	public static final NTMMaterial ANY_RESISTANTALLOY = Mats.ANY_RESISTANTALLOY;
	public static final NTMMaterial ANY_BISMOIDBRONZE = Mats.ANY_BISMOIDBRONZE;
}
