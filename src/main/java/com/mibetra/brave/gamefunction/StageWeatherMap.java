/*
 * Maps stage keys such as "5-1" to a weather effect name. The names used are snow, rain, wind,
 * leaf and firefly.
 */
package com.mibetra.brave.gamefunction;

import java.util.HashMap;

final class StageWeatherMap extends HashMap
{
   /**
    * Not used by the map lookups themselves.
    */
   final InstanceStageFunction owner;

   StageWeatherMap(InstanceStageFunction owner) {
      this.owner = owner;
      // 29 keys are filled in the constructor. A key that is not listed returns null from get, as
      // with any HashMap.
      this.put("5-1", "snow");
      this.put("5-2", "snow");
      this.put("5-3", "snow");
      this.put("5-4", "snow");
      this.put("5-5", "snow");
      this.put("4-1", "rain");
      this.put("4-3", "rain");
      this.put("4-5", "rain");
      this.put("1-1", "wind");
      this.put("1-4", "wind");
      this.put("3-1", "wind");
      this.put("3-2", "wind");
      this.put("3-3", "wind");
      // The 17-x keys share wind (17-1 to 17-5) and firefly (17-6) with the lower numbered groups.
      this.put("17-1", "wind");
      this.put("17-2", "wind");
      this.put("17-3", "wind");
      this.put("17-4", "wind");
      this.put("17-5", "wind");
      this.put("1-2", "leaf");
      this.put("1-3", "leaf");
      this.put("2-1", "leaf");
      this.put("2-2", "leaf");
      this.put("2-3", "leaf");
      this.put("2-4", "leaf");
      this.put("4-2", "firefly");
      this.put("4-4", "firefly");
      this.put("4-6", "firefly");
      this.put("5-6", "firefly");
      this.put("17-6", "firefly");
   }
}
