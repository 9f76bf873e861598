/*
 * Static helpers that draw distinct random numbers from 1 to N by shuffling an array of 1..N,
 * keeping the first k, sorting them ascending and returning them as decimal strings. The helpers
 * have two shapes. Methods that take a count draw that many numbers once. Row methods draw a fixed
 * count per row and append every row to one flat list, so the caller splits it. Two methods choose
 * N as 49 or 59 from an AdManager flag read on each call. Every call creates its own Random.
 */
package lottery2;

import app.lottery.prefs.AdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class LotteryPicks  {

    /**
     * Returns picksNumber distinct numbers from 1 to 50, sorted. picksNumber must be between 0 and
     * 50: a negative value fails when the array is created, and a value over 50 indexes past the
     * shuffled array.
     */
    public static List<String> pickFiftyNumbers(int picksNumber) {

        Random random = new Random();
        int range = 50;
        int array[] = new int[range];
        int numbers[] = new int[picksNumber];
        List<String> result = new ArrayList<String>();

        for (int i = 0; i < range; i++) {
            array[i] = i + 1;
        }
        for (int i = 0; i < range; i++) {
            // Fisher-Yates shuffle: slot i swaps with a uniformly chosen slot from i to range-1,
            // so every ordering is equally likely. At i = 48 with range 50, pos is 48 or 49, and
            // the last pass swaps slot 49 with itself.
            int pos = i + random.nextInt(range - i);
            int tmp = array[i];
            array[i] = array[pos];
            array[pos] = tmp;
        }
        for (int j = 0; j < picksNumber; j++) {
            numbers[j] = array[j];
        }
        // Sorting only the kept numbers means a draw of 31, 4, 17 is returned as "4", "17", "31".
        Arrays.sort(numbers);
        for (int j = 0; j < picksNumber; j++) {
            result.add(String.valueOf(numbers[j]));
        }
        return result;
      }

    /**
     * Returns 5 * rows strings, each run of five being one sorted draw from 1 to 50. rows of 0
     * gives an empty list.
     */
    public static List<String> pickFiveOfFiftyRows(int rows) {

        Random random = new Random();
        int range = 50;
        int array[] = new int[range];
        int numbers[] = new int[5];
        List<String> result = new ArrayList<String>();

        for (int i = 0; i < range; i++) {
            array[i] = i + 1;
        }
        for (int j = 0; j < rows; j++) {
            // The array is reshuffled in place for each row, starting from the previous row's
            // order, which is still a uniform shuffle. Numbers within a row are distinct, but they
            // can repeat across rows.
            for (int i = 0; i < range; i++) {
                int pos = i + random.nextInt(range - i);
                int tmp = array[i];
                array[i] = array[pos];
                array[pos] = tmp;
            }
            for (int i = 0; i < 5; i++) {
                numbers[i] = array[i];
            }
            Arrays.sort(numbers);
            for (int i = 0; i < 5; i++) {
                result.add(String.valueOf(numbers[i]));
            }
        }
        return result;
    }

    /**
     * Two distinct numbers from 1 to 12 per row, flattened. With rows = 2, the result has four
     * strings, for example "3", "9", "1", "12".
     */
    public static List<String> pickTwoOfTwelveRows(int rows) {

        Random random = new Random();
        int range = 12;
        int array[] = new int[range];
        int numbers[] = new int[2];
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < range; i++) {
           array[i] = i + 1;
        }
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < range; i++) {
                int pos = i + random.nextInt(range - i);
                int tmp = array[i];
                array[i] = array[pos];
                array[pos] = tmp;
            }
            for (int i = 0; i < 2; i++) {
                numbers[i] = array[i];
            }
            Arrays.sort(numbers);
            for (int i = 0; i < 2; i++) {
                result.add(String.valueOf(numbers[i]));
            }
        }
        return result;
    }

    /**
     * Same as pickFiftyNumbers but over 1 to 49, so picksNumber must not exceed 49.
     */
    public static List<String> pickFortyNineNumbers(int picksNumber) {

        Random random = new Random();
        int range = 49;
        int array[] = new int[range];
        int numbers[] = new int[picksNumber];
        List<String> result = new ArrayList<String>();

        for (int i = 0; i < range; i++) {
            array[i] = i + 1;
        }
        for (int i = 0; i < range; i++) {
            int pos = i + random.nextInt(range - i);
            int tmp = array[i];
            array[i] = array[pos];
            array[pos] = tmp;
        }
        for (int j = 0; j < picksNumber; j++) {
            numbers[j] = array[j];
        }
        Arrays.sort(numbers);
        for (int j = 0; j < picksNumber; j++) {
            result.add(String.valueOf(numbers[j]));
        }
        return result;
      }

    /**
     * Produces the same form of output as pickFiveOfFiftyRows: five sorted numbers from 1 to 50
     * per row, concatenated.
     */
    public static List<String> pickFiveOfFiftyPlays(int rows) {

        Random random = new Random();
        int range = 50;
        int array[] = new int[range];
        int numbers[] = new int[5];
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < range; i++) {
           array[i] = i + 1;
        }
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < range; i++) {
                int pos = i + random.nextInt(range - i);
                int tmp = array[i];
                array[i] = array[pos];
                array[pos] = tmp;
            }
            for (int i = 0; i < 5; i++) {
                numbers[i] = array[i];
            }
            Arrays.sort(numbers);
            for (int i = 0; i < 5; i++) {
               result.add(String.valueOf(numbers[i]));
            }
        }
        return result;
    }
  
    /**
     * Single draw whose range depends on the flag. The flag is read at call time, so two calls can
     * use different ranges if it changes. picksNumber must fit the chosen range, so it is at most
     * 49 when the flag is off.
     */
    public static List<String> pickFromFortyNineOrFiftyNine(int picksNumber) {

        int range;
       
        if (AdManager.useFiftyNineBalls()) {
          range = 59;
        }
        else {
          range = 49;
        }

        Random random = new Random();
        int array[] = new int[range];
        int numbers[] = new int[picksNumber];
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < range; i++) {
            array[i] = i + 1;
        }
        for (int i = 0; i < range; i++) {
            int pos = i + random.nextInt(range - i);
            int tmp = array[i];
            array[i] = array[pos];
            array[pos] = tmp;
        }
        for (int j = 0; j < picksNumber; j++) {
            numbers[j] = array[j];
        }
        Arrays.sort(numbers);
        for (int j = 0; j < picksNumber; j++) {
            result.add(String.valueOf(numbers[j]));
        }
        return result;
    }

    /**
     * One number from 1 to 10 per row. With a single element, the sort is a no-op and each row
     * contributes exactly one string.
     */
    public static List<String> pickOneOfTenRows(int rows) {

        Random random = new Random();
        int range = 10;
        int array[] = new int[range];
        int numbers[] = new int[1];
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < range; i++) {
           array[i] = i + 1;
        }
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < range; i++) {
                int pos = i + random.nextInt(range - i);
                int tmp = array[i];
                array[i] = array[pos];
                array[pos] = tmp;
            }
            for (int i = 0; i < 1; i++) {
                numbers[i] = array[i];
            }
           Arrays.sort(numbers);
           for (int i = 0; i < 1; i++) {
              result.add(String.valueOf(numbers[i]));
           }
        }
        return result;
    }

    /**
     * Six sorted numbers per row from 1 to 59 or 1 to 49, depending on the flag. The flag is read
     * once per call, so every row in one result uses the same range.
     */
    public static List<String> pickSixOfFortyNineOrFiftyNine(int rows) {

        int range;
        if (AdManager.useFiftyNineBalls()) {
            range = 59;
        }
        else {
            range = 49;
        }
        Random random = new Random();
        int array[] = new int[range];
        int numbers[] = new int[6];
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < range; i++) {
           array[i] = i + 1;
        }
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < range; i++) {
                int pos = i + random.nextInt(range - i);
                int tmp = array[i];
                array[i] = array[pos];
                array[pos] = tmp;
            }
            for (int i = 0; i < 6; i++) {
                numbers[i] = array[i];
            }
            Arrays.sort(numbers);
            for (int i = 0; i < 6; i++) {
              result.add(String.valueOf(numbers[i]));
            }
        }
        return result;
    }

    /**
     * Five sorted numbers from 1 to 47 per row; LifeBallGame uses this for its main numbers.
     */
    public static List<String> pickFiveOfFortySeven(int rows) {

        Random random = new Random();
        int range = 47;
        int array[] = new int[range];
        int numbers[] = new int[5];
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < range; i++) {
           array[i] = i + 1;
        }
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < range; i++) {
                int pos = i + random.nextInt(range - i);
                int tmp = array[i];
                array[i] = array[pos];
                array[pos] = tmp;
            }
            for (int i = 0; i < 5; i++) {
                numbers[i] = array[i];
            }
            Arrays.sort(numbers);
            for (int i = 0; i < 5; i++) {
               result.add(String.valueOf(numbers[i]));
            }
        }
        return result;
    }
    
    /**
     * Five sorted numbers from 1 to 39 per row; ThunderballGame uses this for its main numbers.
     */
    public static List<String> pickFiveOfThirtyNine(int rows) {

        Random random = new Random();
        int range = 39;
        int array[] = new int[range];
        int numbers[] = new int[5];
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < range; i++) {
           array[i] = i + 1;
        }
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < range; i++) {
                int pos = i + random.nextInt(range - i);
                int tmp = array[i];
                array[i] = array[pos];
                array[pos] = tmp;
            }
            for (int i = 0; i < 5; i++) {
                numbers[i] = array[i];
            }
            Arrays.sort(numbers);
            for (int i = 0; i < 5; i++) {
               result.add(String.valueOf(numbers[i]));
            }
        }
        return result;
    }

    /**
     * One number from 1 to 14 per row. ThunderballGame takes the first string as its extra ball.
     */
    public static List<String> pickOneOfFourteen(int rows) {

        Random random = new Random();
        int range = 14;
        int array[] = new int[range];
        int numbers[] = new int[1];
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < range; i++) {
           array[i] = i + 1;
        }
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < range; i++) {
                int pos = i + random.nextInt(range - i);
                int tmp = array[i];
                array[i] = array[pos];
                array[pos] = tmp;
            }
            for (int i = 0; i < 1; i++) {
                numbers[i] = array[i];
            }
            Arrays.sort(numbers);
            for (int i = 0; i < 1; i++) {
               result.add(String.valueOf(numbers[i]));
            }
        }
        return result;
    }

}
