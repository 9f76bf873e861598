/*
 * Pages through a store's draws by date and totals what a set of scanned ticket lines would have
 * won across every loaded draw. A subclass supplies the store through createSource, which both
 * constructors call first; the store's per-date draw lists and per-date prize tiers are kept in
 * maps, and their keys are copied into date lists that position indexes. moveNext, movePrevious,
 * moveToStart and moveToDate change position and refresh currentData and currentPrizes together,
 * while checkNext and checkPrevious hand a neighbouring date to a visitor without moving. Each
 * calculatePrizes method serves one game: it casts each date's first draw to that game's draw
 * type, prices every winning line from that date's tiers or, when the date has none, from a
 * PrizeAmounts table, and stores the sum in totalWon.
 */
package app.paging;

import ie.welsavik.mylottouk.activities.ScanResultActivity;
import app.menu.ScannedTicket;
import prizes.PrizeTier;
import navigation.DateVisitor;
import app.data.DrawStore;
import app.lottery.prefs.PrizeAmounts;
import logging.Logger2;
import lottery3.EuroGarnoTroDraw;
import lottery.EuroDraw;
import app.garnotro.HotPickDraw;
import app.lottery.LottoDraw;
import setforlife.SetForLifeDraw;
import lottery.thunderball.ThunderballDraw;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Data is the draw record type held by the subclass's store. The calculatePrizes method a caller
 * picks must match it, because each one casts the first entry of every date's list to one fixed
 * draw class and throws ClassCastException otherwise.
 */
abstract public class DrawHistory<Data> {


    /**
     * Result of the latest calculatePrizes call. Each call replaces it rather than adding to it,
     * so results from different games are never combined here.
     */
    private double totalWon = 0;
    /**
     * Only calculatePrizesWithBonus writes this, copying its local count of lines that matched
     * exactly two main numbers once all dates are checked.
     */
    private int totalTicketsWon = 0; // for the bonus ball game
    /**
     * Each calculation sets this to true on any winning line; nothing in this class sets it back
     * to false.
     */
    private boolean winningFound = false;

    /**
     * Draw data for each draw date.
     */
    private final Map<Long, List<Data>> drawDataByDate;
    /**
     * Prize tiers per draw date, read by the same amountWonIndex the calculations derive. A date
     * that maps to null makes a calculation price its lines from PrizeAmounts instead.
     */
    private final Map<Long, List<PrizeTier>> prizesByDate;
    /**
     * List for the date at position, replaced by every move method at the same time as
     * currentPrizes.
     */
    private List<Data> currentData;
    // Dates of the draws
    private final List<Long> dates;
    /**
     * Dates that have prize tiers, copied from the prize map's keys; no code here keeps it in step
     * with dates.
     */
    private final List<Long> prizeDates;


    /**
     * Prize tiers for the date at position, or null when that date has none.
     */
    private List<PrizeTier> currentPrizes;
    /**
     * Index into dates. It is -1 before the first moveNext, which is why the constructors and
     * moveToStart set -1 and then call moveNext to land on index 0.
     */
    private int position;
    /**
     * Expected draws minus draws found; the no-argument constructor leaves it at 0.
     */
    private int missingDraws;
    /**
     * Cleared at the start of each calculation, so it only ever describes the latest one.
     */
    private boolean prizeEstimated;

    /**
     * Creates a {@link DrawHistory} from all draw data of the store returned by {@link #createSource()}.
     */
    public DrawHistory() {
        // Starting at -1 lets the moveNext at the end reach index 0 and load the first date's data
        // and prizes. With an empty store isLast is already true (dates.size() - 1 is -1), so
        // nothing loads and currentData stays null.
        position = -1;
        missingDraws = 0;
        prizeEstimated = false;
        // createSource runs inside this constructor, so a subclass implementation executes before
        // the subclass's own field initialisers and must not rely on them.
        DrawStore<Data> store = createSource();
        drawDataByDate = store.getData();
        prizesByDate = store.getHistory();
        // dates is built from the data map's own key set, so dates.size() equals
        // drawDataByDate.size() and every index the calculation loops use names a key that exists
        // in the map.
        dates = new ArrayList<>(drawDataByDate.keySet());
        prizeDates = new ArrayList<>(prizesByDate.keySet());
        moveNext();
    }

    /**
     * Returns whatever the visitor returns; position and the current data stay unchanged.
     */
    public boolean checkNext(DateVisitor visitor) {
        // Passes 0 instead of a date when there is no later draw, as checkPrevious does.
        return visitor.visit(position < dates.size() - 1 ? dates.get(position + 1) : 0);
    }
    /**
     * Hands the visitor the date before position, or 0 when position is 0 or -1, and returns its
     * answer without moving.
     */
    public boolean checkPrevious(DateVisitor visitor) {
        return visitor.visit(position > 0 ? dates.get(position - 1) : 0);
    }

    /**
     * Checks every scanned line against the first draw of every loaded date and sets totalWon to
     * the sum. A line wins only when every number it picked was drawn, so its tier follows from
     * how many numbers were picked rather than from a minimum match count.
     */
    public void calculatePrizesFiveNumber(List<ScannedTicket> scannedTicket) {
        int[] drawnNumbers = new int[5];
        int[] scannedNumbers = new int[5];

        double amountWon = 0;
        double totalAmountWon = 0;

        int lineWinners = 0;

        Logger2.log("allDataMap size: " + drawDataByDate.size());
        prizeEstimated = false;

        //iterate through all draw data
        for (int i = 0; i < drawDataByDate.size(); i++) {
            //access current date data
            List<Data> currentData = drawDataByDate.get(dates.get(i));
            //access prize tier information
            List<PrizeTier> currentPrizeData = prizesByDate.get(dates.get(i));

            // Only the first entry of each date's list is read, and Data must be EuroGarnoTroDraw
            // here or the cast throws ClassCastException.
            drawnNumbers[0] = ((EuroGarnoTroDraw) currentData.get(0)).getBall1();
            drawnNumbers[1] = ((EuroGarnoTroDraw) currentData.get(0)).getBall2();
            drawnNumbers[2] = ((EuroGarnoTroDraw) currentData.get(0)).getBall3();
            drawnNumbers[3] = ((EuroGarnoTroDraw) currentData.get(0)).getBall4();
            drawnNumbers[4] = ((EuroGarnoTroDraw) currentData.get(0)).getBall5();



            Logger2.log("scannedNumsList size: " + scannedTicket.size());
            for (int j = 0; j < scannedTicket.size(); j++) {

                scannedNumbers[0] = scannedTicket.get(j).getNumber1();
                scannedNumbers[1] = scannedTicket.get(j).getNumber2();
                scannedNumbers[2] = scannedTicket.get(j).getNumber3();
                scannedNumbers[3] = scannedTicket.get(j).getNumber4();
                scannedNumbers[4] = scannedTicket.get(j).getNumber5();


                // Entries equal to 0 or 99 are not counted as picked numbers, so a line may pick
                // fewer than five.
                int numbersPicked = 0;

                //check how many numbers picked on the ticket (not 0 or blank)
                for (int k = 0; k < 5; k++) {
                    if (scannedNumbers[k] != 0 && scannedNumbers[k] != 99) {
                        numbersPicked++;
                    }
                }

                // Each scanned entry is compared with all five drawn balls, so the order on the
                // ticket does not matter; every equal pair adds one.
                int consecutiveNum = 0;
                //check numbers on drawn numbers vs saved numbers. count the numbers guessed correctly.
                for (int m = 0; m < 5; m++) {
                    for (int n = 0; n < 5; n++) {
                        Logger2.log("Saved Num:" + scannedNumbers[m] + " VS Draw Num:" + drawnNumbers[n]);
                        if (scannedNumbers[m] == (drawnNumbers[n])) {
                            Logger2.log("match found");
                            consecutiveNum++;
                        }
                    }

                }

                // Example: a line holding 7, 12 and 30 with 0 in the other two slots has
                // numbersPicked 3; if 7, 12 and 30 were drawn and no drawn ball is 0,
                // consecutiveNum is 3 and the line wins at index 2. A line with no picked numbers
                // never wins because of numbersPicked > 0.
                if (numbersPicked > 0 && numbersPicked == consecutiveNum) {
                    Logger2.log("Timeline winning ticket");
                    //total winning tickets for line checking
                    lineWinners++;
                    winningFound = true;
                    //find amount won for line
                    int amountWonIndex = 4;

                    if (consecutiveNum == 1) {
                        amountWonIndex = 4;
                    } else if (consecutiveNum == 2) {
                        amountWonIndex = 3;
                    } else if (consecutiveNum == 3) {
                        amountWonIndex = 2;
                    } else if (consecutiveNum == 4) {
                        amountWonIndex = 1;
                    } else if (consecutiveNum == 5) {
                        amountWonIndex = 0;
                    }

                    Logger2.log("amount won index:" + amountWonIndex);

                    // if no saved prize data, else if saved prize data is availible.
                    if (currentPrizeData == null) {
                        amountWon = 0;
                        int currentPrize = PrizeAmounts.fiveNumber[amountWonIndex];

                        //rollover prize
                        if (amountWonIndex == 0) {
                            amountWon = amountWon + ((EuroGarnoTroDraw) currentData.get(0)).getPrize();
                        }
                        //normal prize
                        else {
                            amountWon = amountWon + currentPrize;
                        }


                    } else if (currentPrizeData != null) {
                        amountWon = 0;

                        //normal prizes
                        if (amountWonIndex <= 4 && amountWonIndex != 0) {
                            amountWon = amountWon + currentPrizeData.get(amountWonIndex).getAmount();
                        }
                        //rollover prize
                        else if (amountWonIndex == 0) {
                            amountWon = amountWon + ((EuroGarnoTroDraw) currentData.get(0)).getPrize();
                        }
                    }
                    Logger2.log("Amount won: " + amountWon);

                } else {
                    Logger2.log("Timeline not winning ticket");
                    amountWon = 0;
                }
                // amountWon is reset on every branch above, so each line adds only its own amount
                // for this date.
                totalAmountWon = totalAmountWon + amountWon;

            }
        }
        totalWon = totalAmountWon;
        Logger2.log("Total winning lines across all draws:" + lineWinners);
        Logger2.log("Total amount won:" + totalAmountWon);
    }

    /**
     * Main numbers (slots 0 to 4) and stars (slots 5 and 6) are matched separately, so a scanned
     * main number equal to a drawn star does not count. After the lines of each date, that draw's
     * raffle codes are matched against ScanResultActivity.scannedNumbers and each hit adds a fixed
     * sum to the same total.
     */
    public void calculatePrizesWithStars(List<ScannedTicket> scannedTicket, List<String> raffleNumbers) {

        int[] scannedNumbers = new int[7];
        int[] drawnNumbers = new int[7];

        double amountWon = 0;
        double totalAmountWon = 0;
        // Declared outside the loops, but every winning line assigns it before it is read.
        int amountWonIndex = 0;
        int lineWinners = 0;

        Logger2.log("allDataMap size: " + drawDataByDate.size());
        prizeEstimated = false;

        //iterate through all draw data
        for (int i = 0; i < drawDataByDate.size(); i++) {

            //access current date data
            List<Data> currentData = drawDataByDate.get(dates.get(i));
            //access prize tier information
            List<PrizeTier> currentPrizeData = prizesByDate.get(dates.get(i));

            drawnNumbers[0] = ((EuroDraw) currentData.get(0)).getBall1();
            drawnNumbers[1] = ((EuroDraw) currentData.get(0)).getBall2();
            drawnNumbers[2] = ((EuroDraw) currentData.get(0)).getBall3();
            drawnNumbers[3] = ((EuroDraw) currentData.get(0)).getBall4();
            drawnNumbers[4] = ((EuroDraw) currentData.get(0)).getBall5();
            drawnNumbers[5] = ((EuroDraw) currentData.get(0)).getStar1();
            drawnNumbers[6] = ((EuroDraw) currentData.get(0)).getStar2();

            Logger2.log("scannedNumsList size: " + scannedTicket.size());
            for (int j = 0; j < scannedTicket.size(); j++) {
                scannedNumbers[0] = scannedTicket.get(j).getNumber1();
                scannedNumbers[1] = scannedTicket.get(j).getNumber2();
                scannedNumbers[2] = scannedTicket.get(j).getNumber3();
                scannedNumbers[3] = scannedTicket.get(j).getNumber4();
                scannedNumbers[4] = scannedTicket.get(j).getNumber5();
                scannedNumbers[5] = scannedTicket.get(j).getNumber6();
                scannedNumbers[6] = scannedTicket.get(j).getNumber7();


                //check numbers on drawn numbers vs saved numbers. count the number of matches.
                int consecutiveNumbers = 0;
                //euro main numbers
                for (int m = 0; m < 5; m++) {
                    for (int n = 0; n < 5; n++) {

                        Logger2.log("Saved Num:" + scannedNumbers[m] + " VS Draw Num:" + drawnNumbers[n]);
                        if (scannedNumbers[m] == (drawnNumbers[n])) {
                            Logger2.log("match found");
                            consecutiveNumbers++;
                        }
                    }

                }


                // Only the two star slots are compared with the two drawn stars, giving 0 to 2
                // star matches.
                int consecutiveStars = 0;
                //euro stars
                for (int m = 5; m < 7; m++) {
                    for (int n = 5; n < 7; n++) {

                        Logger2.log("Saved Star Num:" + scannedNumbers[m] + " VS Star Num:" + drawnNumbers[n]);
                        if (scannedNumbers[m] == (drawnNumbers[n])) {
                            Logger2.log("star match found");
                            consecutiveStars++;
                        }
                    }
                }


                //check if winner
                if (consecutiveNumbers >= 2 || consecutiveNumbers + consecutiveStars >= 3) {

                    Logger2.log("Timeline winning ticket");
                    //total winning tickets for line checking
                    lineWinners++;
                    winningFound = true;
                    //find amount won for line
                    //2 nums and 0 stars
                    if (consecutiveNumbers == 2 && consecutiveStars == 0) {
                        amountWonIndex = 12;
                    }
                    //2 nums and 1 star
                    else if (consecutiveNumbers == 2 && consecutiveStars == 1) {
                        amountWonIndex = 11;
                    }
                    //1 num and 2 stars
                    else if (consecutiveNumbers == 1 && consecutiveStars == 2) {
                        amountWonIndex = 10;
                    }
                    //3 nums and 0 star
                    else if (consecutiveNumbers == 3 && consecutiveStars == 0) {
                        amountWonIndex = 9;
                    }
                    //3 num and 1 star
                    else if (consecutiveNumbers == 3 && consecutiveStars == 1) {
                        amountWonIndex = 8;
                    }
                    //2 nums and 2 stars
                    else if (consecutiveNumbers == 2 && consecutiveStars == 2) {
                        amountWonIndex = 7;
                    }
                    //4 num and 0 stars
                    else if (consecutiveNumbers == 4 && consecutiveStars == 0) {
                        amountWonIndex = 6;
                    }
                    //3 num and 2 stars
                    else if (consecutiveNumbers == 3 && consecutiveStars == 2) {
                        amountWonIndex = 5;
                    }
                    //4 num and 1 star
                    else if (consecutiveNumbers == 4 && consecutiveStars == 1) {
                        amountWonIndex = 4;
                    }
                    //4 num and 2 stars
                    else if (consecutiveNumbers == 4 && consecutiveStars == 2) {
                        amountWonIndex = 3;
                    }
                    //5 num and 0 stars
                    else if (consecutiveNumbers == 5 && consecutiveStars == 0) {
                        amountWonIndex = 2;
                    }
                    //5 num and 1 stars
                    else if (consecutiveNumbers == 5 && consecutiveStars == 1) {
                        amountWonIndex = 1;
                    }
                    //5 num and 2 stars
                    else if (consecutiveNumbers == 5 && consecutiveStars == 2) {
                        amountWonIndex = 0;
                    }
                    //any other combination
                    else {
                        amountWonIndex = 13;
                    }

                    Logger2.log("amount won index:" + amountWonIndex);


                    // if no saved prize data, else if saved prize data is availible.
                    if (currentPrizeData == null) {
                        Logger2.log("currentPrizeData is null");
                        amountWon = 0;
                        // Without tiers for this date, withStars supplies the amount for every
                        // index except 0, which is replaced by the draw's own prize.
                        int currentPrize = PrizeAmounts.withStars[amountWonIndex];
                        // This and calculatePrizesWithBonus set prizeEstimated to true. The other
                        // calculations only reset it to false.
                        prizeEstimated = true;

                        //rollover prize
                        if (amountWonIndex == 0) {
                            currentPrize = ((EuroDraw) currentData.get(0)).getPrize();
                            amountWon = amountWon + currentPrize;
                        }
                        //normal prize
                        else {
                            amountWon = amountWon + currentPrize;
                        }

                    } else if (currentPrizeData != null) {
                        Logger2.log("currentPrizeData is not null");
                        amountWon = 0;

                        //normal prizes
                        if (amountWonIndex <= 12 && amountWonIndex != 0) {

                            amountWon = amountWon + currentPrizeData.get(amountWonIndex).getAmount();
                        }
                        //rollover prize
                        else if (amountWonIndex == 0) {

                            amountWon = amountWon + ((EuroDraw) currentData.get(0)).getPrize();

                        }
                    }
                    Logger2.log("Amount won: " + amountWon);

                } else {
                    Logger2.log("Timeline not winning ticket");
                    amountWon = 0;
                }
                //add this line to the total amount
                totalAmountWon = totalAmountWon + amountWon;

            }


            // The draw's raffle codes arrive as one string separated by '%', split here into
            // single codes.
            List<String> raffleNumsList = Arrays.asList(((EuroDraw) currentData.get(0)).getRaffleNumbers().split("%"));


            // Every equal pair of a raffle code and a scanned code adds 1000000 straight to the
            // total, without touching lineWinners or amountWon; the comparison uses String.equals.
            for (int c = 0; c < raffleNumsList.size(); c++) {
                for (int d = 0; d < ScanResultActivity.scannedNumbers.size(); d++) {
                    Logger2.log("comparing " + ScanResultActivity.scannedNumbers.get(d) + " and " + raffleNumsList.get(c));

                    if (ScanResultActivity.scannedNumbers.get(d).equals(raffleNumsList.get(c))) {
                        totalAmountWon = totalAmountWon + 1000000;
                    }


                }
            }
        }

        totalWon = totalAmountWon;

        Logger2.log("Total winning lines across all draws:" + lineWinners);
        Logger2.log("Total amount won:" + totalAmountWon);
    }

    /**
     * Follows the same rule and flow as calculatePrizesFiveNumber with six drawn balls and six
     * ticket slots, casting each date's first draw to HotPickDraw and pricing from
     * PrizeAmounts.sixNumber.
     */
    public void calculatePrizesSixNumber(List<ScannedTicket> scannedTicket) {

        int[] drawnNumbers = new int[6];
        int[] scannedNumbers = new int[6];

        double amountWon = 0;
        double totalAmountWon = 0;

        int lineWinners = 0;

        Logger2.log("allDataMap size: " + drawDataByDate.size());
        prizeEstimated = false;

        //iterate through all draw data
        for (int i = 0; i < drawDataByDate.size(); i++) {
            //access current date data
            List<Data> currentData = drawDataByDate.get(dates.get(i));
            //access prize tier information
            List<PrizeTier> currentPrizeData = prizesByDate.get(dates.get(i));

            drawnNumbers[0] = ((HotPickDraw) currentData.get(0)).getBall1();
            drawnNumbers[1] = ((HotPickDraw) currentData.get(0)).getBall2();
            drawnNumbers[2] = ((HotPickDraw) currentData.get(0)).getBall3();
            drawnNumbers[3] = ((HotPickDraw) currentData.get(0)).getBall4();
            drawnNumbers[4] = ((HotPickDraw) currentData.get(0)).getBall5();
            drawnNumbers[5] = ((HotPickDraw) currentData.get(0)).getBall6();

            Logger2.log("scannedNumsList size: " + scannedTicket.size());
            for (int j = 0; j < scannedTicket.size(); j++) {

                scannedNumbers[0] = scannedTicket.get(j).getNumber1();
                scannedNumbers[1] = scannedTicket.get(j).getNumber2();
                scannedNumbers[2] = scannedTicket.get(j).getNumber3();
                scannedNumbers[3] = scannedTicket.get(j).getNumber4();
                scannedNumbers[4] = scannedTicket.get(j).getNumber5();
                scannedNumbers[5] = scannedTicket.get(j).getNumber6();


                // Slots holding 0 or 99 are not counted as picked, so a line can pick fewer than
                // six numbers and still win if all of them were drawn.
                int numbersPicked = 0;

                //check how many numbers picked on the ticket (not 0 or blank)
                for (int k = 0; k < 6; k++) {
                    if (scannedNumbers[k] != 0 && scannedNumbers[k] != 99) {
                        numbersPicked++;
                    }
                }


                int consecutiveNum = 0;
                //check numbers on drawn numbers vs saved numbers. count the numbers guessed correctly.
                for (int m = 0; m < 6; m++) {
                    // Each ticket slot is compared with all six drawn balls, so one equal pair
                    // adds one match regardless of position.
                    for (int n = 0; n < 6; n++) {
                        Logger2.log("Saved Num:" + scannedNumbers[m] + " VS Draw Num:" + drawnNumbers[n]);
                        if (scannedNumbers[m] == (drawnNumbers[n])) {
                            Logger2.log("match found");
                            consecutiveNum++;
                        }
                    }

                }

                // Example: a line picking four numbers, all of them drawn, has consecutiveNum 4
                // and wins at index 1.
                if (numbersPicked > 0 && numbersPicked == consecutiveNum) {
                    Logger2.log("Timeline winning ticket");
                    //total winning tickets for line checking
                    lineWinners++;
                    winningFound = true;
                    //find amount won for line
                    int amountWonIndex = 4;

                    // One match maps to index 4 and five matches to index 0, the tier priced from
                    // the draw's own prize.
                    if (consecutiveNum == 1) {
                        amountWonIndex = 4;
                    } else if (consecutiveNum == 2) {
                        amountWonIndex = 3;
                    } else if (consecutiveNum == 3) {
                        amountWonIndex = 2;
                    } else if (consecutiveNum == 4) {
                        amountWonIndex = 1;
                    } else if (consecutiveNum == 5) {
                        amountWonIndex = 0;
                    }

                    Logger2.log("amount won index:" + amountWonIndex);


                    // if no saved prize data, else if saved prize data is availible.
                    if (currentPrizeData == null) {
                        // Without tiers for this date, sixNumber supplies the amount for indexes 1
                        // to 4, while index 0 takes the draw's prize.
                        amountWon = 0;
                        int currentPrize = PrizeAmounts.sixNumber[amountWonIndex];

                        //rollover prize
                        if (amountWonIndex == 0) {
                            amountWon = amountWon + ((HotPickDraw) currentData.get(0)).getPrize();
                        }
                        //normal prize
                        else {
                            amountWon = amountWon + currentPrize;
                        }


                    } else if (currentPrizeData != null) {
                        amountWon = 0;

                        //normal prizes
                        if (amountWonIndex <= 4 && amountWonIndex != 0) {

                            amountWon = amountWon + currentPrizeData.get(amountWonIndex).getAmount();
                        }
                        //rollover prize
                        else if (amountWonIndex == 0) {

                            amountWon = amountWon + ((HotPickDraw) currentData.get(0)).getPrize();

                        }
                    }
                    Logger2.log("Amount won: " + amountWon);

                } else {
                    Logger2.log("Timeline not winning ticket");
                    amountWon = 0;
                }
                totalAmountWon = totalAmountWon + amountWon;

            }
        }
        totalWon = totalAmountWon;
        Logger2.log("Total winning lines across all draws:" + lineWinners);
        Logger2.log("Total amount won:" + totalAmountWon);

    }

    /**
     * Matches six ticket slots against six drawn balls plus the bonus ball, adds cash into
     * totalWon and counts lines that matched exactly two main numbers into totalTicketsWon. Only a
     * match on the bonus ball feeds consecutiveBonus, and it matters only for telling the two
     * five-match tiers apart.
     */
    public void calculatePrizesWithBonus(List<ScannedTicket> scannedTicket) {

        int[] scannedNumbers = new int[6];
        int[] drawnNumbers = new int[7];

        double amountWon = 0;
        double totalAmountWon = 0;

        // Award of the current line, assigned on every branch before it is added to the running
        // count.
        int tickets = 0; // bonus game
        // This local hides the field of the same name; the field is written once, after every date
        // is checked.
        int totalTicketsWon = 0; // bonus game
        int lineWinners = 0; //number of winning lines across all draws

        prizeEstimated = false;

        Logger2.log("allDataMap size: " + drawDataByDate.size());
        //iterate through all draw data
        for (int i = 0; i < drawDataByDate.size(); i++) {
            //access current date data
            List<Data> currentData = drawDataByDate.get(dates.get(i));
            //access prize tier information
            List<PrizeTier> currentPrizeData = prizesByDate.get(dates.get(i));


            drawnNumbers[0] = ((LottoDraw) currentData.get(0)).getBall1();
            drawnNumbers[1] = ((LottoDraw) currentData.get(0)).getBall2();
            drawnNumbers[2] = ((LottoDraw) currentData.get(0)).getBall3();
            drawnNumbers[3] = ((LottoDraw) currentData.get(0)).getBall4();
            drawnNumbers[4] = ((LottoDraw) currentData.get(0)).getBall5();
            drawnNumbers[5] = ((LottoDraw) currentData.get(0)).getBall6();
            drawnNumbers[6] = ((LottoDraw) currentData.get(0)).getBonus();


            Logger2.log("scannedNumsList size: " + scannedTicket.size());
            for (int j = 0; j < scannedTicket.size(); j++) {
                scannedNumbers[0] = scannedTicket.get(j).getNumber1();
                scannedNumbers[1] = scannedTicket.get(j).getNumber2();
                scannedNumbers[2] = scannedTicket.get(j).getNumber3();
                scannedNumbers[3] = scannedTicket.get(j).getNumber4();
                scannedNumbers[4] = scannedTicket.get(j).getNumber5();
                scannedNumbers[5] = scannedTicket.get(j).getNumber6();

                //check numbers on drawn numbers vs saved numbers. count the number of matches.
                int consecutiveNumbers = 0;
                //bonus ball matches
                int consecutiveBonus = 0;

                // Each ticket slot is compared with all seven drawn values; a hit at index 6 is
                // the bonus ball and counts apart from main matches.
                for (int m = 0; m < 6; m++) {
                    for (int n = 0; n < 7; n++) {
                        Logger2.log("Saved Num:" + scannedNumbers[m] + " VS Draw Num:" + drawnNumbers[n]);
                        if (scannedNumbers[m] == (drawnNumbers[n])) {

                            if (n == 6) {
                                Logger2.log("bonus match found");
                                consecutiveBonus++;
                            } else {
                                Logger2.log("match found");
                                consecutiveNumbers++;
                            }
                        }
                    }
                }


                //check if winner
                if (consecutiveNumbers >= 2) {
                    Logger2.log("Timeline winning ticket");
                    //total winning tickets for line checking
                    lineWinners++;
                    winningFound = true;
                    //find amount won for line
                    int amountWonIndex = 5;

                    if (consecutiveNumbers == 2) {
                        amountWonIndex = 5;
                        tickets = 1;
                    } else if (consecutiveNumbers == 3) {
                        amountWonIndex = 4;
                        tickets = 0;
                    } else if (consecutiveNumbers == 4) {
                        amountWonIndex = 3;
                        tickets = 0;
                    } else if (consecutiveNumbers == 5 && consecutiveBonus == 0) {
                        amountWonIndex = 2;
                        tickets = 0;
                    } else if (consecutiveNumbers == 5 && consecutiveBonus == 1) {
                        amountWonIndex = 1;
                        tickets = 0;
                    } else if (consecutiveNumbers == 6) {
                        amountWonIndex = 0;
                        tickets = 0;
                    } else {
                        tickets = 0;
                    }

                    Logger2.log("amount won index:" + amountWonIndex);


                    // if no saved prize data, else if saved prize data is availible.
                    if (currentPrizeData == null) {
                        Logger2.log("currentPrizeData is null");
                        amountWon = 0;
                        // Without tiers, withBonus supplies the amount for every index except 0,
                        // including index 5 for a two-match line.
                        int currentPrize = PrizeAmounts.withBonus[amountWonIndex];

                        Logger2.log("changing estimated to true");
                        prizeEstimated = true;

                        //rollover prize
                        if (amountWonIndex == 0) {
                            amountWon = amountWon + ((LottoDraw) currentData.get(0)).getPrize();
                        }
                        //normal prize
                        else {
                            amountWon = amountWon + currentPrize;
                        }


                    } else if (currentPrizeData != null) {
                        Logger2.log("currentPrizeData not null");
                        amountWon = 0;

                        //normal prizes
                        if (amountWonIndex < 5 && amountWonIndex != 0) {
                            amountWon = amountWon + currentPrizeData.get(amountWonIndex).getAmount();
                        }
                        //rollover prize
                        else if (amountWonIndex == 0) {
                            amountWon = amountWon + ((LottoDraw) currentData.get(0)).getPrize();
                        }
                    }
                    Logger2.log("Amount won: " + amountWon);

                } else {
                    Logger2.log("Timeline not winning ticket");
                    amountWon = 0;
                    tickets = 0;
                }
                Logger2.log("tickets won: " + tickets);
                Logger2.log("total tickets won: " + totalTicketsWon);

                totalAmountWon = totalAmountWon + amountWon;
                // Tickets accumulate across all dates and lines in the same way as the cash total.
                totalTicketsWon = totalTicketsWon + tickets;

            }

        }

        //bonus ball extra
        this.totalTicketsWon = totalTicketsWon;
        //normal
        totalWon = totalAmountWon;
        Logger2.log("Total winning lines across all draws:" + lineWinners);
        Logger2.log("Total amount won:" + totalAmountWon);

    }

    /**
     * Matches the five main slots against the five main balls and slot 5 against the life ball
     * alone, with tiers from 0 (5 main and the life ball) to 7 (2 main). Its pricing differs from
     * the other games: without tiers every win gets a flat amount, and with tiers the top two
     * indexes come from PrizeAmounts.setForLife instead of the list.
     */
    public void calculatePrizesSetForLife(List<ScannedTicket> scannedTicket) {
        int[] drawnNumbers = new int[6];
        int[] scannedNumbers = new int[6];

        double amountWon = 0;
        double totalAmountWon = 0;
        // Reassigned by every winning line before it is read.
        int amountWonIndex = 7;
        int lineWinners = 0;

        Logger2.log("allDataMap size: " + drawDataByDate.size());
        prizeEstimated = false;

        //iterate through all draw data
        for (int i = 0; i < drawDataByDate.size(); i++) {

            //access current date data
            List<Data> currentData = drawDataByDate.get(dates.get(i));
            //access prize tier information
            List<PrizeTier> currentPrizeData = prizesByDate.get(dates.get(i));


            drawnNumbers[0] = ((SetForLifeDraw) currentData.get(0)).getBall1();
            drawnNumbers[1] = ((SetForLifeDraw) currentData.get(0)).getBall2();
            drawnNumbers[2] = ((SetForLifeDraw) currentData.get(0)).getBall3();
            drawnNumbers[3] = ((SetForLifeDraw) currentData.get(0)).getBall4();
            drawnNumbers[4] = ((SetForLifeDraw) currentData.get(0)).getBall5();
            drawnNumbers[5] = ((SetForLifeDraw) currentData.get(0)).getLifeBall();


            Logger2.log("scannedNumsList size: " + scannedTicket.size());
            for (int j = 0; j < scannedTicket.size(); j++) {

                scannedNumbers[0] = scannedTicket.get(j).getNumber1();
                scannedNumbers[1] = scannedTicket.get(j).getNumber2();
                scannedNumbers[2] = scannedTicket.get(j).getNumber3();
                scannedNumbers[3] = scannedTicket.get(j).getNumber4();
                scannedNumbers[4] = scannedTicket.get(j).getNumber5();
                scannedNumbers[5] = scannedTicket.get(j).getNumber6();

                //check numbers on drawn numbers vs saved numbers. count the number of matches.
                int consecutiveNumbers = 0;
                //main numbers
                for (int m = 0; m < 5; m++) {
                    for (int n = 0; n < 5; n++) {
                        Logger2.log("Saved Num:" + scannedNumbers[m] + " VS Draw Num:" + drawnNumbers[n]);
                        if (scannedNumbers[m] == (drawnNumbers[n])) {
                            Logger2.log("match found");
                            consecutiveNumbers++;
                        }
                    }

                }


                // Only slot 5 is compared with the life ball, so this ends as 0 or 1.
                int consecutiveLife = 0;
                //life ball
                for (int m = 5; m < 6; m++) {
                    for (int n = 5; n < 6; n++) {
                        Logger2.log("Saved set for life Num:" + scannedNumbers[m] + " VS  set for life Num:" + drawnNumbers[n]);
                        if (scannedNumbers[m] == (drawnNumbers[n])) {

                            Logger2.log(" set for life match found");
                            consecutiveLife++;
                        }
                    }
                }


                //check if winner
                if (consecutiveNumbers >= 2 || (consecutiveNumbers >= 2 && consecutiveLife >= 1)) {
                    Logger2.log("Timeline winning ticket");
                    //total winning tickets for line checking
                    lineWinners++;
                    winningFound = true;
                    //find amount won for line
                    //2 and no life ball
                    if (consecutiveNumbers == 2 && consecutiveLife == 0) {
                        amountWonIndex = 7;
                    }
                    //2  and life ball
                    else if (consecutiveNumbers == 2 && consecutiveLife == 1) {
                        amountWonIndex = 6;
                    }
                    //3  and no life ball
                    else if (consecutiveNumbers == 3 && consecutiveLife == 0) {
                        amountWonIndex = 5;
                    }
                    //3  and life ball
                    else if (consecutiveNumbers == 3 && consecutiveLife == 1) {
                        amountWonIndex = 4;
                    }
                    //4  and no life ball
                    else if (consecutiveNumbers == 4 && consecutiveLife == 0) {
                        amountWonIndex = 3;
                    }
                    //4  and life ball
                    else if (consecutiveNumbers == 4 && consecutiveLife == 1) {
                        amountWonIndex = 2;
                    }
                    //5  and no life ball
                    else if (consecutiveNumbers == 5 && consecutiveLife == 0) {
                        amountWonIndex = 1;
                    }
                    //5  and life ball
                    else if (consecutiveNumbers == 5 && consecutiveLife == 1) {
                        amountWonIndex = 0;
                    }
                    //any other combination
                    else {
                        amountWonIndex = 7;
                    }

                    Logger2.log("amount won index:" + amountWonIndex);


                    // if no saved prize data, else if saved prize data is availible.
                    if (currentPrizeData == null) {

                        // Without tiers every winning line is worth 5, and the top tier 10 after
                        // the extra 5 below.
                        amountWon = 0;
                        amountWon = amountWon + 5;

                        //top prize adds the estimate again
                        if (amountWonIndex == 0) {
                            amountWon = amountWon + 5;
                        }

                    } else if (currentPrizeData != null) {
                        amountWon = 0;

                        //normal prizes
                        if (amountWonIndex <= 7 && amountWonIndex > 1) {
                            amountWon = amountWon + currentPrizeData.get(amountWonIndex).getAmount();
                        }

                        //5 numbers and life ball
                        if (amountWonIndex == 0) {
                            amountWon = amountWon + PrizeAmounts.setForLife[0];
                        }
                        //5 numbers
                        else if (amountWonIndex == 1) {
                            amountWon = amountWon + PrizeAmounts.setForLife[1];
                        }
                    }
                    Logger2.log("Amount won: " + amountWon);

                } else {
                    Logger2.log("Timeline not winning ticket");
                    amountWon = 0;
                }
                totalAmountWon = totalAmountWon + amountWon;

            }

        }


        totalWon = totalAmountWon;
        Logger2.log("Total winning lines across all draws:" + lineWinners);
        Logger2.log("Total amount won:" + totalAmountWon);


    }

    /**
     * Matches slots 0 to 4 against the five main balls and slot 5 against the thunderball only,
     * with tiers from 0 (5 main and the thunderball) to 8 (the thunderball alone).
     */
    public void calculatePrizesThunderball(List<ScannedTicket> scannedTicket) {
        int[] drawnNumbers = new int[6];
        int[] scannedNumbers = new int[6];

        double amountWon = 0;
        double totalAmountWon = 0;

        // Reassigned by every winning line before it is read.
        int amountWonIndex = 8;
        int lineWinners = 0;

        Logger2.log("allDataMap size: " + drawDataByDate.size());
        prizeEstimated = false;

        //iterate through all draw data
        for (int i = 0; i < drawDataByDate.size(); i++) {


            //access current date data
            List<Data> currentData = drawDataByDate.get(dates.get(i));
            //access prize tier information
            List<PrizeTier> currentPrizeData = prizesByDate.get(dates.get(i));

            drawnNumbers[0] = ((ThunderballDraw) currentData.get(0)).getBall1();
            drawnNumbers[1] = ((ThunderballDraw) currentData.get(0)).getBall2();
            drawnNumbers[2] = ((ThunderballDraw) currentData.get(0)).getBall3();
            drawnNumbers[3] = ((ThunderballDraw) currentData.get(0)).getBall4();
            drawnNumbers[4] = ((ThunderballDraw) currentData.get(0)).getBall5();
            drawnNumbers[5] = ((ThunderballDraw) currentData.get(0)).getThunderball();


            Logger2.log("scannedNumsList size: " + scannedTicket.size());
            for (int j = 0; j < scannedTicket.size(); j++) {

                scannedNumbers[0] = scannedTicket.get(j).getNumber1();
                scannedNumbers[1] = scannedTicket.get(j).getNumber2();
                scannedNumbers[2] = scannedTicket.get(j).getNumber3();
                scannedNumbers[3] = scannedTicket.get(j).getNumber4();
                scannedNumbers[4] = scannedTicket.get(j).getNumber5();
                scannedNumbers[5] = scannedTicket.get(j).getNumber6();

                //check numbers on drawn numbers vs saved numbers. count the number of matches.
                int consecutiveNumbers = 0;
                //main numbers
                for (int m = 0; m < 5; m++) {
                    for (int n = 0; n < 5; n++) {
                        Logger2.log("Saved Num:" + scannedNumbers[m] + " VS Draw Num:" + drawnNumbers[n]);
                        if (scannedNumbers[m] == (drawnNumbers[n])) {
                            Logger2.log("match found");
                            consecutiveNumbers++;
                        }
                    }

                }


                // Only slot 5 is compared with the thunderball, so this ends as 0 or 1.
                int consecutiveThunder = 0;
                //thunderball
                for (int m = 5; m < 6; m++) {
                    for (int n = 5; n < 6; n++) {
                        Logger2.log("Saved Thunderball Num:" + scannedNumbers[m] + " VS Thunderball Num:" + drawnNumbers[n]);
                        if (scannedNumbers[m] == (drawnNumbers[n])) {
                            Logger2.log("Thunderball match found");
                            consecutiveThunder++;
                        }
                    }
                }


                //check if winner
                if (consecutiveNumbers >= 3 || consecutiveThunder >= 1) {
                    Logger2.log("Timeline winning ticket");
                    //total winning tickets for line checking
                    lineWinners++;
                    winningFound = true;
                    //find amount won for line
                    //0 and thunderball
                    if (consecutiveNumbers == 0 && consecutiveThunder == 1) {
                        amountWonIndex = 8;
                    }
                    //1 and thunderball
                    else if (consecutiveNumbers == 1 && consecutiveThunder == 1) {
                        amountWonIndex = 7;
                    }
                    //2  and thunderball
                    else if (consecutiveNumbers == 2 && consecutiveThunder == 1) {
                        amountWonIndex = 6;
                    }
                    //3  and no thunderball
                    else if (consecutiveNumbers == 3 && consecutiveThunder == 0) {
                        amountWonIndex = 5;
                    }
                    //3  and thunderball
                    else if (consecutiveNumbers == 3 && consecutiveThunder == 1) {
                        amountWonIndex = 4;
                    }
                    //4  and no thunderball
                    else if (consecutiveNumbers == 4 && consecutiveThunder == 0) {
                        amountWonIndex = 3;
                    }
                    //4  and thunderball
                    else if (consecutiveNumbers == 4 && consecutiveThunder == 1) {
                        amountWonIndex = 2;
                    }
                    //5  and no thunderball
                    else if (consecutiveNumbers == 5 && consecutiveThunder == 0) {
                        amountWonIndex = 1;
                    }
                    //5  and thunderball
                    else if (consecutiveNumbers == 5 && consecutiveThunder == 1) {
                        amountWonIndex = 0;
                    }
                    //any other combination
                    else {
                        amountWonIndex = 8;
                    }

                    Logger2.log("amount won index:" + amountWonIndex);


                    // if no saved prize data, else if saved prize data is availible.
                    if (currentPrizeData == null) {
                        // Without tiers, the thunderball table supplies the amount for indexes 1
                        // to 8, while index 0 takes the draw's own prize.
                        amountWon = 0;
                        int currentPrize = PrizeAmounts.thunderball[amountWonIndex];

                        //rollover prize
                        if (amountWonIndex == 0) {
                            amountWon = amountWon + ((ThunderballDraw) currentData.get(0)).getPrize();
                        }
                        //normal prize
                        else {
                            amountWon = amountWon + currentPrize;
                        }


                    } else if (currentPrizeData != null) {
                        amountWon = 0;

                        //normal prizes
                        if (amountWonIndex <= 8 && amountWonIndex != 0) {

                            amountWon = amountWon + currentPrizeData.get(amountWonIndex).getAmount();
                        }
                        //rollover prize
                        else if (amountWonIndex == 0) {
                            amountWon = amountWon + ((ThunderballDraw) currentData.get(0)).getPrize();
                        }
                    }
                    Logger2.log("Amount won: " + amountWon);

                } else {
                    Logger2.log("Timeline not winning ticket");
                    amountWon = 0;
                }
                totalAmountWon = totalAmountWon + amountWon;

            }

        }

        totalWon = totalAmountWon;
        Logger2.log("Total winning lines across all draws:" + lineWinners);
        Logger2.log("Total amount won:" + totalAmountWon);

    }

    /**
     * Does nothing at the last date, so repeated calls stay on the final draw; otherwise position,
     * currentData and currentPrizes advance together.
     */
    public void moveNext() {
        if (!isLast()) {
            position++;
            long date = dates.get(position);
            currentData = drawDataByDate.get(date);
            currentPrizes = prizesByDate.get(date);
        }
    }

    /**
     * Stops at index 0 in the same way moveNext stops at the end, keeping the three fields in step
     * when it moves.
     */
    public void movePrevious() {
        if (!isFirst()) {
            position--;
            long date = dates.get(position);
            currentData = drawDataByDate.get(date);
            currentPrizes = prizesByDate.get(date);
        }
    }

    /**
     * Resetting to -1 and calling moveNext reuses the bounds check and loading of moveNext instead
     * of repeating it.
     */
    public void moveToStart() {
        position = -1;
        moveNext();
    }

    /**
     * Moves to the draw with the given date.
     *
     * @param date Date of the draw to move to.
     */
    public void moveToDate(long date) {
        // Linear search; dates.get(i) == date unboxes the Long, so values are compared
        // numerically. If no date matches, position keeps its old value.
        for (int i = 0; i < dates.size(); i++) {
        if (dates.get(i) == date) {
            position = i;
            break;
        }
    }
        // The date is read back from position, so the loaded data always matches the list entry
        // whether or not a match was found.
        date = dates.get(position);
        currentData = drawDataByDate.get(date);
        currentPrizes = prizesByDate.get(date);
}
    /**
     * Creates a {@link DrawHistory} from the draws matching user selected values.
     *
     * @param timePeriod First selection value passed to the store.
     * @param timePeriodType Second selection value passed to the store; also the number of draws expected.
     * @param drawFrequencies Selection characters passed to the store.
     */
    public DrawHistory(int timePeriod, int timePeriodType, char[] drawFrequencies) {
        // Unlike the no-argument constructor, the draws come from store.find with the three
        // selection values, while prize tiers still come from store.getHistory.
        position = -1;
        DrawStore<Data> store = createSource();
        drawDataByDate = store.find(timePeriod, timePeriodType, drawFrequencies);
        prizesByDate = store.getHistory();
        dates = new ArrayList<>(drawDataByDate.keySet());
        Logger2.log("All Date List Size: " + dates.size());
        prizeDates = new ArrayList<>(prizesByDate.keySet());
        // Example: timePeriodType 10 with 8 draws found gives 2; finding more draws than expected
        // makes it negative.
        missingDraws = timePeriodType - drawDataByDate.size();
        currentData = drawDataByDate.get(0);
        // Loads the first found date into currentData and currentPrizes, as the other constructor
        // does.
        moveNext();

    }

    /**
     * Provides the store that the draw data is read from.
     *
     */
    public abstract DrawStore<Data> createSource();


    /**
     * Gets the index of the current draw in the list of dates.
     *
     * @return The index of the current draw.
     */
    public int getPosition() { return position; }


    /**
     * The no-argument constructor leaves this null when the store has no dates.
     */
    public List<Data> getCurrentData() { return currentData; }

    /**
     * Gets the draws that cover the time period specified.
     *
     * @return A {@link List} containing the date of each draw.
     */
    public List<Long> getDates() { return dates; }

    /**
     * Counts the dates found, not the number expected; getMissingDraws gives the difference.
     */
    public int getDrawCount() { return dates.size(); }

    /**
     * Gets how many fewer draws were found than were expected for this {@link DrawHistory}.
     *
     * @return The difference between the expected number of draws and the number found.
     */
    public int getMissingDraws() { return missingDraws; }


    /**
     * Null when the current date has no prize tiers.
     */
    public List<PrizeTier> getCurrentPrizes() { return currentPrizes; }

    /**
     * Returns the internal list itself, so a caller's changes show up here.
     */
    public List<Long> getPrizeDates() { return prizeDates; }


    /**
     * Holds only the latest calculatePrizes result, and 0 before any has run.
     */
    public double getTotalWon() { return totalWon; }//for the general ticket scanning

    /**
     * Written only by calculatePrizesWithBonus; other calculations leave the previous count.
     */
    public int getTotalTicketsWon() { return totalTicketsWon; } //for the bonus ball game

    /**
     * True only after calculatePrizesWithStars or calculatePrizesWithBonus priced at least one
     * winning line from PrizeAmounts.
     */
    public boolean isPrizeEstimated() { return prizeEstimated; }//for general ticket scanning

    /**
     * With no dates, isFirst is false while isLast is true, since position stays -1 and
     * dates.size() - 1 is also -1.
     */
    public boolean isFirst() { return position == 0; }

    /**
     * The bound that stops moveNext; reaching it means position names the final entry of dates.
     */
    public boolean isLast() { return position == dates.size() - 1; }
}
