/*
 * Registers with REI as a client plugin through the annotation, handing the shared recipe viewer
 * instance and the subtype registration callback to the base class constructor.
 */
package com.selnera.handler.rei;

import com.selnera.handler.jei.HbmRecipeViewer;
import com.selnera.handler.jei.HbmViewerSubtypes;

import dev.golem.core.rei.ReiClientPlugin;

import me.shedaniel.rei.forge.REIPluginClient;

@REIPluginClient
public final class HbmReiClientPlugin extends ReiClientPlugin {

    public HbmReiClientPlugin() {
        super(HbmRecipeViewer.INSTANCE, HbmViewerSubtypes::register);
    }
}
