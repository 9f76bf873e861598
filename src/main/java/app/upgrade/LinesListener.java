/*
 * Receives a fresh list of the checked saved-line groups after each change.
 */
package app.upgrade;

import java.util.List;

import tickets.SavedLine;

/** Told which saved-line groups are checked whenever the checked set changes. */
public interface LinesListener
{
	void onLinesLoaded(List<List<SavedLine>> checkedLines);
}
