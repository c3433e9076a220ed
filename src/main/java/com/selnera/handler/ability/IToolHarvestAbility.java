/*
 * Gives the tools' names for the harvest abilities: each constant is the same ToolHarvestAbility
 * instance it is set from, so comparing by identity under either name gives the same answer.
 */
package com.selnera.handler.ability;

/** The harvest abilities under the names the tools are declared with. */
public interface IToolHarvestAbility extends IBaseAbility {
	ToolHarvestAbility NONE = ToolHarvestAbility.NONE;
	ToolHarvestAbility SILK = ToolHarvestAbility.SILK;
	ToolHarvestAbility LUCK = ToolHarvestAbility.LUCK;
	ToolHarvestAbility SMELTER = ToolHarvestAbility.SMELTER;
	ToolHarvestAbility SHREDDER = ToolHarvestAbility.SHREDDER;
	ToolHarvestAbility CENTRIFUGE = ToolHarvestAbility.CENTRIFUGE;
	ToolHarvestAbility CRYSTALLIZER = ToolHarvestAbility.CRYSTALLIZER;
	ToolHarvestAbility MERCURY = ToolHarvestAbility.MERCURY;
}
