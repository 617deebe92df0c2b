// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit;

import org.bukkit.generator.WorldInfo;

/** A loaded world. */
public interface World extends WorldInfo {
}
