/*
 * Copies a ticket's numbers and stars into a new SavedLine and stamps it with the ticket's time.
 */
package data;

import java.util.List;

import lottery2.Ticket;
import tickets.SavedLine;

/** Turns a picked ticket into a saved line: five balls, a sixth number as the bonus, and the stars. */
public class LineFactory
{
	public static SavedLine fromTicket(Ticket ticket)
	{
		List<Integer> n = ticket.getNumbers();
		String[] slots = new String[6];
		for (int i = 0; i < slots.length; i++) {
			// Missing numbers become null: five numbers leave slot 5, the bonus, null, and a
			// seventh number is dropped.
			slots[i] = i < n.size() ? String.valueOf(n.get(i)) : null;
		}
		SavedLine line = new SavedLine();
		line.setLine(slots[0], slots[1], slots[2], slots[3], slots[4], slots[5],
				String.valueOf(ticket.getStar1()), String.valueOf(ticket.getStar2()));
		line.setAddedTime(ticket.getTimestamp());
		return line;
	}
}
