// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit;

/** A position in a world. */
public class Location {

    private final double x;
    private final double y;
    private final double z;

    /**
     * The world is dropped here; Bukkit's Location keeps it.
     */
    public Location(World world, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
