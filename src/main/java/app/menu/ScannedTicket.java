/*
 * Holds the seven numbers of one scanned ticket line in slot order and offers three getter sets
 * over them: int, Integer and text.
 */
package app.menu;

/**
 * One line read from a scanned ticket: seven slots, 99 where the line has no number.
 */
public class ScannedTicket {

    private final Integer[] numbers;

    public ScannedTicket(Integer n1, Integer n2, Integer n3, Integer n4, Integer n5, Integer n6, Integer n7) {
        // Slots may be null; the array keeps them in argument order, so getNumber1 and
        // getFirstNumbers both read n1.
        numbers = new Integer[]{n1, n2, n3, n4, n5, n6, n7};
    }

    /**
     * These unbox, so a null slot throws NullPointerException.
     */
    public int getNumber1() { return numbers[0]; }
    public int getNumber2() { return numbers[1]; }
    public int getNumber3() { return numbers[2]; }
    public int getNumber4() { return numbers[3]; }
    public int getNumber5() { return numbers[4]; }
    public int getNumber6() { return numbers[5]; }
    public int getNumber7() { return numbers[6]; }

    /**
     * These return the stored Integer as is, null included.
     */
    public Integer getFirstNumbers() { return numbers[0]; }
    public Integer getSecondNumbers() { return numbers[1]; }
    public Integer getThirdNumbers() { return numbers[2]; }
    public Integer getFourthNumbers() { return numbers[3]; }
    public Integer getFifthNumbers() { return numbers[4]; }
    public Integer getSixthNumbers() { return numbers[5]; }
    public Integer getSeventhNumbers() { return numbers[6]; }

    /**
     * String.valueOf gives "null" for a null slot and "99" for an empty one.
     */
    public String getFirstNumbersText() { return String.valueOf(numbers[0]); }
    public String getSecondNumbersText() { return String.valueOf(numbers[1]); }
    public String getThirdNumbersText() { return String.valueOf(numbers[2]); }
    public String getFourthNumbersText() { return String.valueOf(numbers[3]); }
    public String getFifthNumbersText() { return String.valueOf(numbers[4]); }
    public String getSixthNumbersText() { return String.valueOf(numbers[5]); }
    public String getSeventhNumbersText() { return String.valueOf(numbers[6]); }
}
