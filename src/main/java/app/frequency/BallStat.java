/*
 * Mutable holder for one ball's display statistics: its number, how many times it was drawn, and
 * the id of the draw it last appeared in. FrequencyStats fills it from database rows and
 * FrequencyAdapter renders it.
 */
package app.frequency;

/**
 * Statistics about an individual ball 
 * 
 *
 *
 */
public class BallStat {
    private int 	number;
    private int		frequency;
    private int		lastDrawId;
    
    public int getFrequency() {
    
        return frequency;
    }
   
    public int getLastDrawId() {
    
        return lastDrawId;
    }
    public int getNumber() {
    
        return number;
    }
    public void setFrequency(int frequency) {
    
        this.frequency = frequency;
    }

    public void setLastDrawId(int lastDrawId) {
    
        this.lastDrawId = lastDrawId;
    }
    public void setNumber(int number) {
    
        this.number = number;
    }
}
