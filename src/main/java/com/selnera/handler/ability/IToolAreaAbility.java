package com.selnera.handler.ability;

/** The area abilities under the names the tools are declared with. */
public interface IToolAreaAbility extends IBaseAbility {
	ToolAreaAbility NONE = ToolAreaAbility.NONE;
	ToolAreaAbility RECURSION = ToolAreaAbility.VEIN_MINER;
	ToolAreaAbility HAMMER = ToolAreaAbility.AOE;
	ToolAreaAbility HAMMER_FLAT = ToolAreaAbility.FLAT_AOE;
	ToolAreaAbility EXPLOSION = ToolAreaAbility.EXPLOSION;
}
