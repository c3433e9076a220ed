package com.selnera.render.item.weapon.sedna;

import net.minecraft.resources.Identifier;

/**
 * The Atlas, rendered with the shared biorevolver rig and model, skinned with the given texture.
 */
public class AtlasItemRenderer extends AnimatedGunItemRenderer {

	public AtlasItemRenderer( Identifier skin ) {
		// The pivot offsets reuse the biorevolver model, so the texture passed in is the only
		// thing this class changes.
		super( GunRenderDefinition.on( BioRevolverGunModel.RIG )
				.shift( 0, 0, 14 * 0.0625 )
				.aim( -0.8f, -0.6f, 0.8f, 0, -12.5 * 0.03125, 0.25 )
				.body().size( 0.125 )
				.group( gun -> BioRevolverGunModel.gun( gun, skin, 1, 0, -7 ) )
				.build() );
	}

}
