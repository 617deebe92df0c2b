// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import com.example.standin.StandInServer;

/** A task that a plug-in hands to the server's scheduler. */
public abstract class BukkitRunnable implements Runnable {

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        // Scheduling twice is allowed here; Bukkit throws IllegalStateException.
        long[] wait = {delay};
        // Called once a tick: runs first after delay ticks, then every period ticks.
        StandInServer.TIMERS.add(() -> {
            if (wait[0] > 1) {
                wait[0]--;
            } else {
                wait[0] = period;
                run();
            }
        });
        return new BukkitTask() { };
    }
}
