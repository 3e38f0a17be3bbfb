/*
 * Provides a comparator that orders table cells by their toString text.
 */
package SwingTextPackage;

import java.util.Comparator;

public class TextComparator
{
	// compares two cell values by their text
	public static class StringComparator_Normal implements Comparator<Object>
	{
		@Override
		public int compare(Object p_Object1, Object p_Object2)
		{
			String string1 = (p_Object1 == null) ? "" : p_Object1.toString();
			String string2 = (p_Object2 == null) ? "" : p_Object2.toString();

			// Null sorts as empty text, ahead of any non-empty text. The comparison is
			// case-sensitive, so "B" sorts before "a".
			return string1.compareTo(string2);
		}
	}
}
