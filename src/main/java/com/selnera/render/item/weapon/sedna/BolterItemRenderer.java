package com.selnera.render.item.weapon.sedna;

import com.selnera.main.ResourceManager;
import com.mojang.math.Axis;

/**
 * The bolter: recoil kick and slide, a reload tilt, a hinged magazine with its round, and a label showing the loaded
 * ammo count.
 */
public class BolterItemRenderer extends AnimatedGunItemRenderer {

	public BolterItemRenderer() {
		super( GunRenderDefinition.on( Rig.RIG )
				.shift( 0, 0, 14 * 0.0625 )
				.aim( -1.2f, -1.6f, 2.0f, 0, -21 * 0.0625, 1.25 ).body().size( 0.5 )
				// The model faces the other way, so it is turned around Y.
				.turn( Axis.YP, 180 )
				.mesh( ResourceManager.bolter ).skin( ResourceManager.bolter_tex )
				// Recoil: pitch up and slide back.
				.spin( Axis.XP,r -> 5 * r.get( Rig.KICK ) ).slideZ( Rig.KICK )
				// Reload tilt around a pivot 3 units along Z.
				.shift( t -> 0, Rig.TILT, t -> 3 )
				.spin( Axis.XP,r -> 35 * r.get( Rig.TILT ) )
				.shift( 0, 0, -3 )
				.part( "Body" )
				// The magazine swings on its hinge; the angle is scaled up once the channel's Z reads 1.
				.group( mag -> mag.hinge( 0, 0, 5, Axis.XN, r -> 60 * r.x( Rig.CLIP ) * ( r.z( Rig.CLIP ) == 1 ? 2.5 : 1 ) )
						.part( "Mag" )
						// The round is hidden while the channel's Z reads 1.
						.when( r -> r.z( Rig.CLIP ) != 1, round -> round.part( "Bullet" ) ) )
				.label( r -> "" + GunRenderDefinition.magazine( r ).getAmount( r.stack(), null ), t -> 0xFFFF0000, 0.025, 2.11, 2.91,
						Axis.XN, Axis.XP.rotationDegrees( 45 ) )
				.build() );
	}

	/**
	 * Channels are created once per class load and shared by every bolter renderer; KICK and TILT
	 * read only the X component, while CLIP keeps all three.
	 */
	private static final class Rig {
		static final GunAnimationChannels RIG = new GunAnimationChannels();
		static final GunAnimationChannels.Scalar KICK = RIG.x( "RECOIL" ), TILT = RIG.x( "TILT" );
		static final GunAnimationChannels.Vec3 CLIP = RIG.vec3( "MAG" );
	}

}
