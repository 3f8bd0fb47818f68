/*
 * Broadcasts a payload to observers; setChanged must come first or notifyObservers does nothing.
 */
package app.ui.decoration;

import java.util.Observable;

public class DataObservable extends Observable {

    public void notifyChanged(Object dataChanged) {
        setChanged();
        notifyObservers(dataChanged);
    }
}
