/*
 * Exposes the shared REI client plugin to REI's NeoForge plugin discovery through its annotation,
 * adding nothing.
 */
package com.selnera.neoforge.integration.rei;

import com.selnera.integration.rei.NTMReiClientPlugin;

import me.shedaniel.rei.forge.REIPluginClient;

@REIPluginClient
public final class NTMReiClientPluginNeoForge extends NTMReiClientPlugin {
}
