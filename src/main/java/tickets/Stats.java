package tickets;

/**
 * Shared counters of the results screen.
 */
public class Stats {
    /** Winning Lotto lines of the list TicketResultsAdapter bound last. */
    public static int winCount = 0;
}
