/*
 * Mutable holder for one game's upcoming draw, built by LottoXmlHandler.saveGameResult and handed
 * to LotteryPrefs.saveWidget.
 */
package app.lotto.update;

public class DrawSummary {
    /**
     * Epoch milliseconds, or 0 when the server date is missing or unparsable.
     */
    private long nextDrawDate;
    /**
     * Raw attribute text, kept unformatted; null when the attribute is absent.
     */
    private String nextAmount;
    private String sales;
    private boolean guaranteed;
    private Game game;

    public DrawSummary() {

    }

    public long getNextDrawDate() {
        return nextDrawDate;
    }

    public String getNextAmount() {
        return nextAmount;
    }

    public String getSales() {
        return sales;
    }

    public Game getGame() {
        return game;
    }

    public boolean isGuaranteed() {
        return guaranteed;
    }

    public void setNextDrawDate(long nextDrawDate) {
        this.nextDrawDate = nextDrawDate;
    }

    public void setGuaranteed(boolean guaranteed) {
        this.guaranteed = guaranteed;
    }

    public void setNextAmount(String nextAmount) {
        this.nextAmount = nextAmount;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setGame(Game game) {
        this.game = game;
    }

}
