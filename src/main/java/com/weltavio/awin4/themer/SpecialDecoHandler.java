/*
 * Builds an array of decoration actors from numbered theme entries. Each index is formatted into
 * the template and looked up in the current Theme, and the entry becomes a TextureActor only if
 * its filter allows it. Unfiltered entries always appear. Filtered entries need a match in the
 * theme's special filters, and XMAS entries also need the current month to be December or January.
 */
package com.weltavio.awin4.themer;

import com.weltavio.awin4.common.gui.actor.TextureActor;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;
import com.weltavio.awin4.common.theme.ThemePropertyFilterEnum;

import java.util.Calendar;

public class SpecialDecoHandler {

	public TextureActor[] createActors( int amount, String themeListTemplate ) {
		// Slots whose entry is missing or rejected stay null, so callers must skip nulls.
		TextureActor[] specialActors = new TextureActor[amount];
		int month = Calendar.getInstance().get(Calendar.MONTH);
		
		for( int i=0 ; i<specialActors.length ; i++ ) {
			boolean createDeco = false;
			// The template receives the index as its only argument, so "deco%d" with amount 3
			// looks up deco0, deco1 and deco2.
			String s = String.format(themeListTemplate, i);
			ThemeProperty p = Theme.it().get( s );
			
			if ( p != null ) {
				ThemePropertyFilterEnum filter = p.filter; 
				{
					if ( filter == null ) {
						createDeco = true;
					} else if ( Theme.it().specialFilters != null ) {
						for ( ThemePropertyFilterEnum filterItem: Theme.it().specialFilters ) {
							if ( filterItem == filter ) {
								createDeco = true;
								break;
							}
						}
					} else {
						createDeco = false;
					}
					
					// Applied after the filter match, so an XMAS entry is dropped outside December
					// and January even when XMAS is an active filter.
					if ( filter == ThemePropertyFilterEnum.XMAS ) {
						// if not month of dec or jan, then no xmas stuff
						if ( month != Calendar.DECEMBER && month != Calendar.JANUARY ) createDeco = false; 
					}
					
					if ( createDeco ) {
						specialActors[i] = new TextureActor(p);
					}
				}
			}
		}
	
		return specialActors;
	}
}
