/*
 * Broadcasts each published Map to every registered Observer.
 */
package de.ixravan.mobile;

import java.util.Map;
import java.util.Observable;

public class MapObservable extends Observable {

  public String label;

  public MapObservable() {
    this.label = "KMA Observable";
  }

  public void publishMap(Map data) {
    // Without this, notifyObservers returns without notifying anyone.
    setChanged();
    notifyObservers(data);
  }
}
