/*
 * Base for a value that tells listeners when it changes. Listeners are held only through weak
 * references, so registering does not keep them alive. Each notification passes the current get()
 * result to every listener still alive.
 */
package ru.velrofen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class Updatable<T> {

	public interface UpdateListener {
		public abstract void update(Object c);
	}

	public ArrayList<WeakReference<UpdateListener>> mListeners;

	public Updatable() {
		mListeners = new ArrayList<WeakReference<UpdateListener>>();
	}

	public void addListener(UpdateListener listener) {
		mListeners.add(new WeakReference<Updatable.UpdateListener>(listener));
	}

	/**
	 * Compares by identity and removes every entry for that listener, so one added twice is fully
	 * removed.
	 */
	public void removeListener(UpdateListener listener) {
		Iterator<WeakReference<UpdateListener>> iterator = mListeners.iterator();
		while (iterator.hasNext())
			if (iterator.next().get() == listener)
				iterator.remove();
	}

	public abstract T get();

	/**
	 * Drops entries whose listener was garbage-collected; get() is called once per live listener.
	 */
	public void notifyListenersAboutUpdate() {
		Iterator<WeakReference<UpdateListener>> iterator = mListeners.iterator();
		while (iterator.hasNext()) {
			WeakReference<UpdateListener> reference = iterator.next();
			UpdateListener listener = reference.get();
			if (null == listener)
				iterator.remove();
			else
				listener.update(get());
		}
	}
}
