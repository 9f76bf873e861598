/*
 * Callbacks from the QR processor to the scanner screen: status text, errors, tickets that need a
 * photo, and decoded tickets with their draw, days and raffles.
 */
package db;

import java.util.List;

import app.menu.ScannedTicket;

/** The scanner screen as the QR processor reports to it. */
public interface ScanResultListener
{
	void showMessage(String status);

	/** A new-format ticket URL: the ticket must be photographed and checked online. */
	void onTicketPhotoNeeded(String url);

	void onScanError(String message);

	void onTicketScanned(int drawNumber, int ticketNumber, java.util.ArrayList<ScannedTicket> tickets, char[] drawDays, List<String> raffles);
}
