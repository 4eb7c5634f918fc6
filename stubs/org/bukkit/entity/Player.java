package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's Player: where it stands, and a teleport that moves it.
 */
public class Player extends CommandSender
  {
   private Location location;
   
   public Player(final Location location)
    {
     this.location = location;
    }
   
   public Location getLocation()
    {
     return location;
    }
   
   public World getWorld()
    {
     return location.getWorld();
    }
   
   public boolean teleport(final Location to)
    {
     if(to.getWorld() == null)
      throw new IllegalArgumentException("location.world cannot be null");
     location = to;
     // Prints each move for tests to read; Bukkit's teleport prints nothing.
     System.out.println("Player at " + to.getX() + ", " + to.getY() + ", " + to.getZ() + ", yaw " + to.getYaw() + ", pitch " + to.getPitch() + " in " + to.getWorld().getName());
     return true;
    }
  }
