/*
 * Its values are fixed once built, unlike Bukkit's Location, which has setters.
 */
package org.bukkit;

/**
 * Stand-in for the Bukkit API's Location: a world, a point and the direction faced.
 */
public class Location
  {
   private final World world;
   private final double x, y, z;
   private final float yaw, pitch;
   
   public Location(final World world, final double x, final double y, final double z, final float yaw, final float pitch)
    {
     this.world = world;
     this.x = x;
     this.y = y;
     this.z = z;
     this.yaw = yaw;
     this.pitch = pitch;
    }
   
   public World getWorld()
    {
     return world;
    }
   
   public double getX()
    {
     return x;
    }
   
   public double getY()
    {
     return y;
    }
   
   public double getZ()
    {
     return z;
    }
   
   public float getYaw()
    {
     return yaw;
    }
   
   public float getPitch()
    {
     return pitch;
    }
  }
