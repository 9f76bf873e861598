package tickets;

/**
 * Shared counters of the results screen.
 */
public class Stats {
    /** Winning lines of the row TicketResultsAdapter bound last. */
    public static int winCount = 0;
}
