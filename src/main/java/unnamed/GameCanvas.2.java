package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Neither the instance methods nor the static one keep their own state; they read and write the
 * caller's arrays in place, and the instance methods only read tables from game.unitData.
 */
public final class GameCanvas extends Canvas implements Runnable {
	public int state;
	public GameData game;
	
	public GameCanvas( GameData game ) {
		state = 0;
		this.game = game;
	}
    
	/**
	 * Moves one entity row of data_entity and refreshes its tile range. Row layout used here: 0,1
	 * pixel position; 2,3 the negated position; 4..7 first x/y tile and end x/y tile; 8,9 the
	 * previous 2,3; 10..13 the collision range. data_design[0][4] and [0][5] turn tile counts into
	 * pixels on x and y, and neither may be 0.
	 */
	public static void moveEntity(
		byte i_entity,
		short[] pos_sector,
		byte[][] data_design,
		byte max_x_tile,
		byte max_y_tile,
		short[][] data_entity,
		int width,
		int height,
		byte width_frame_min,
		byte height_frame_min,
		int i_sprite,
		int[] scroll_dist,
		byte[] data_rect,
		short[] data_pathfind,
		byte[] frame_dist
	) {
		// Save the old negated position before moving, because the collision step at the end
		// compares slots 2,3 against 8,9 to learn which axes changed this call.
		data_entity[ i_entity ][ 8 ] = data_entity[ i_entity ][ 2 ];
		data_entity[ i_entity ][ 9 ] = data_entity[ i_entity ][ 3 ];

		// menggerakkan entity
		switch( i_sprite ) {
		case 0: // karakter
			{
				// scroll arah map vertikal
				final int scroll_y_margin = pos_sector[ 21 ] + 4;
				
				// Only one direction is taken per axis per call; the second test runs only when
				// the first fails.
				if( data_entity[ i_entity ][ 1 ] + height - ( pos_sector[ 1 ] * data_design[ 0 ][ 5 ] + pos_sector[ 3 ] - scroll_dist[ 0 ] ) > scroll_y_margin + height / 2 ) {
					if( data_entity[ i_entity ][ 1 ] - scroll_dist[ 0 ] > 0 )
						data_entity[ i_entity ][ 1 ] -= scroll_dist[ 0 ];
					else
						data_entity[ i_entity ][ 1 ] = 0;
				}
				else if( pos_sector[ 1 ] * data_design[ 0 ][ 5 ] + pos_sector[ 3 ] + scroll_dist[ 1 ] - data_entity[ i_entity ][ 1 ] > scroll_y_margin + height / 2 ) {
					// Near the map's far edge the entity is moved only by the remaining gap, so
					// its bottom lands exactly on the edge. With 20 tiles of 16 pixels (320), y
					// 300, height 16 and step 8: 324 is not below 320, so y grows by 4 to 304.
					if( data_entity[ i_entity ][ 1 ] + height + scroll_dist[ 1 ] < max_y_tile * data_design[ 0 ][ 5 ] )
						data_entity[ i_entity ][ 1 ] += scroll_dist[ 1 ];
					else
						data_entity[ i_entity ][ 1 ] += max_y_tile * data_design[ 0 ][ 5 ] - ( data_entity[ i_entity ][ 1 ] + height );
				}
			
				// scroll arah map samping horizontal
				final int scroll_x_margin = pos_sector[ 21 ] + 4;
				
				if( data_entity[ i_entity ][ 0 ] + width - ( pos_sector[ 0 ] * data_design[ 0 ][ 4 ] + pos_sector[ 2 ] - scroll_dist[ 2 ] ) > scroll_x_margin + width / 2 ) {
					if( data_entity[ i_entity ][ 0 ] - scroll_dist[ 2 ] > 0 )
						data_entity[ i_entity ][ 0 ] -= scroll_dist[ 2 ];
					else
						data_entity[ i_entity ][ 0 ] = 0;
				}
				else if( pos_sector[ 0 ] * data_design[ 0 ][ 4 ] + pos_sector[ 2 ] + scroll_dist[ 3 ] - data_entity[ i_entity ][ 0 ] > scroll_x_margin + width / 2 ) {
					if( data_entity[ i_entity ][ 0 ] + width + scroll_dist[ 3 ] < max_x_tile * data_design[ 0 ][ 4 ] )
						data_entity[ i_entity ][ 0 ] += scroll_dist[ 3 ];
					else
						data_entity[ i_entity ][ 0 ] += max_x_tile * data_design[ 0 ][ 4 ] - ( data_entity[ i_entity ][ 0 ] + width );
				}
			}
			break;
			
		case 1: // mouse pointer
			{
				// pindahkan kursor dengan cepat ke lokasi sentuh
				int add_x = 0,
					add_y = 0;
				
				if( data_pathfind[ 2 ] != 0 ) {
					// The pointer covers 1/n of the remaining distance to the target each call,
					// and n counts down, so the last step (n = 1) lands on the target. Target x
					// 100, centre 40, n 3 gives 20, then 20 at n 2, then 20 at n 1, ending at 100.
					// Once n is 0 the pointer stops.
					add_x = ( data_pathfind[ 0 ] - ( data_entity[ i_entity ][ 0 ] + width / 2 ) ) / data_pathfind[ 2 ];
					add_y = ( data_pathfind[ 1 ] - ( data_entity[ i_entity ][ 1 ] + height / 2 ) ) / data_pathfind[ 2 ];
					data_pathfind[ 2 ]--;
				}
				
				data_entity[ i_entity ][ 0 ] += add_x;
				data_entity[ i_entity ][ 1 ] += add_y;
				
				// koreksi posisi entitas
				if( data_entity[ i_entity ][ 0 ] < 0 )
					data_entity[ i_entity ][ 0 ] = 0;
				else if( data_entity[ i_entity ][ 0 ] + width > max_x_tile * data_design[ 0 ][ 4 ] )
					data_entity[ i_entity ][ 0 ] = (short) ( max_x_tile * data_design[ 0 ][ 4 ] - width );
				if( data_entity[ i_entity ][ 1 ] < 0 )
					data_entity[ i_entity ][ 1 ] = 0;
				else if( data_entity[ i_entity ][ 1 ] + height > max_y_tile * data_design[ 0 ][ 5 ] )
					data_entity[ i_entity ][ 1 ] = (short) ( max_y_tile * data_design[ 0 ][ 5 ] - height );
			}
			break;
			
		case 2: // player swipe
			{
				// scroll arah map vertikal
				final int scroll_y_margin = pos_sector[ 18 ] + 4;
				
				// Direction codes 0..3 are exclusive, so a swipe moves at most one axis per call.
				// Its margin comes from pos_sector[18], not [21].
				if( frame_dist[ 1 ] == 0 ) { // bawah
					if( data_entity[ i_entity ][ 1 ] + height - ( pos_sector[ 1 ] * data_design[ 0 ][ 5 ] + pos_sector[ 3 ] - frame_dist[ 2 ] ) > scroll_y_margin + height / 2 ) {
						if( data_entity[ i_entity ][ 1 ] - frame_dist[ 2 ] > 0 )
							data_entity[ i_entity ][ 1 ] -= frame_dist[ 2 ];
						else
							data_entity[ i_entity ][ 1 ] = 0;
					}
				}
				else if( frame_dist[ 1 ] == 1 ) { // atas
					if( pos_sector[ 1 ] * data_design[ 0 ][ 5 ] + pos_sector[ 3 ] + frame_dist[ 2 ] - data_entity[ i_entity ][ 1 ] > scroll_y_margin + height / 2 ) {
						if( data_entity[ i_entity ][ 1 ] + height + frame_dist[ 2 ] < max_y_tile * data_design[ 0 ][ 5 ] )
							data_entity[ i_entity ][ 1 ] += frame_dist[ 2 ];
						else
							data_entity[ i_entity ][ 1 ] += max_y_tile * data_design[ 0 ][ 5 ] - ( data_entity[ i_entity ][ 1 ] + height );
					}
				}
			
				// scroll arah map samping horizontal
				final int scroll_x_margin = pos_sector[ 18 ] + 4;
				
				if( frame_dist[ 1 ] == 2 ) { // kanan
					if( data_entity[ i_entity ][ 0 ] + width - ( pos_sector[ 0 ] * data_design[ 0 ][ 4 ] + pos_sector[ 2 ] - frame_dist[ 2 ] ) > scroll_x_margin + width / 2 ) {
						if( data_entity[ i_entity ][ 0 ] - frame_dist[ 2 ] > 0 )
							data_entity[ i_entity ][ 0 ] -= frame_dist[ 2 ];
						else
							data_entity[ i_entity ][ 0 ] = 0;
					}
				}
				else if( frame_dist[ 1 ] == 3 ) { // kiri
					if( pos_sector[ 0 ] * data_design[ 0 ][ 4 ] + pos_sector[ 2 ] + frame_dist[ 2 ] - data_entity[ i_entity ][ 0 ] > scroll_x_margin + width / 2 ) {
						if( data_entity[ i_entity ][ 0 ] + width + frame_dist[ 2 ] < max_x_tile * data_design[ 0 ][ 4 ] )
							data_entity[ i_entity ][ 0 ] += frame_dist[ 2 ];
						else
							data_entity[ i_entity ][ 0 ] += max_x_tile * data_design[ 0 ][ 4 ] - ( data_entity[ i_entity ][ 0 ] + width );
					}
				}
			}
			break;
		}
		
		// mengatur sisi frame
		final short[] frame_side = new short[ 4 ];
		frame_side[ 0 ] = data_entity[ i_entity ][ 4 ];
		frame_side[ 1 ] = data_entity[ i_entity ][ 5 ];
		frame_side[ 2 ] = data_entity[ i_entity ][ 6 ];
		frame_side[ 3 ] = data_entity[ i_entity ][ 7 ];
		
		// Slots 2,3 always hold the negated position; they become 8,9 on the next call.
		data_entity[ i_entity ][ 2 ] = (short) -data_entity[ i_entity ][ 0 ];
		data_entity[ i_entity ][ 3 ] = (short) -data_entity[ i_entity ][ 1 ];
		// The first tile is never below width_frame_min, even when the position is further left.
		data_entity[ i_entity ][ 4 ] = (short) ( data_entity[ i_entity ][ 0 ] / data_design[ 0 ][ 4 ] < width_frame_min ? width_frame_min : ( data_entity[ i_entity ][ 0 ] / data_design[ 0 ][ 4 ] ) );
		data_entity[ i_entity ][ 5 ] = (short) ( data_entity[ i_entity ][ 1 ] / data_design[ 0 ][ 5 ] < height_frame_min ? height_frame_min : ( data_entity[ i_entity ][ 1 ] / data_design[ 0 ][ 5 ] ) );
		// This works out to ceil((x + width) / tile width), one past the last tile touched. With
		// tile 16, x 40 and width 176: 3 + 10 + 1 = 14, which matches ceil(216 / 16). It depends
		// on x being non-negative, as the clamps above keep it.
		data_entity[ i_entity ][ 6 ] = (short) ( data_entity[ i_entity ][ 0 ] / data_design[ 0 ][ 4 ] + ( data_entity[ i_entity ][ 0 ] % data_design[ 0 ][ 4 ] == 0 ? 0 : 1 ) +
			( width - ( data_entity[ i_entity ][ 0 ] % data_design[ 0 ][ 4 ] == 0 ? 0 : data_design[ 0 ][ 4 ] - data_entity[ i_entity ][ 0 ] % data_design[ 0 ][ 4 ] ) ) / data_design[ 0 ][ 4 ] +
			( ( width - ( data_entity[ i_entity ][ 0 ] % data_design[ 0 ][ 4 ] == 0 ? 0 : data_design[ 0 ][ 4 ] - data_entity[ i_entity ][ 0 ] % data_design[ 0 ][ 4 ] ) ) % data_design[ 0 ][ 4 ] == 0 ? 0 : 1 ) );
		// The end tile is capped at width_frame_min + data_rect[0]; the y end is capped the same
		// way below.
		data_entity[ i_entity ][ 6 ] = (short) ( data_entity[ i_entity ][ 6 ] > width_frame_min + data_rect[ 0 ] ? width_frame_min + data_rect[ 0 ] : data_entity[ i_entity ][ 6 ] );
		data_entity[ i_entity ][ 7 ] = (short) ( data_entity[ i_entity ][ 1 ] / data_design[ 0 ][ 5 ] + ( data_entity[ i_entity ][ 1 ] % data_design[ 0 ][ 5 ] == 0 ? 0 : 1 ) +
			( height - ( data_entity[ i_entity ][ 1 ] % data_design[ 0 ][ 5 ] == 0 ? 0 : data_design[ 0 ][ 5 ] - data_entity[ i_entity ][ 1 ] % data_design[ 0 ][ 5 ] ) ) / data_design[ 0 ][ 5 ] +
			( ( height - ( data_entity[ i_entity ][ 1 ] % data_design[ 0 ][ 5 ] == 0 ? 0 : data_design[ 0 ][ 5 ] - data_entity[ i_entity ][ 1 ] % data_design[ 0 ][ 5 ] ) ) % data_design[ 0 ][ 5 ] == 0 ? 0 : 1 ) );
		data_entity[ i_entity ][ 7 ] = (short) ( data_entity[ i_entity ][ 7 ] > height_frame_min + data_rect[ 1 ] ? height_frame_min + data_rect[ 1 ] : data_entity[ i_entity ][ 7 ] );
	
		// mengatur collision side yang terhalang
		if( ( data_entity[ i_entity ][ 10 ] == -1 && data_entity[ i_entity ][ 11 ] == -1 && data_entity[ i_entity ][ 12 ] == -1 && data_entity[ i_entity ][ 13 ] == -1 ) ||
			( data_entity[ i_entity ][ 2 ] != data_entity[ i_entity ][ 8 ] && data_entity[ i_entity ][ 3 ] != data_entity[ i_entity ][ 9 ] ) ) {
			// inisialisasi
			data_entity[ i_entity ][ 10 ] = data_entity[ i_entity ][ 4 ];
			// Reached when the range is still all -1, as initEntity leaves bot rows, or when both
			// axes moved. In either case the collision range is simply the new frame range.
			data_entity[ i_entity ][ 11 ] = data_entity[ i_entity ][ 5 ];
			data_entity[ i_entity ][ 12 ] = data_entity[ i_entity ][ 6 ];
			data_entity[ i_entity ][ 13 ] = data_entity[ i_entity ][ 7 ];
		}
		else {
			// Exactly one axis moved here. If neither moved, all four collision slots become 0, so
			// 0s mean no movement this call.
			if( data_entity[ i_entity ][ 2 ] != data_entity[ i_entity ][ 8 ] || data_entity[ i_entity ][ 3 ] != data_entity[ i_entity ][ 9 ] ) {
				if( data_entity[ i_entity ][ 2 ] != data_entity[ i_entity ][ 8 ] ) {
					if( data_entity[ i_entity ][ 2 ] > data_entity[ i_entity ][ 8 ] ) {
						// Slot 2 growing means x got smaller. tile_size is the old x rounded up to
						// whole tiles, so old x 40 with tile 16 gives 3.
						int tile_size = -data_entity[ i_entity ][ 8 ] % data_design[ 0 ][ 4 ] == 0 ? -data_entity[ i_entity ][ 8 ] / data_design[ 0 ][ 4 ] : ( -data_entity[ i_entity ][ 8 ] / data_design[ 0 ][ 4 ] + 1 );
						data_entity[ i_entity ][ 10 ] = data_entity[ i_entity ][ 4 ];
						data_entity[ i_entity ][ 12 ] = (short) Collision.nearestTile( tile_size, data_entity[ i_entity ][ 6 ] );
					}
					else {
						// x got larger. The old right edge is rounded down to whole tiles, so old
						// x 40 with width 16 and tile 16 gives 3.
						data_entity[ i_entity ][ 10 ] = (short) Collision.farthestTile( ( -data_entity[ i_entity ][ 8 ] + width ) / data_design[ 0 ][ 4 ], data_entity[ i_entity ][ 4 ] );
						data_entity[ i_entity ][ 12 ] = data_entity[ i_entity ][ 6 ];
					}
					
					// inisialisasi
					data_entity[ i_entity ][ 11 ] = data_entity[ i_entity ][ 5 ];
					data_entity[ i_entity ][ 13 ] = data_entity[ i_entity ][ 7 ];
				}
				else if( data_entity[ i_entity ][ 3 ] != data_entity[ i_entity ][ 9 ] ) {
					if( data_entity[ i_entity ][ 3 ] > data_entity[ i_entity ][ 9 ] ) {
						int tile_size = -data_entity[ i_entity ][ 9 ] % data_design[ 0 ][ 5 ] == 0 ? -data_entity[ i_entity ][ 9 ] / data_design[ 0 ][ 5 ] : ( -data_entity[ i_entity ][ 9 ] / data_design[ 0 ][ 5 ] + 1 );
						data_entity[ i_entity ][ 11 ] = data_entity[ i_entity ][ 5 ];
						data_entity[ i_entity ][ 13 ] = (short) Collision.nearestTile( tile_size, data_entity[ i_entity ][ 7 ] );
					}
					else {
						data_entity[ i_entity ][ 11 ] = (short) Collision.farthestTile( ( -data_entity[ i_entity ][ 9 ] + height ) / data_design[ 0 ][ 5 ], data_entity[ i_entity ][ 5 ] );
						data_entity[ i_entity ][ 13 ] = data_entity[ i_entity ][ 7 ];
					}
					
					// inisialisasi
					data_entity[ i_entity ][ 10 ] = data_entity[ i_entity ][ 4 ];
					data_entity[ i_entity ][ 12 ] = data_entity[ i_entity ][ 6 ];
				}
			}
			else
				data_entity[ i_entity ][ 13 ] = data_entity[ i_entity ][ 12 ] = data_entity[ i_entity ][ 11 ] = data_entity[ i_entity ][ 10 ] = 0;
		}
	}
	
	/**
	 * Type 0 only sets three slots. Type 1 fully resets a bot, and any other type changes nothing.
	 * i_side is stored in slot 19 first, because every later lookup into game.unitData and
	 * opt_item is indexed by it.
	 */
	public final void initEntity(
		int data_type,
		short[][] pos_sprite,
		int i_sprite,
		short i_side,
		byte handling,
		byte[] selected,
		int i_sector,
		short[][] pos_sector,
		byte[][] reg_item,
		byte[][] opt_item,
		int[] state,
		short[][] pathfind_shot,
		int i_tile_temp,
		byte[][] data_armor
	) {
		switch( data_type ) {
		case 0: // karakter
			pos_sprite[ i_sprite ][ 4 ] = 1; // batasi jarak x
			pos_sprite[ i_sprite ][ 6 ] = 0; // batasi frame
			pos_sprite[ i_sprite ][ 19 ] = 0; // berdasarkan posisi di map global
			break;
			
		case 1: // bot
			pos_sprite[ i_sprite ][ 19 ] = i_side;
			
			if( handling == 0 ) {
				final int i_tile = pos_sector[ i_sector ][ 0 ];
				final int
					tile_x = reg_item[ i_tile ][ 0 ],
					tile_y = reg_item[ i_tile ][ 1 ];
				
				if( selected == null ) {
					pos_sprite[ i_sprite ][ 0 ] = (short) tile_x;
					// The byte cast keeps only the low 8 bits, so a tile y of 127 becomes -128.
					// Coordinates must stay within -128..126 for this to hold.
					pos_sprite[ i_sprite ][ 1 ] = (short) (byte) ( tile_y + 1 ); // y position
					pos_sprite[ i_sprite ][ 4 ] = 1;
					pos_sprite[ i_sprite ][ 23 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ];
				}
				else {
					if( selected[ handling ] != 1 ) {
						pos_sprite[ i_sprite ][ 0 ] = (short) tile_x;
						pos_sprite[ i_sprite ][ 1 ] = (short) (byte) ( tile_y + 1 );
						pos_sprite[ i_sprite ][ 4 ] = 1;
						pos_sprite[ i_sprite ][ 23 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ];
					}
					else {
						// Slot 18 is read here before it is reset to -1 further down, so this sees
						// the value from before this call. With selected[0] == 1 and slot 18 == 1,
						// the bot spawns on the tile but keeps its slot 23 value.
						if( pos_sprite[ i_sprite ][ 18 ] == 1 ) {
							pos_sprite[ i_sprite ][ 0 ] = (short) tile_x;
							pos_sprite[ i_sprite ][ 1 ] = (short) (byte) ( tile_y + 1 );
							pos_sprite[ i_sprite ][ 4 ] = 1;
						}
						else {
							if( state[ 1 ] == 1 ) {
								pos_sprite[ i_sprite ][ 0 ] = (short) tile_x;
								pos_sprite[ i_sprite ][ 1 ] = (short) (byte) ( tile_y + 1 );
								pos_sprite[ i_sprite ][ 4 ] = 1;
								pos_sprite[ i_sprite ][ 23 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ];
							}
							else {
								pos_sprite[ i_sprite ][ 0 ] = (short) (byte) pathfind_shot[ i_tile_temp ][ 0 ];
								pos_sprite[ i_sprite ][ 1 ] = (short) (byte) ( pathfind_shot[ i_tile_temp ][ 1 ] + 1 );
								pos_sprite[ i_sprite ][ 4 ] = (short) (byte) Collision.directionOf( pathfind_shot[ i_tile_temp ][ 2 ] );
							}
						}
					}
				}
			}
			else {
				// With handling other than 0, the spawn always comes from
				// pathfind_shot[i_tile_temp]. state[1] only decides whether slot 23 is refilled or
				// capped.
				if( state[ 1 ] == 1 ) {
					pos_sprite[ i_sprite ][ 0 ] = (short) (byte) pathfind_shot[ i_tile_temp ][ 0 ];
					pos_sprite[ i_sprite ][ 1 ] = (short) (byte) ( pathfind_shot[ i_tile_temp ][ 1 ] + 1 );
					pos_sprite[ i_sprite ][ 4 ] = (short) (byte) Collision.directionOf( pathfind_shot[ i_tile_temp ][ 2 ] );
					pos_sprite[ i_sprite ][ 23 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ];
				}
				else {
					pos_sprite[ i_sprite ][ 0 ] = (short) (byte) pathfind_shot[ i_tile_temp ][ 0 ];
					pos_sprite[ i_sprite ][ 1 ] = (short) (byte) ( pathfind_shot[ i_tile_temp ][ 1 ] + 1 );
					pos_sprite[ i_sprite ][ 4 ] = (short) (byte) Collision.directionOf( pathfind_shot[ i_tile_temp ][ 2 ] );
					// Slot 23 is lowered to the unit's table value when it is above it, and kept
					// otherwise.
					pos_sprite[ i_sprite ][ 23 ] = pos_sprite[ i_sprite ][ 23 ] > game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ] ? game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ] : pos_sprite[ i_sprite ][ 23 ];
				}
			}
		
			pos_sprite[ i_sprite ][ 2 ] = 0;
			pos_sprite[ i_sprite ][ 3 ] = 0;
			pos_sprite[ i_sprite ][ 6 ] = 0;
			pos_sprite[ i_sprite ][ 8 ] = 10;
			// These -1s are what moveEntity treats as an uninitialised collision range.
			pos_sprite[ i_sprite ][ 10 ] = -1;
			pos_sprite[ i_sprite ][ 11 ] = -1;
			pos_sprite[ i_sprite ][ 12 ] = -1;
			pos_sprite[ i_sprite ][ 13 ] = -1;
			pos_sprite[ i_sprite ][ 14 ] = -1;
			pos_sprite[ i_sprite ][ 15 ] = 50;
			
			pos_sprite[ i_sprite ][ 18 ] = -1; // berdasarkan posisi map lihat global
			
			pos_sprite[ i_sprite ][ 21 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 3 ][ 0 ];
			pos_sprite[ i_sprite ][ 25 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 1 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 1 ] ];
			pos_sprite[ i_sprite ][ 26 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 6 ][ 0 ];
			pos_sprite[ i_sprite ][ 27 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 5 ][ 0 ];
			
			pos_sprite[ i_sprite ][ 28 ] = 15;
			pos_sprite[ i_sprite ][ 29 ] = 15;
			
			// mult sprite
			for( int i_armor = 0; i_armor < data_armor.length; i_armor++ ) {
				// Every armor row gets the same values, and each row needs at least 22 entries.
				data_armor[ i_armor ][ 1 ] = 2; // target 1, fungsi pointer array
				data_armor[ i_armor ][ 2 ] = 8; // panjang djk target 1
				data_armor[ i_armor ][ 3 ] = 12; // panjang djk atk target 1
				data_armor[ i_armor ][ 11 ] = 2; // target 2
				data_armor[ i_armor ][ 12 ] = 8; // panjang djk target 2
				data_armor[ i_armor ][ 13 ] = 12;; // panjang djk atk target 2
				
				data_armor[ i_armor ][ 6 ] = 0; // jarak move arah +x
				data_armor[ i_armor ][ 16 ] = 0; // jarak move arah -x
				data_armor[ i_armor ][ 9 ] = 10; // jarak move arah +y
				data_armor[ i_armor ][ 19 ] = 10; // jarak move arah -y
				data_armor[ i_armor ][ 7 ] = 20; // jarak move arah -x atk
				data_armor[ i_armor ][ 17 ] = 20; // jarak move arah +x atk
				data_armor[ i_armor ][ 8 ] = 100; // jarak atk hingga arah -y
				data_armor[ i_armor ][ 20 ] = 0; // durasi tunggu sblm atk
				data_armor[ i_armor ][ 21 ] = 0; // durasi atk arah -y
			}
			break;
		}
	}
	
	/**
	 * Sides 0 and 3 keep slots 1..3 as they were; the other sides take all three from the same
	 * unitData[side][4] entry. Each frame_rect row needs at least 5 entries.
	 */
	public final void setFrameBounds(
		byte i_sprite, 
		short[][] pos_sprite,
		short[][] frame_rect,
		byte[][] opt_item
	) {
		for( int i = 0; i < frame_rect[ i_sprite ].length; i++ ) {
			frame_rect[ i_sprite ][ 0 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 2 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 2 ] ]; // w
			
			if( !( pos_sprite[ i_sprite ][ 19 ] == 0 || pos_sprite[ i_sprite ][ 19 ] == 3 ) ) {
				frame_rect[ i_sprite ][ 1 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 4 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 2 ] ];
				frame_rect[ i_sprite ][ 2 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 4 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 2 ] ];
				frame_rect[ i_sprite ][ 3 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 4 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 2 ] ];
			}
		
			// dx is half the width, rounded down, so 15 gives 7.
			frame_rect[ i_sprite ][ 4 ] = (short) ( frame_rect[ i_sprite ][ 0 ] / 2 ); // dx
		}
	}
	
	/**
	 * State 0 puts the viewport at the origin. State 1 places it around the sector, and any other
	 * state only fills pathfind_obj and leaves frame_rect untouched.
	 */
	public final void setupViewport(
		int change_state,
		short[] pos_sector,
		short[][] frame_rect,
		byte[] map_tiles,
		short[] pathfind_obj,
		byte[][] opt_item,
		short[][] sprite_rect,
		PacketSink packets
	) {
		// frame_rect sebagai scroll_rect
		if( change_state == 0 ) {			
			for( int i = 0; i < frame_rect.length; i++ )
				for( int j = 0; j < frame_rect[ i ].length; j++ )
					frame_rect[ i ][ j ] = -1;

			// inisialisasi layar 1 map
			frame_rect[ 0 ][ 0 ] = 0; // viewport x
			frame_rect[ 0 ][ 1 ] = 0; // viewport y
			
			frame_rect[ 0 ][ 2 ] = 0; // dx
			frame_rect[ 0 ][ 3 ] = 0; // dy
		}
		else if( change_state == 1 ) { // in game
			// Every slot is reset to -1 first. The viewport origin is then put 88 pixels left of
			// and above the sector's pixel position, with dx/dy as its negation.
			for( int i = 0; i < frame_rect.length; i++ )
				for( int j = 0; j < frame_rect[ i ].length; j++ )
					frame_rect[ i ][ j ] = -1;

			// main
			frame_rect[ 0 ][ 0 ] = (short) ( pos_sector[ 0 ] * opt_item[ 0 ][ 4 ] - 88 ); // viewport x
			frame_rect[ 0 ][ 1 ] = (short) ( pos_sector[ 1 ] * opt_item[ 0 ][ 5 ] - 88 ); // viewport y
				
			frame_rect[ 0 ][ 2 ] = (short) -frame_rect[ 0 ][ 0 ]; // dx
			frame_rect[ 0 ][ 3 ] = (short) -frame_rect[ 0 ][ 1 ]; // dy
			
			// Near the start of the map the viewport is pinned to 0. With 16-pixel tiles and
			// sector x 3, 48 < 88 gives 0.
			if( pos_sector[ 0 ] * opt_item[ 0 ][ 4 ] < 88 ) {
				frame_rect[ 0 ][ 0 ] = 0;
				frame_rect[ 0 ][ 2 ] = (short) 0;
			}
			if( pos_sector[ 1 ] * opt_item[ 0 ][ 5 ] < 88 ) {
				frame_rect[ 0 ][ 1 ] = 0;
				frame_rect[ 0 ][ 3 ] = (short) 0;
			}
			// Near the far edge the viewport is pinned to map size minus 176. With 40 tiles of 16
			// and sector x 38, the gap of 32 is below 88, giving 464. This check runs after the
			// one above, so on a map under 176 pixels it wins.
			if( map_tiles[ 0 ] * opt_item[ 0 ][ 4 ] - pos_sector[ 0 ] * opt_item[ 0 ][ 4 ] < 88 ) {
				frame_rect[ 0 ][ 0 ] = (short) ( map_tiles[ 0 ] * opt_item[ 0 ][ 4 ] - 176 );
				frame_rect[ 0 ][ 2 ] = (short) -frame_rect[ 0 ][ 0 ];
			}
			if( map_tiles[ 1 ] * opt_item[ 0 ][ 5 ] - pos_sector[ 1 ] * opt_item[ 0 ][ 5 ] < 88 ) {
				frame_rect[ 0 ][ 1 ] = (short) ( map_tiles[ 1 ] * opt_item[ 0 ][ 5 ] - 176 );
				frame_rect[ 0 ][ 3 ] = (short) -frame_rect[ 0 ][ 1 ];
			}
		}
		else { // others
			// lock viewport sementara
			pathfind_obj[ 0 ] = (short) ( pos_sector[ 0 ] * opt_item[ 0 ][ 4 ] );
			pathfind_obj[ 1 ] = (short) ( pos_sector[ 1 ] * opt_item[ 0 ][ 5 ] );
			pathfind_obj[ 2 ] = 5;
			pathfind_obj[ 3 ] = (short) change_state;
		}
		
		// For state 2, frame_rect was not changed above, so the packet uses whatever viewport it
		// already held.
		if( change_state == 1 || change_state == 2 )
			GameCanvas.selectOption( packets, sprite_rect, frame_rect, opt_item );
	}
	
	/**
	 * Sends a 7-byte packet whose byte 4 tells where sprite 0 sits on the viewport. Anything still
	 * pending goes out first.
	 */
	private static void selectOption( PacketSink packets, short[][] sprite_rect, short[][] frame_rect, byte[][] opt_item ) {
		// immediately send
		if( packets.pending != 0 )
			packets.flush();
			
		final byte[] pack = new byte[ 7 ];
		pack[ 0 ] = 100;
		pack[ 1 ] = 100;
		pack[ 2 ] = 10;
		pack[ 3 ] = 10;
		
		// Bit 0 is set when the sprite's on-screen x is at least 88, and bit 1 when its y is,
		// giving 0..3. Tile 10 of 16, offset 4 and viewport 64 gives x 100, so bit 0 is set.
		if( sprite_rect[ 0 ][ 0 ] * opt_item[ 0 ][ 4 ] + sprite_rect[ 0 ][ 2 ] - frame_rect[ 0 ][ 0 ] >= 88 ) {
			if( sprite_rect[ 0 ][ 1 ] * opt_item[ 0 ][ 5 ] + sprite_rect[ 0 ][ 3 ] - frame_rect[ 0 ][ 1 ] >= 88 )
				pack[ 4 ] = 3;
			else
				pack[ 4 ] = 1;
		}
		else {
			if( sprite_rect[ 0 ][ 1 ] * opt_item[ 0 ][ 5 ] + sprite_rect[ 0 ][ 3 ] - frame_rect[ 0 ][ 1 ] >= 88 )
				pack[ 4 ] = 2;
			else
				pack[ 4 ] = 0;
		}
		pack[ 5 ] = 6;
		pack[ 6 ] = 10;
		
		packets.send( pack );
	}
	
}
