/*
 * Holds one lottery line: an ordered list of numbers with a Boolean flag for each, two star values
 * that stay 0 unless set, and a timestamp, label, note, rank and weight. Tickets sort by
 * timestamp, oldest first.
 */
package lottery2;

import java.util.ArrayList;
import java.util.List;

public class Ticket implements Cloneable, Comparable<Ticket> {

    /**
     * Parallel to flags: addEntry appends to both, so index i in each describes the same entry;
     * getNumbers and getFlags hand out these live lists.
     */
    private final List<Integer> numbers = new ArrayList<Integer>();
    private final List<Boolean> flags = new ArrayList<Boolean>();

    private long timestamp;

    private String label;

    private String note;

    private int rank;

    private double weight;

    private int star1;
    private int star2;

    public void addEntry(Integer number, Boolean flag) {
        numbers.add(number);
        flags.add(flag);
    }

    /**
     * Builds a new Ticket and copies entries one by one, so the copy has its own lists and later
     * addEntry calls on either ticket do not affect the other.
     */
    public Ticket clone() {
        Ticket copy = new Ticket();
        copy.setTimestamp(timestamp);
        copy.setLabel(label);
        copy.setWeight(weight);
        copy.setNote(note);
        copy.setRank(rank);
        copy.setStar1(star1);
        copy.setStar2(star2);

        for (int i = 0; i < getNumbers().size(); i++) {
            copy.addEntry(getNumbers().get(i), getFlags().get(i));
        }
        return copy;
    }

    public int compareTo(Ticket ticket) {
        if (this.timestamp < ticket.getTimestamp())
            return -1;
        if (this.timestamp > ticket.getTimestamp())
            return 1;
        return 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<Boolean> getFlags() {
        return flags;
    }

    public List<Integer> getNumbers() {
        return numbers;
    }

    public int getStar1() {
        return star1;
    }

    public int getStar2() {
        return star2;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStar1(int star1) {
        this.star1 = star1;
    }

    public void setStar2(int star2) {
        this.star2 = star2;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }


}
