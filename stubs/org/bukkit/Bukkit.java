package org.bukkit;

/**
 * Stand-in for the Bukkit API's static access to the running server.
 */
public final class Bukkit
  {
   static Server server;
   
   public static World getWorld(final String name)
    {
     return server.getWorld(name);
    }
  }
