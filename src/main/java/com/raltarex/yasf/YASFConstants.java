/*
 * Holds a shared logger named under "Minecraft"; the class cannot be instantiated.
 */
package com.raltarex.yasf;

import java.util.logging.Logger;

public final class YASFConstants { 

	// Disable Instantiation
	private YASFConstants() { }
	
	public static final Logger LOGGER = Logger.getLogger("Minecraft.YASFPlugin");
}
