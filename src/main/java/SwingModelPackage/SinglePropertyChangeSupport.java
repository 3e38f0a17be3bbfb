/*
 * Extends PropertyChangeSupport so that a listener added twice is registered only once, and adds
 * clear() to drop every listener.
 */
package SwingModelPackage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

// a PropertyChangeSupport that holds each listener once
public class SinglePropertyChangeSupport extends PropertyChangeSupport
{
	public SinglePropertyChangeSupport(Object p_SourceBean)
	{
		super(p_SourceBean);
	}

	@Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
	{
		if (p_PropertyChangeListener == null)
		{
			return;
		}

		// Removing first turns a repeated add into one entry. The base class would otherwise keep
		// a second entry and deliver each event twice.
		removePropertyChangeListener(p_PropertyChangeListener);
		super.addPropertyChangeListener(p_PropertyChangeListener);
	}

	public synchronized void clear()
	{
		// The loop runs over the returned array, not the live list, so removing while looping
		// skips nothing.
		PropertyChangeListener[] o_PropertyChangeListeners = getPropertyChangeListeners();
		for (int intListener = 0; intListener < o_PropertyChangeListeners.length; intListener++)
		{
			removePropertyChangeListener(o_PropertyChangeListeners[intListener]);
		}
	}
}
