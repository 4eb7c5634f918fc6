package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's scheduler: tasks run on the server's one main thread, 20 ticks a second.
 */
public class BukkitScheduler
  {
   public final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
   
   public void scheduleSyncRepeatingTask(final Plugin plugin, final Runnable task, final long delay, final long period)
    {
     // Returns no task id, unlike Bukkit's.
     mainThread.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }
  }
