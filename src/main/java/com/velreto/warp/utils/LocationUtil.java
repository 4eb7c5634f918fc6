package com.velreto.warp.utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A location as the text stored for a warp: world;x;y;z;yaw;pitch.
 */
public class LocationUtil
  {
   public String LocationToString(final Location location)
    {
     return location.getWorld().getName() + ";" + location.getX() + ";" + location.getY() + ";" + location.getZ() + ";" + location.getYaw() + ";" + location.getPitch();
    }
   
   /**
    * A world that no longer exists gives a location without a world.
    */
   public Location StringToLocation(final String text)
    {
     String[] parts = text.split(";");
     // Reads the six fields in the order LocationToString writes them; fewer than six parts
     // throws.
     return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
    }
  }
