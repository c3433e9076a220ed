/*
 * Exposes the shared REI common plugin to REI's NeoForge plugin discovery through its annotation,
 * adding nothing.
 */
package com.selnera.neoforge.integration.rei;

import com.selnera.integration.rei.NTMReiCommonPlugin;

import me.shedaniel.rei.forge.REIPluginCommon;

@REIPluginCommon
public final class NTMReiCommonPluginNeoForge extends NTMReiCommonPlugin {
}
